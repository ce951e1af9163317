/*
 * Holds one event's text data: an id, title, subtitle, two dates, a school event id, three media
 * values and a description, plus a selection flag. The string fields are public and filled once by
 * the constructor, while the flag is private and reached only through isSelected and setSelected.
 * Nothing is validated or converted, so the dates stay as text.
 */
package com.nordedex.whizkids.GetSet;

public class EventsGetSet {


    /**
     * Declaration order differs from constructor order: the constructor takes subtitle before
     * fromdate, and it takes description last, as des.
     */
    public String Id, Title, description, FromDate, SubTitle, EventDate,
            SchoolEventId, photo_var, video_var,audio_var;


    /**
     * The constructor never sets this flag, so a new instance starts unselected (false) until
     * setSelected changes it.
     */
    private boolean selected;
    /**
     * All arguments are String, in the order id, title, subtitle, fromdate, EventDate,
     * SchoolEventId, the three media values, then des, so the compiler cannot catch a swapped
     * pair.
     */
    public EventsGetSet(String id, String title, String subtitle, String fromdate, String EventDate,
                        String SchoolEventId, String photo_var, String video_var, String audio_var, String des) {
        super();

        this.Id = id;
        this.Title = title;
        this.FromDate = fromdate;
        this.SubTitle = subtitle;
        this.EventDate = EventDate;
        this.SchoolEventId = SchoolEventId;
        this.photo_var = photo_var;
        this.video_var = video_var;
        this.audio_var = audio_var;
        this.description = des;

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


    public String getDescription() {
        return description;
    }

    public void setDescription(String descripton) {
        description = descripton;
    }


    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }


    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }


    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        EventDate = eventDate;
    }

    public String getSchoolEventId() {
        return SchoolEventId;
    }

    public void setSchoolEventId(String schoolEventId) {
        SchoolEventId = schoolEventId;
    }


    public String getPhoto_var() {
        return photo_var;
    }

    public void setPhoto_var(String photo_var) {
        this.photo_var = photo_var;
    }


    public String getVideo_var() {
        return video_var;
    }

    public void setVideo_var(String video_var) {
        this.video_var = video_var;
    }

    public String getAudio_var() {
        return audio_var;
    }

    public void setAudio_var(String audio_var) {
        this.audio_var = audio_var;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
