/*
 * Holds a subject together with its teacher. The constructor fills the subject's id and name and
 * the teacher's id and name, and the getters return them as they stand.
 */
package com.nordedex.whizkids.GetSet;

public class CommunicationSubjectGetSet {

    public String Id;
    public String SName;
    public String Tid;
    public String Tname;

    public CommunicationSubjectGetSet(String id, String sName, String tid, String tname) {
        this.Id = id;
        this.SName = sName;
        this.Tid = tid;
        this.Tname = tname;
    }

    public String getId() {
        return Id;
    }

    public String getSName() {
        return SName;
    }

    public String getTid() {
        return Tid;
    }

    public String getTname() {
        return Tname;
    }
}
