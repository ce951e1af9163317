/*
 * Holds one exam's id, title, date range, grading, result flag and a JSONObject of extra data, all
 * filled by the constructor and kept as public fields; every field but Data has a getter.
 */
package com.nordedex.whizkids.whizkids;

import org.json.JSONObject;

/**
 * One exam of the schedule. show_Result is "0" while the result waits for the teachers' feedback.
 */
public class ExamSecGetandSet {

    /**
     * The dates stay as the strings passed in, and nothing here parses them or checks their order.
     */
    public String Id, Title, FromDate, ToDate, Grading, Show_result;
    public JSONObject Data;

    public ExamSecGetandSet(String id, String title, String fromDate, String toDate, JSONObject data,
                            String grading, String show_result) {
        this.Id = id;
        this.Title = title;
        this.FromDate = fromDate;
        this.ToDate = toDate;
        this.Data = data;
        this.Grading = grading;
        this.Show_result = show_result;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getGrading() {
        return Grading;
    }

    public String getShow_result() {
        return Show_result;
    }

    /**
     * Returns the same Show_result value as getShow_result, so both calls always agree.
     */
    public String getClickShow() {
        return Show_result;
    }
}
