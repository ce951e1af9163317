/*
 * Holds an id and a URL from the constructor; only the URL has a getter.
 */
package com.nordedex.whizkids.GetSet;

public class EventGellaryGetSet {

    public String Id;
    public String Url;

    public EventGellaryGetSet(String id, String url) {
        this.Id = id;
        this.Url = url;
    }

    public String getUrl() {
        return Url;
    }
}
