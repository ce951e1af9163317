/*
 * Holds one message text; the list adapter renders it as HTML through getSubject.
 */
package com.nordedex.whizkids.whizkids;

public class GoodNewsSetGet {
	public String Notice_Subject;

	public GoodNewsSetGet(String Notice_Subject){

		this.Notice_Subject = Notice_Subject;		
	}

	public String getSubject(){
		return Notice_Subject;
	}

	public void setSubject(String Notice_subject){
		this.Notice_Subject = Notice_subject;
	}
}
