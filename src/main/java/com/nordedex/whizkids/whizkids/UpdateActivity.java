/*
 * Both buttons start their next screen and then finish this one, so back does not return to this
 * prompt.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.nordedex.whizkids.R;

/**
 * Says that a newer version is out: Update opens the app's store page, Later goes on to the child list.
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The market: link needs an installed store app; if none handles it,
				// ActivityNotFoundException falls back to the store's web page for the same
				// package.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppConstant.packagename)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstant.packagename)));
				}
				finish();
			}
		});
		findViewById(R.id.later_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Later leaves the update undone and opens InformationScreen as a new activity.
				startActivity(new Intent(UpdateActivity.this, InformationScreen.class));
				finish();
			}
		});
	}
}
