/*
 * Holds four strings for one listed document: a count, a title, an id and a date, all kept as
 * text. Values are stored as passed, with no parsing or checks.
 */
package com.nordedex.whizkids.GetSet;

public class DocsListing {

    public String Docs_Count,Title, Docs_id,Docs_date ;

    /**
     * Argument order is count, title, id, date, and every parameter is a String, so swapping two
     * of them still compiles and stores the wrong values.
     */
    public DocsListing(String DocCount, String docTitle, String docId, String docdate) {
        super();

        this.Docs_Count = DocCount;
        this.Title = docTitle;
        this.Docs_id = docId;
        this.Docs_date = docdate;
    }


    public String getDocs_Count() {
        return Docs_Count;
    }

    public void setDocs_Count(String docs_Count) {
        Docs_Count = docs_Count;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getDocs_id() {
        return Docs_id;
    }

    public void setDocs_id(String docs_id) {
        Docs_id = docs_id;
    }


    public String getDocs_date() {
        return Docs_date;
    }

    public void setDocs_date(String docs_date) {
        Docs_date = docs_date;
    }

}
