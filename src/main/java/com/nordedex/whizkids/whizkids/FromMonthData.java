/*
 * Holds one month entry (display name, month number and year, all as strings) in public fields
 * with matching getters and setters.
 */
package com.nordedex.whizkids.whizkids;

public class FromMonthData 
{
	public String Month_Name;
	public String Month_No;
	public String Year;
	
	/**
	 * The arguments come in the order name, year, number, which differs from the field order.
	 */
	public FromMonthData(String monthname,String year,String month_no)
	{
		Month_Name = monthname;
		Year = year;
		Month_No = month_no;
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
