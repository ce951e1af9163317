/*
 * Holds three strings, rat_id, rat_name and rat_value, stored as given by the constructor and
 * exposed through public fields plus a getter and setter for each.
 */
package com.nordedex.whizkids.GetSet;

public class SpinRankGetSet {
    /**
     * rat_value is kept as text, and no parsing or range check happens here.
     */
    public String rat_id, rat_name, rat_value;

    public SpinRankGetSet(String rat_id, String rat_name, String rat_value) {
        super();

        this.rat_id = rat_id;
        this.rat_name = rat_name;
        this.rat_value = rat_value;

    }

    public String getRat_id() {
        return rat_id;
    }

    public void setRat_id(String rat_id) {
        this.rat_id = rat_id;
    }


    public String getRat_name() {
        return rat_name;
    }

    public void setRat_name(String rat_name) {
        this.rat_name = rat_name;
    }


    public String getRat_value() {
        return rat_value;
    }

    public void setRat_value(String rat_value) {
        this.rat_value = rat_value;
    }
}
