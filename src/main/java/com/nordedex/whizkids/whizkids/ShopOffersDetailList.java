/*
 * Reads the shop from static AppConstant fields that must be set before launch. It builds its own
 * two-label tab bar, in which show() restyles the labels and swaps the matching fragment into one
 * container.
 */
package com.nordedex.whizkids.whizkids;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.imageloader.ImageLoaderImage;

/**
 * A shop (AppConstant.Shop_Id, Shop_Name, Shop_Image): its name and banner, and two tabs, its offers and its profile.
 */
public class ShopOffersDetailList extends FragmentActivity {

	TextView tab_offers, tab_profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_offers_detail);
		((TextView) findViewById(R.id.txt_shop_name)).setText(AppConstant.Shop_Name);
		// Without an image name no banner is requested, and the layout's default stays. Shop_Image
		// must not be null, because equalsIgnoreCase is called on it.
		if (!AppConstant.Shop_Image.equalsIgnoreCase("")) {
			new ImageLoaderImage(this).DisplayImage(new Settings(this).getShopBannerUrl() + AppConstant.Shop_Image,
					(ImageView) findViewById(R.id.fl_banner));
		}
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tab_offers = (TextView) findViewById(R.id.tab_offers);
		tab_profile = (TextView) findViewById(R.id.tab_profile);
		tab_offers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(tab_offers, new OffersList());
			}
		});
		tab_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(tab_profile, new ShopProfile());
			}
		});
		show(tab_offers, new OffersList());
	}

	void show(TextView tab, Fragment fragment) {
		// Both labels are restyled on every call, so only the passed one looks selected, with the
		// selected background and white text.
		for (TextView t : new TextView[] {tab_offers, tab_profile}) {
			t.setBackgroundResource(t == tab ? R.drawable.bg_txt_selected : R.drawable.bg_txt_unsel);
			t.setTextColor(getResources().getColor(t == tab ? R.color.white : R.color.black));
		}
		// replace removes the fragment already shown, so each tap builds a fresh fragment, even on
		// the tab already open.
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, fragment).commit();
	}
}
