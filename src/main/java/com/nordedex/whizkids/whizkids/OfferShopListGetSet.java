/*
 * Plain holder for one shop in an offer list: its id, name and image, all kept as strings with
 * getters and setters.
 */
package com.nordedex.whizkids.whizkids;

public class OfferShopListGetSet {

	public String Shop_id;
	public String Shop_name;
	public String Shop_image;

	/**
	 * The third argument, img_name, is stored as Shop_image and returned by getshop_image.
	 */
	public OfferShopListGetSet(String shop_id, String shop_name,
			String img_name) {

		super();
		this.Shop_id = shop_id;
		this.Shop_name = shop_name;
		this.Shop_image = img_name;

	}

	public String getshop_id() {
		return Shop_id;
	}

	public void setshop_id(String shop_id) {
		this.Shop_id = shop_id;
	}

	public String getshop_name() {
		return Shop_name;
	}

	public void setshop_name(String shop_name) {
		this.Shop_name = shop_name;
	}
	
	public String getshop_image() {
		return Shop_image;
	}

	public void setshop_image(String shop_image) {
		this.Shop_image = shop_image;
	}

}
