/*
 * Holds one downloadable file's id, name, title, URL, type, size and availability flag; every
 * field is public, and only Available also has a setter.
 */
package com.nordedex.whizkids.GetSet;

/**
 * A document's file: available is 1 once it is downloaded to the device.
 */
public class Product {

    public int Id, Available;
    public String Name, Ftitle, Url, Type, Size;

    public Product(int id, String name, String ftitle, String url, String type, String size, int available) {
        this.Id = id;
        this.Name = name;
        this.Ftitle = ftitle;
        this.Url = url;
        this.Type = type;
        this.Size = size;
        this.Available = available;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getFtitle() {
        return Ftitle;
    }

    public String getUrl() {
        return Url;
    }

    public String getSize() {
        return Size;
    }

    public int getAvailable() {
        return Available;
    }

    /**
     * Changes the flag in place, so any list holding this same object sees the new value without
     * rebuilding its entries.
     */
    public void setAvailable(int available) {
        Available = available;
    }
}
