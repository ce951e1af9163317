/*
 * Holds one calendar entry as plain strings (day number, day name, event title, event time,
 * holiday flag, description and event date) plus a selection flag. Values are set through the
 * constructor, the public fields or the setters, and read back through the getters; no value is
 * parsed or checked.
 */
package com.nordedex.whizkids.whizkids;

public class CalenderGetandSet {

	public String Date_No;
	/**
	 * This is the only field the constructor leaves alone, so every new entry starts unselected
	 * (false) until setSelected is called.
	 */
	private boolean selected;
	public String Day_Name;
	public String Event_title;
	public String Time_Event;
	public String Is_Holiday;
	public String Description;
	public String EventDate;
	
	
	public CalenderGetandSet(String date_no,String day_name,
			String event_title,String time_event,String is_holiday, String description, String event_date) {
		Date_No=date_no;
		Day_Name=day_name;
		Event_title=event_title;
		Time_Event=time_event;
		Is_Holiday=is_holiday;
		Description=description;
		EventDate=event_date;
	}
	
	public String getDate_No() {
		return Date_No;
	}

	public void setDate_No(String date_No) {
		Date_No = date_No;
	}

	public String getDay_Name() {
		return Day_Name;
	}

	public void setDay_Name(String day_Name) {
		Day_Name = day_Name;
	}

	public String getEvent_title() {
		return Event_title;
	}

	public void setEvent_title(String event_title) {
		Event_title = event_title;
	}

	public String getTime_Event() {
		return Time_Event;
	}

	public void setTime_Event(String time_Event) {
		Time_Event = time_Event;
	}

	public String getIs_Holiday() {
		return Is_Holiday;
	}

	public void setIs_Holiday(String is_Holiday) {
		Is_Holiday = is_Holiday;
	}
	/**
	 * Description and EventDate are reached through getcal_descr/setcal_descr and
	 * getevent_date/setevent_date, whose names differ from the field names.
	 */
	public String getcal_descr() {
		return Description;
	}

	public void setcal_descr(String Description) {
		this.Description = Description;
	}
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public String getevent_date() {
		return EventDate;
	}

	public void setevent_date(String EventDate) {
		this.EventDate = EventDate;
	}
}
