/*
 * Holds one student's row data as strings: ids, display name, photo path, offer fields and birth
 * date. The fields are public and also exposed through getters and setters; their empty-string
 * defaults are always overwritten by the constructor.
 */
package com.nordedex.whizkids.whizkids;

public class InformationGetandSet {

	public String Student_Id="",School_Id="",Name="",photo="",Offer_school_id="",Offer_status="",birth_date="";

	/**
	 * Argument order must match the call in InformationScreen: student id, school id, name, photo,
	 * offer school id, offer status, birth date.
	 */
	public InformationGetandSet(String Student_id,String school_id,String name,String photo_s,String offer_school_id,String offer_status,String birth_date) {
		this.Student_Id=Student_id;
		this.School_Id=school_id;
		this.Name=name;
		this.photo=photo_s;
		this.Offer_school_id=offer_school_id;
		this.Offer_status=offer_status;
		this.birth_date=birth_date;
	}
	public String getStudent_Id() {
		return Student_Id;
	}
	public void setStudent_Id(String student_Id) {
		Student_Id = student_Id;
	}
	public String getSchool_Id() {
		return School_Id;
	}
	public void setSchool_Id(String school_Id) {
		School_Id = school_Id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getOffer_school_id() {
		return Offer_school_id;
	}
	public void setOffer_school_id(String offer_school_id) {
		Offer_school_id = offer_school_id;
	}
	public String getOffer_status() {
		return Offer_status;
	}
	public void setOffer_status(String offer_status) {
		Offer_status = offer_status;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
}
