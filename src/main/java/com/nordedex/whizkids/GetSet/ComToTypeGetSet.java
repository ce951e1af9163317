/*
 * Holds an id and two text values, set by the constructor and read or replaced through paired
 * getters and setters.
 */
package com.nordedex.whizkids.GetSet;

public class ComToTypeGetSet {

    /**
     * The fields are public, so they can also be changed directly, and nulls are stored as given.
     */
    public String Id, Ctype,Tname;

    public ComToTypeGetSet(String id, String ctype, String tname)
    {
        super();

        this.Id = id;
        this.Ctype = ctype;
        this.Tname = tname;

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String ctype) {
        Ctype = ctype;
    }


    public String getTname() {
        return Tname;
    }

    public void setTname(String tname) {
        Tname = tname;
    }


}
