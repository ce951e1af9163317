/*
 * Holds one month's attendance summary as strings: month name, percentage, present and absent
 * totals, and year. Every field except year has a getter and a setter; year has only a getter.
 */
package com.nordedex.whizkids.whizkids;

public class AttendanceGetandSet {
	public String Month_Name;
	public String Month_Percen;
	public String Present_total;
	public String Absent_total;
	public String year;

	/**
	 * The arguments are, in order: month name, percentage, present total, absent total and year.
	 */
	public AttendanceGetandSet(String monthname, String monthperc,String present_total, String absent_total,String year) {
		Month_Name = monthname;
		Month_Percen = monthperc;
		Present_total=present_total;
		Absent_total=absent_total;
		this.year=year;
	}

	public String getMonth_Name() {
		return Month_Name;
	}
public String getYear(){
	return year;
}
	public String getPresent_total() {
		return Present_total;
	}

	public void setPresent_total(String present_total) {
		Present_total = present_total;
	}

	public String getAbsent_total() {
		return Absent_total;
	}

	public void setAbsent_total(String absent_total) {
		Absent_total = absent_total;
	}

	public void setMonth_Name(String month_Name) {
		Month_Name = month_Name;
	}

	public String getMonth_Percen() {
		return Month_Percen;
	}

	public void setMonth_Percen(String month_Percen) {
		Month_Percen = month_Percen;
	}
}
