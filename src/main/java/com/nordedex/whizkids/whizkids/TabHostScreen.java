package com.nordedex.whizkids.whizkids;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * A side-menu screen that shows one of its tabs' fragments. The tab is the "Which_data" extra when it is not empty
 * (notification taps send it), else AppConstant.Which_data (menu rows and the dashboard set it); a number with no tab
 * opens the first. Picking another tab opens the screen again on that tab, as the menu rows do, so that its menu row
 * is highlighted.
 */
public abstract class TabHostScreen extends Act_TabBar {

	MenuDrawer mMenuDrawer;
	int tab;

	/** The tabs' titles, tab 1 first. */
	abstract String[] tabTitles();

	/** The fragment of a tab, 1 being the first. */
	abstract Fragment tabFragment(int tab);

	/** The side menu row of a tab. */
	abstract int menuRow(int tab);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.tab_host);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		if (new GetAllStuff().isTablet(this)) {
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// On tablets the menu takes two thirds of the width, e.g. 1200 px gives 800.
			mMenuDrawer.setMenuSize(width - (width / 3));
		}
		findViewById(R.id.menuclick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuDrawer.toggleMenu();
			}
		});

		String which = getIntent().getStringExtra("Which_data");
		tab = which != null && !which.equals("") ? Integer.parseInt(which) : AppConstant.Which_data;
		// A tab outside 1 to the tab count, e.g. 0 or 4 with three tabs, opens tab 1.
		if (tab < 1 || tab > tabTitles().length) {
			tab = 1;
		}
		initialize_Bottombar(menuRow(tab));

		LinearLayout strip = (LinearLayout) findViewById(R.id.tab_strip);
		for (int t = 1; t <= tabTitles().length; t++) {
			// A final copy for the listener, since t keeps changing.
			final int picked = t;
			TextView title = new TextView(this);
			title.setText(tabTitles()[t - 1]);
			title.setGravity(Gravity.CENTER);
			title.setPadding(8, 16, 8, 16);
			title.setBackgroundResource(t == tab ? R.drawable.bg_txt_selected : R.drawable.bg_txt_unsel);
			title.setTextColor(getResources().getColor(t == tab ? R.color.white : R.color.black));
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current tab does nothing. Another tab restarts the screen
					// through Which_data, because the new intent has no extra.
					if (picked != tab) {
						AppConstant.Which_data = picked;
						// getClass keeps the subclass, so the restarted screen builds the same
						// tabs.
						startActivity(new Intent(TabHostScreen.this, TabHostScreen.this.getClass()));
						finish();
					}
				}
			});
			// Zero width with weight 1 gives every title an equal share of the strip.
			strip.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, tabFragment(tab)).commit();
	}
}
