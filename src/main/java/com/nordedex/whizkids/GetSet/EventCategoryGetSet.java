/*
 * Pairs an id with a name, both stored unchecked by the constructor and reachable through getters,
 * setters or the public fields.
 */
package com.nordedex.whizkids.GetSet;

public class EventCategoryGetSet {

    public String Id, Tname;

    public EventCategoryGetSet(String id, String tname)
    {
        super();

        this.Id = id;

        this.Tname = tname;

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getTname() {
        return Tname;
    }

    public void setTname(String tname) {
        Tname = tname;
    }


}
