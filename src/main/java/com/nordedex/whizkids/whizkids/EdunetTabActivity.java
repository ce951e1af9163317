/*
 * Fills TabHostScreen's three hooks: the two tab titles, the fragment for each tab number, and the
 * menu row that tab highlights.
 */
package com.nordedex.whizkids.whizkids;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The school's about page and the suggestions, on menu rows 15 and 16.
 */
public class EdunetTabActivity extends TabHostScreen {

	@Override
	String[] tabTitles() {
		return new String[] {"About Us", "Suggestions"};
	}

	@Override
	Fragment tabFragment(int tab) {
		// Tab numbers start at 1; 2 gives the suggestions fragment and any other number gives the
		// about page.
		return tab == 2 ? new FeedbackAndSuggestion() : new AboutUs();
	}

	@Override
	int menuRow(int tab) {
		return tab == 2 ? 16 : 15;
	}

	/** The service's about page of the saved school. */
	public static class AboutUs extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Settings mSettings = new Settings(getActivity());
			WebView web = new WebView(getActivity());
			// A plain WebViewClient keeps followed links inside this WebView rather than opening a
			// browser.
			web.setWebViewClient(new WebViewClient());
			web.loadUrl(mSettings.getAboutUs() + mSettings.getSchooolId());
			return web;
		}
	}
}
