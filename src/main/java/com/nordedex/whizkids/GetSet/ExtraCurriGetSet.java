/*
 * Holds a title, a show date and a third text value, all stored unchecked by the constructor.
 */
package com.nordedex.whizkids.GetSet;

public class ExtraCurriGetSet {
    /**
     * No id is kept and the date stays as text; these public fields can be written directly as
     * well as through the setters.
     */
    public String Title, ShowDate, Pshow;

    public ExtraCurriGetSet(String title, String showdate, String pshow)
    {
        super();


        this.Title = title;

        this.ShowDate = showdate;

        this.Pshow = pshow;

    }



    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }


    public String getPshow() {
        return Pshow;
    }

    public void setPshow(String pshow) {
        Pshow = pshow;
    }

}
