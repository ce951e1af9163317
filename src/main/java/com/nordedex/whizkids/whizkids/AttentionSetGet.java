/*
 * Holds the text of one attention message, set at construction or through setSubject and read by
 * NoticeAdapter through getSubject.
 */
package com.nordedex.whizkids.whizkids;

/// This class is a bean.....
public class AttentionSetGet {

	public String Notice_Subject;

	public AttentionSetGet(String Notice_Subject) {
		this.Notice_Subject = Notice_Subject;
	}

	public String getSubject() {
		return Notice_Subject;
	}

	public void setSubject(String Notice_subject) {
		this.Notice_Subject = Notice_subject;
	}

}
