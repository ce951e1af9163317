/*
 * Holds one exam entry as five strings (date, subject, time, passing value and total), which can
 * be read or written directly or through getters and setters.
 */
package com.nordedex.whizkids.whizkids;

public class ExamDetailGetandSet {
	public String  EDate,ETotal;
	public String Subject;

	public String ETime;
	public String EPassing;
	
	/**
	 * Arguments come in the order date, subject, time, passing, total, which differs from the
	 * order of the field declarations.
	 */
	public ExamDetailGetandSet (String edate,String subject,String etime,String passing,String etotal)
	{
		this.EDate=edate;
		this.Subject=subject;
		this.ETime=etime;
		this.EPassing=passing;
		this.ETotal=etotal;
	}
	public String getETotal() {
		return ETotal;
	}
	public void setETotal(String eTotal) {
		ETotal = eTotal;
	}
	public String getEDate() {
		return EDate;
	}
	public void setEDate(String eDate) {
		EDate = eDate;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getETime() {
		return ETime;
	}
	public void setETime(String eTime) {
		ETime = eTime;
	}
	public String getEPassing() {
		return EPassing;
	}
	public void setEPassing(String ePassing) {
		EPassing = ePassing;
	}
	
	
	

}
