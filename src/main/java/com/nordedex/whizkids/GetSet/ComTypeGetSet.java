/*
 * Holds an id and one text value, stored unchecked by the constructor and exposed through getters,
 * setters and the public fields themselves.
 */
package com.nordedex.whizkids.GetSet;

public class ComTypeGetSet {

    public String Id, Ctype;

    public ComTypeGetSet(String id, String ctype)
    {
        super();

        this.Id = id;
        this.Ctype = ctype;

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

}
