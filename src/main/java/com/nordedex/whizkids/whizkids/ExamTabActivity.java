package com.nordedex.whizkids.whizkids;

import android.support.v4.app.Fragment;

/**
 * The exam schedule and the exam results, on menu row 8.
 */
public class ExamTabActivity extends TabHostScreen {

	@Override
	String[] tabTitles() {
		return new String[] {"Exam Schedule", "Exam Results"};
	}

	@Override
	Fragment tabFragment(int tab) {
		return tab == 2 ? new ExamResultActivity() : new ExamSchedule();
	}

	@Override
	int menuRow(int tab) {
		// Both tabs share menu row 8, so the highlight stays the same on either tab.
		return 8;
	}
}
