/*
 * Holds an id, a subject name and Sid from the constructor; getters return the name and Sid, and
 * Id is reachable only as a field.
 */
package com.nordedex.whizkids.GetSet;

public class FeedBackSubjectGetSet {

    public String Id;
    public String SName;
    public String Sid;

    public FeedBackSubjectGetSet(String id, String sName, String sid) {
        this.Id = id;
        this.SName = sName;
        this.Sid = sid;
    }

    public String getSName() {
        return SName;
    }

    public String getSid() {
        return Sid;
    }
}
