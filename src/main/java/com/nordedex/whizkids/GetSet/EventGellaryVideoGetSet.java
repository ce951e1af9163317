/*
 * Holds an id, a URL and a TVname from the constructor; only the URL has a getter, and the others
 * are public fields.
 */
package com.nordedex.whizkids.GetSet;

public class EventGellaryVideoGetSet {

    public String Id;
    public String Url;
    public String TVname;

    public EventGellaryVideoGetSet(String id, String url, String tVname) {
        this.Id = id;
        this.Url = url;
        this.TVname = tVname;
    }

    public String getUrl() {
        return Url;
    }
}
