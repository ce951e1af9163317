package com.nordedex.whizkids.whizkids;

/**
 * The categories of the shop list's popup: the same holder as OfferCategoriesGetSet, as a type of its own.
 */
public class OfferCategoriesGetSet2 extends OfferCategoriesGetSet {

    public OfferCategoriesGetSet2(String cat_id, String cat_name) {
        // Adds no state; instances differ from the parent only by their type.
        super(cat_id, cat_name);
    }
}
