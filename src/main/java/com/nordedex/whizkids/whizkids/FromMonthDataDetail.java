/*
 * Holds one month entry (display name, month number, year and a separate OnlyMonth string) in
 * public fields with matching getters and setters.
 */
package com.nordedex.whizkids.whizkids;

public class FromMonthDataDetail 
{
	public String Month_Name;
	public String Month_No;
	public String Year;
	public String OnlyMonth;
	
	/**
	 * The arguments come in the order name, year, number, OnlyMonth. Only OnlyMonth needs this.,
	 * because that parameter shares the field's name.
	 */
	public FromMonthDataDetail(String monthname,String year,String month_no,String OnlyMonth)
	{
		Month_Name = monthname;
		Year = year;
		Month_No = month_no;
		this.OnlyMonth = OnlyMonth;
	}

	public String getOnlyMonth() {
		return OnlyMonth;
	}

	public void setOnlyMonth(String onlyMonth) {
		OnlyMonth = onlyMonth;
	}

	public String getMonth_No() {
		return Month_No;
	}

	public void setMonth_No(String month_No) {
		Month_No = month_No;
	}
	public String getMonth_Name() {
		return Month_Name;
	}

	public void setMonth_Name(String month_Name) {
		Month_Name = month_Name;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}
	
	
	
}
