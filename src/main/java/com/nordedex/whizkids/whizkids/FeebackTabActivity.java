package com.nordedex.whizkids.whizkids;

import android.support.v4.app.Fragment;

/**
 * Rating the teachers and the teachers' feedback chart, on menu rows 9 and 12.
 */
public class FeebackTabActivity extends TabHostScreen {

	@Override
	String[] tabTitles() {
		return new String[] {"Rate Teachers", "Teachers' Feedback"};
	}

	@Override
	Fragment tabFragment(int tab) {
		// Tab 2 gives the feedback chart; tab 1, or any other number, gives rating.
		return tab == 2 ? new TeachersFeedBackFromScreen() : new TeachersFeedBackScreen();
	}

	@Override
	int menuRow(int tab) {
		return tab == 2 ? 12 : 9;
	}
}
