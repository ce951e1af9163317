package com.nordedex.whizkids.whizkids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Notices, good news and attention, on menu rows 2, 3 and 4.
 */
public class NoticeTabActivity extends TabHostScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A notification names its student; the notice fragments switch to the student kept here.
		String nstud_id = getIntent().getStringExtra("temp_Student_id1");
		if (nstud_id != null && !nstud_id.equalsIgnoreCase("")) {
			SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
			editor.putString("temp_Student_id", nstud_id);
			// commit stores the id before returning, so the tab's fragment can read it.
			editor.commit();
		}
		// The student is stored before super.onCreate, which builds and adds the tab's fragment.
		super.onCreate(savedInstanceState);
	}

	@Override
	String[] tabTitles() {
		return new String[] {"Notices", "Good News", "Attention"};
	}

	@Override
	Fragment tabFragment(int tab) {
		return tab == 2 ? new GoodNewsScreen() : tab == 3 ? new AttentionScreen() : new NoticeScreen();
	}

	@Override
	int menuRow(int tab) {
		// Tabs 1, 2 and 3 give menu rows 2, 3 and 4.
		return tab + 1;
	}
}
