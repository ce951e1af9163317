/*
 * Holds one sent message as nine strings with the same fields, constructor order and accessors as
 * InBoxGetSet: id, title, subtitle, from_id, from_en_id, to_id, to_en_id, createdat and label_set.
 * Each value is stored as passed and can be replaced through its setter or the public field.
 */
package com.nordedex.whizkids.GetSet;

public class SentMsgThreadGetSet {
    /**
     * No field is parsed, so createdat and the ids remain strings, and null is kept as given.
     */
    public String Id, Title, SubTitle, from_id, from_en_id, to_id, to_en_id,
            createdat,label_set;

    /**
     * The parameters follow field order with labelset last, and all are String, so swapped
     * arguments compile and store the wrong values.
     */
    public SentMsgThreadGetSet(String id, String title, String subtitle, String from_id, String from_en_id,
                       String to_id, String to_en_id, String createdat, String labelset) {
        super();

        this.Id = id;
        this.Title = title;
        this.SubTitle = subtitle;
        this.from_id = from_id;
        this.from_en_id = from_en_id;
        this.to_id = to_id;
        this.to_en_id = to_en_id;
        this.createdat = createdat;
        this.label_set = labelset;

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }


    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }


    public String getFrom_en_id() {
        return from_en_id;
    }

    public void setFrom_en_id(String from_en_id) {
        this.from_en_id = from_en_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }


    public String getTo_en_id() {
        return to_en_id;
    }

    public void setTo_en_id(String to_en_id) {
        this.to_en_id = to_en_id;
    }


    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }


    public String getLabel_set() {
        return label_set;
    }

    public void setLabel_set(String label_set) {
        this.label_set = label_set;
    }
}
