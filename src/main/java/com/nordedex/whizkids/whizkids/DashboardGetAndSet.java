/*
 * List row holding a description and a message type string. isSection always returns false, so
 * code that checks Item.isSection treats it as a non-section entry.
 */
package com.nordedex.whizkids.whizkids;

public class DashboardGetAndSet  implements Item{

	public String description;
	public String Type_msg;
	
	public DashboardGetAndSet(String description,String Type_msg) {
		this.description=description;
		this.Type_msg=Type_msg;
	}

	
	@Override
	public boolean isSection() {
		return false;
	}
	public String getType_msg() {
		return Type_msg;
	}

	public void setType_msg(String Type_msg) {
		this.Type_msg = Type_msg;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	

}
