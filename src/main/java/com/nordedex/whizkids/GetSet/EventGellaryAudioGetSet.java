/*
 * Holds an id, a URL and a Tname from the constructor; only the URL has a getter, and the others
 * are public fields.
 */
package com.nordedex.whizkids.GetSet;

public class EventGellaryAudioGetSet {

    public String Id;
    public String Url;
    public String Tname;

    public EventGellaryAudioGetSet(String id, String url, String tname) {
        this.Id = id;
        this.Url = url;
        this.Tname = tname;
    }

    public String getUrl() {
        return Url;
    }
}
