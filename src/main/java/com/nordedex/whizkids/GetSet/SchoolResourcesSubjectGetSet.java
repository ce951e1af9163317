/*
 * Pairs a subject id with a subject name. getSubjectid and getSubjectName read the fields Id and
 * SName, and the setters replace them unchecked.
 */
package com.nordedex.whizkids.GetSet;

public class SchoolResourcesSubjectGetSet {
    public String Id, SName;

    public SchoolResourcesSubjectGetSet(String id, String sname) {
        super();
        this.Id = id;
        this.SName = sname;

    }


    public String getSubjectid() {
        return Id;
    }

    public void setSubjectid(String id) {
        Id = id;
    }


    public String getSubjectName() {
        return SName;
    }

    public void setSubjectName(String sname) {
        SName = sname;
    }
}
