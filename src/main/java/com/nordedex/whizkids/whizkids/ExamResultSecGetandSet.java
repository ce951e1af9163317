/*
 * Holds one result line as five public strings (Title, outof, passing, actual, grade), with a
 * getter and setter for each.
 */
package com.nordedex.whizkids.whizkids;

public class ExamResultSecGetandSet 
{

	public String Title,outof,passing,actual,grade;
	/**
	 * Stores the arguments as given, with no checks, so any of them may be null.
	 */
	public ExamResultSecGetandSet(String Title,String outof,String passing,String actual,String grade)
	{
		
		this.Title = Title;
		this.outof= outof;
		this.passing=passing;
		this.actual=actual;
		this.grade=grade;
		
		
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public String getOutof() {
		return outof;
	}
	public void setOutof(String outof) {
		this.outof = outof;
	}
	public String getPassing() {
		return passing;
	}
	public void setPassing(String passing) {
		this.passing = passing;
	}
	public String getActual() {
		return actual;
	}
	public void setActual(String actual) {
		this.actual = actual;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}
	
	
}
