/*
 * Holds RangeFrom, RangeTo and Grade strings from the constructor, each returned by its getter;
 * the bounds stay text, so any numeric comparison must parse them first.
 */
package com.nordedex.whizkids.whizkids;

public class ExamGradeGetSet {

    public String RangeFrom;
    public String RangeTo;
    public String Grade;

    public ExamGradeGetSet(String rangeFrom, String rangeTo, String grade) {
        this.RangeFrom = rangeFrom;
        this.RangeTo = rangeTo;
        this.Grade = grade;
    }

    public String getRangeFrom() {
        return RangeFrom;
    }

    public String getRangeTo() {
        return RangeTo;
    }

    public String getGrade() {
        return Grade;
    }
}
