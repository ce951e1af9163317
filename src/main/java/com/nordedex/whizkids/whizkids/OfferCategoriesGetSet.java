/*
 * Holds a category id and name from the constructor, both returned by getters and also open as
 * public fields.
 */
package com.nordedex.whizkids.whizkids;

public class OfferCategoriesGetSet {

    public String Cat_id;
    public String Cat_name;

    public OfferCategoriesGetSet(String cat_id, String cat_name) {
        this.Cat_id = cat_id;
        this.Cat_name = cat_name;
    }

    public String getCat_id() {
        return Cat_id;
    }

    public String getCat_name() {
        return Cat_name;
    }
}
