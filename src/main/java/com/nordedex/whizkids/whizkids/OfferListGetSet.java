/*
 * Plain holder for one offer: its description, start date, end date and status, all kept as
 * strings with matching getters and setters.
 */
package com.nordedex.whizkids.whizkids;

public class OfferListGetSet {

	public String Offer_desc;
	public String Start_date;
	public String End_date;
	public String OfferStatus;

	/**
	 * Arguments are stored in order as description, start date, end date and status; no value is
	 * checked or converted.
	 */
	public OfferListGetSet(String offer_desc, String start_date, String end_date, String offer_status) {

		super();
		this.Offer_desc = offer_desc;
		this.Start_date = start_date;
		this.End_date = end_date;
		this.OfferStatus = offer_status;
	}

	/**
	 * getSubject and setSubject read and write the offer description; there is no separate subject
	 * field.
	 */
	public String getSubject() {
		return Offer_desc;
	}

	public void setSubject(String offer_desc) {
		this.Offer_desc = offer_desc;
	}

	public String getStartDate() {
		return Start_date;
	}

	public void setStartDate(String start_date) {
		this.Start_date = start_date;
	}
	
	public String getEndDate() {
		return End_date;
	}

	public void setEndDate(String end_date) {
		this.End_date = end_date;
	}
	
	public String getOfferstatus() {
		return OfferStatus;
	}

	public void setOfferstatus(String offer_status) {
		this.OfferStatus = offer_status;
	}
	
}
