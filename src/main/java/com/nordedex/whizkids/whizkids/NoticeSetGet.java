/*
 * Holds one parsed notice: its subject text, image name, date string and flag, as read from the
 * notice reply in NoticeScreen and shown by its adapter.
 */
package com.nordedex.whizkids.whizkids;

public class NoticeSetGet {

	public String Notice_Subject;
	public String Img_name;
	public String NoticeDate;
	public String Flag;

	/**
	 * Argument order matches the reply fields attention_message, notice_image, notice_date and
	 * flag.
	 */
	public NoticeSetGet(String Notice_Subject, String img_name,
			String notice_date, String flag) {

		super();
		this.Notice_Subject = Notice_Subject;
		this.Img_name = img_name;
		this.NoticeDate = notice_date;
		this.Flag = flag;

	}

	public String getSubject() {
		return Notice_Subject;
	}

	public void setSubject(String Notice_subject) {
		this.Notice_Subject = Notice_subject;
	}

	public String getimgname() {
		return Img_name;
	}

	public void setimgname(String img_name) {
		this.Img_name = img_name;
	}
	
	public String getNDate() {
		return NoticeDate;
	}
	
	public void setNDate(String notice_date) {
		this.NoticeDate = notice_date;
	}
	
	/**
	 * The adapter compares this with "1" to decide whether to highlight the notice.
	 */
	public String getFlag() {
		return Flag;
	}
	
	public void setFlag(String flag) {
		this.Flag = flag;
	}
	
}
