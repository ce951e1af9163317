/*
 * Holds an id, a URL string and a name for one audio item. The accessors getaudioId, getaudioUrl
 * and getaudioname read the fields Id, Url and Audname, and the matching setters replace them.
 */
package com.nordedex.whizkids.GetSet;

public class ResourcesAudioGetSet {

    public String Id, Url, Audname;

    public ResourcesAudioGetSet(String id, String url, String audname)
    {
        super();

        this.Id = id;
        this.Url = url;
        this.Audname = audname;

    }

    public String getaudioId() {
        return Id;
    }

    public void setaudioId(String id) {
        Id = id;
    }


    public String getaudioUrl() {
        return Url;
    }

    public void setaudioUrl(String url) {
        Url = url;
    }


    public String getaudioname() {
        return Audname;
    }

    public void setaudioname(String audname) {
        Audname = audname;
    }


}
