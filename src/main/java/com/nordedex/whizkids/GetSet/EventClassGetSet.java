/*
 * Pairs an id string with a name string, both filled by the constructor and read back through
 * getters.
 */
package com.nordedex.whizkids.GetSet;

public class EventClassGetSet {

    public String Id;
    public String Name;

    public EventClassGetSet(String id, String name) {
        this.Id = id;
        this.Name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
