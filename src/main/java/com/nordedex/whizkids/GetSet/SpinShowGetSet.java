/*
 * Holds one rating entry as seven strings: an id, a name and a value, plus teacher, parameter,
 * subject and RatChack ids. The fields are public and also have getters and setters, so both
 * routes read and write the same state. No value is checked, so null or empty strings pass
 * straight through.
 */
package com.nordedex.whizkids.GetSet;

public class SpinShowGetSet {

	public String rat_id;
	public String rat_name;
	public String rat_value;
	public String Teacher_id;
	public String Param_id;
	public String Subject_id;
	public String RatChack_id;
	
	
	
	public SpinShowGetSet(String rat_id, String rat_name, String rat_value,
			String teacher_id, String param_id, String subject_id,
			String ratChack_id) {
		super();
		this.rat_id = rat_id;
		this.rat_name = rat_name;
		this.rat_value = rat_value;
		// The parameter names differ from these fields only by case, so the assignments reach the
		// fields without this.
		Teacher_id = teacher_id;
		Param_id = param_id;
		Subject_id = subject_id;
		RatChack_id = ratChack_id;
	}

	public String getRat_id() {
		return rat_id;
	}

	public void setRat_id(String rat_id) {
		this.rat_id = rat_id;
	}

	public String getRat_name() {
		return rat_name;
	}

	public void setRat_name(String rat_name) {
		this.rat_name = rat_name;
	}

	public String getRat_value() {
		return rat_value;
	}

	public void setRat_value(String rat_value) {
		this.rat_value = rat_value;
	}

	public String getTeacher_id() {
		return Teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		Teacher_id = teacher_id;
	}

	public String getParam_id() {
		return Param_id;
	}

	public void setParam_id(String param_id) {
		Param_id = param_id;
	}

	public String getSubject_id() {
		return Subject_id;
	}

	public void setSubject_id(String subject_id) {
		Subject_id = subject_id;
	}

	public String getRatChack_id() {
		return RatChack_id;
	}

	public void setRatChack_id(String ratChack_id) {
		RatChack_id = ratChack_id;
	}
	
	
	
	
	
	
}
