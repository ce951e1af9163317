/*
 * Shows one student's overall attendance report in a WebView, covering a range of months the user
 * picks. onCreate reads the stored calendar-year JSON into from_monthdata. It sets the range to
 * run from the first entry to the entry for the current year and month, then loads the report
 * right away. Tapping From or To opens DailogFromMonth, which writes the chosen list index and a
 * year-month string into shared fields. The Go button reads those fields, rejects a start index
 * greater than the end index, and reloads the WebView with the new range. While a page loads, the
 * WebView clients show a progress dialog that cannot be cancelled.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.ExtraCurriGetSet;
import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverAllAttendanceScreen extends Activity {

	Context mcontext;
	Act_TabBar atb;
	ImageView back_click;
	Settings mSettings;
	WebView browser;
	TextView from_date, to_date;
	FromMonthAdapter from_month;
	Button go_btn;
	ProgressDialog loading;
	/**
	 * Holds the last report URL that was built: the settings base URL followed by the query
	 * string.
	 */
	String url_call;
	LinearLayout ll_from, ll_to;
	ArrayList<ExtraCurriGetSet> list_data = new ArrayList<ExtraCurriGetSet>();
	ArrayList<String> persentage_list = new ArrayList<String>();
	String month_Adapter[] = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	String monthe[] = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	String monthe1[] = { "June", "July", "August", "September", "October",
			"November", "December", "January", "February", "March", "April",
			"May" };

	String to_monthe[] = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };
	String to_monthe1[] = { "January", "February", "March", "April", "May" };
	ArrayList<String> month_all = new ArrayList<String>();
	ArrayList<String> month_selection = new ArrayList<String>();
	String percen[] = { "80%", "90%", "55%", "80%", "90%", "55%", "80%", "90%",
			"55%", "80%", "90%", "55%" };

	/**
	 * currentMonth_1 is Calendar's zero-based month, and currentMonth is the padded one-based text
	 * that is matched against each entry's "month" value.
	 */
	int currentMonth_1 = 0;
	String currentMonth = "0";

	int currentYear = 0;
	int selection_month = 0;
	GetAllStuff all_stuff;
	/**
	 * Both strings are "year-month" values sent as from_date and to_date; to_month stays "" when
	 * no calendar entry matches today.
	 */
	String selected_mon = "", to_month = "";
	/**
	 * Indexes into from_monthdata for the current From and To choices; the Go button compares
	 * these two numbers.
	 */
	int position_from = 0, position_to = 0;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	/**
	 * One list backs both pickers, so the From and To indexes refer to the same entries.
	 */
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		setContentView(R.layout.overallattendance);
		mSettings = new Settings(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);

		back_click = (ImageView) findViewById(R.id.back_click);

		back_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		browser = (WebView) findViewById(R.id.alldata);
		// JavaScript is enabled for the report page; the wide viewport and overview mode fit the
		// page to the screen width, and zoom controls are turned on.
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setSupportZoom(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setBuiltInZoomControls(true);

		from_date = (TextView) findViewById(R.id.from_date);
		to_date = (TextView) findViewById(R.id.to_date);

		ll_from = (LinearLayout) findViewById(R.id.ll_from);
		ll_to = (LinearLayout) findViewById(R.id.ll_to);

		go_btn = (Button) findViewById(R.id.go_btn);

		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		currentMonth_1 = (Calendar.getInstance().get(Calendar.MONTH));
		// For example, April gives Calendar.MONTH 3, adding one gives 4, and pad returns "04"; the
		// match below is an exact string compare, so an entry whose "month" is "4" would not
		// match.
		currentMonth = pad(currentMonth_1 + 1);
		Log.e("", "" + currentYear + "/" + currentMonth);

		try {
			String cal_year = all_stuff.Get_CalYear(mcontext);
			JSONArray calyear = new JSONArray(cal_year);
			for (int i = 0; i < calyear.length(); i++) {
				// Each entry needs "value", "year" and "month" keys; a missing key throws
				// JSONException, which ends the loop and skips the default From setup below.
				from_monthdata.add(new FromMonthData(calyear.getJSONObject(i)
						.getString("value"), calyear.getJSONObject(i)
						.getString("year"), calyear.getJSONObject(i).getString(
						"month")));

				// If several entries match, the last one wins; if none match, position_to stays 0
				// and to_date keeps its layout text.
				if (calyear.getJSONObject(i).getString("year")
						.equalsIgnoreCase("" + currentYear)
						&& calyear.getJSONObject(i).getString("month")
								.equalsIgnoreCase("" + currentMonth)) {
					position_from = i;
					position_to = i;

					to_date.setText(calyear.getJSONObject(i).getString("value"));
					to_month = from_monthdata.get(i).getYear() + "-"
							+ from_monthdata.get(i).getMonth_No();
				}

			}

			// Defaults the range start to the first list entry. If the list is empty, get(0)
			// throws an IndexOutOfBoundsException, which this catch also handles.
			selected_mon = from_monthdata.get(0).getYear() + "-"
					+ from_monthdata.get(0).getMonth_No();

			from_date.setText(from_monthdata.get(0).getMonth_Name());

		} catch (JSONException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Forces the start index back to the first entry, and this runs even when the try block
		// above failed.
		position_from = 0;
		ll_from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selection_month = 1;
				DailogFromMonth(mcontext, selection_month);
			}
		});

		ll_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selection_month = 2;
				DailogFromMonth(mcontext, selection_month);
			}
		});

		for (int m = 0; m < monthe.length; m++) {
			month_all.add(monthe[m]);
		}

		go_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					Log.e("from", "" + position_from);
					Log.e("to", "" + position_to);

					// Compares list positions rather than dates; equal positions pass and request
					// a single month.
					if (position_from > position_to) {
						all_stuff.DailogShow("Error!", "Invalid Selection",
								mcontext);
					} else {
						// The fields are read at click time, so parent_id holds the value loaded
						// later in onCreate, or "0" if that load failed.
						String url_gg = "school_id=" + AppConstant.School_id
								+ "&api_key=YOUR_API_KEY"
								+ "&academic_year_id="
								+ AppConstant.academic_year_id + "&parent_id="
								+ parent_id + "&student_id="
								+ AppConstant.Student_id + "&from_date="
								+ selected_mon + "&to_date=" + to_month;

						url_call = mSettings.getGraphOverall() + url_gg;
						// the query carries the api key, so only the base url is logged
						Log.e("url", "" + mSettings.getGraphOverall());
						// The network is checked before loading; when offline only the error
						// dialog appears and the WebView keeps its old page.
						if (all_stuff.isNetworkAvailable(mcontext)) {
							browser.loadUrl(url_call);
							browser.setWebViewClient(new MyWebViewClient());
						} else {
							all_stuff
									.DailogShow(
											"Error!",
											"The Internet connection appears to be offline.",
											mcontext);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		try {
			all_stuff.Get_Both_id(mcontext);
			String login_obj = all_stuff.Get_LoginData(mcontext);
			JSONObject jsb = new JSONObject(login_obj);
			// parent_id comes from the "id" key of the stored login JSON; any failure here jumps
			// to the catch, which skips the first report load.
			parent_id = jsb.getString("id");
			String url_gg = "school_id=" + AppConstant.School_id
					+ "&api_key=YOUR_API_KEY"
					+ "&academic_year_id=" + AppConstant.academic_year_id
					+ "&parent_id=" + parent_id + "&student_id="
					+ AppConstant.Student_id + "&from_date=" + selected_mon
					+ "&to_date=" + to_month;

			url_call = mSettings.getGraphOverall() + url_gg;
			// the query carries the api key, so only the base url is logged
			Log.e("url", "" + mSettings.getGraphOverall());
			if (all_stuff.isNetworkAvailable(mcontext)) {
				// The clients are attached before loadUrl, so the first load already shows and
				// hides the progress dialog.
				browser.setWebViewClient(new MyWebViewClient());
				browser.setWebChromeClient(new ChromeClient());
				browser.loadUrl(url_call);
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a month picker; selected 1 edits the start of the range, and any other value edits the
	 * end. A new dialog and adapter are built on every call.
	 */
	public void DailogFromMonth(Context mcontext, final int selected) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.month_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// The dialog fills the screen width, and its height wraps the list.
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title_one = (TextView) dialog
					.findViewById(R.id.title_lbl);
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);

			from_month = new FromMonthAdapter(mcontext, from_monthdata);
			listview_mon.setAdapter(from_month);
			from_month.notifyDataSetChanged();

			// Scrolls the list to the currently chosen entry so the user starts from their last
			// pick.
			if (selected == 1) {
				title_one.setText("Select Month From");
				listview_mon.setSelection(position_from);
			} else if (selected == 2) {
				title_one.setText("Select Month To");
				listview_mon.setSelection(position_to);
			}

			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// arg2 is the row position, which is also the index into from_monthdata
					// because the adapter shows that list in order.
					if (selected == 1) {
						position_from = arg2;
						selected_mon = from_monthdata.get(arg2).getYear()
								+ "-" + from_monthdata.get(arg2).getMonth_No();
						Log.e("from month", "" + selected_mon);
						from_date.setText(from_monthdata.get(arg2)
								.getMonth_Name());
					} else {
						position_to = arg2;
						to_month = from_monthdata.get(arg2).getYear() + "-"
								+ from_monthdata.get(arg2).getMonth_No();
						Log.e("To month", "" + to_month);
						to_date.setText(from_monthdata.get(arg2).getMonth_Name());
					}
					// The dialog closes after a single pick, and nothing reloads until Go is
					// pressed.
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* create listview adapter */
	public class FromMonthAdapter extends BaseAdapter {

		Context context;
		ArrayList<FromMonthData> Items;
		private LayoutInflater mInflater;
		Intent msg;

		/**
		 * Keeps the list reference it is given, so rows show the activity's from_monthdata as it
		 * is.
		 */
		public FromMonthAdapter(Context context, ArrayList<FromMonthData> Items) {
			this.context = context;
			this.Items = Items;

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {

			return Items.size();
		}

		/**
		 * Returns null because the click handler indexes from_monthdata by position and never
		 * calls getItem.
		 */
		@Override
		public Object getItem(int arg0) {

			return null;
		}

		/**
		 * Every row reports id 0; only positions are used.
		 */
		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView = convertView;

			// A row is inflated and given a holder only when none is recycled; reused rows get
			// their holder back from the view tag without new lookups.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.month_list_row, parent,
						false);
				// configure view holder
				setViewHolder(rowView);
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				// A failure is logged for that row only, and a recycled row then keeps its
				// previous text.
				vh.header_title.setText(Items.get(position).getMonth_Name());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}

		private class ViewHolder {
			public ImageView icon;
			public TextView header_title;
		}

		/**
		 * Looks up the row's views once and stores them as the view's tag for getView to reuse.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);

			rowView.setTag(vh);

		}

	}

	/**
	 * Converts "yyyy-MM-dd" text to "dd MMM yyyy" using the default locale's month abbreviation;
	 * text that does not parse returns "".
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
		Date date;

		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			SimpleDateFormat date_format1;
			date = date_format.parse(oldDate);
			date_format1 = new SimpleDateFormat("dd MMM yyyy");
			newDate = date_format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}

	// if we're under 10 string number, append zero to the front
	private static String pad(int c) {
		// For example, 4 becomes "04" and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	String mimeType = "text/html";
	String encoding = "utf-8";
	String acad_id = "";
	/**
	 * "0" is the parent_id sent when the login data could not be read.
	 */
	String parent_id = "0";

	private class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Multiplies WebView's 0 to 100 progress by 1000 before passing it to the activity's
			// window progress.
			OverAllAttendanceScreen.this.setProgress(newProgress * 1000);
		}

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link the page navigates to is handed to an ACTION_VIEW intent; returning false
			// also lets the WebView load it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return false;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// show progress bar here
			super.onPageStarted(view, url, favicon);

			// The dialog cannot be dismissed by touch or Back, so it stays up until onPageFinished
			// cancels it.
			loading.setMessage("\tLoading...");
			loading.setCanceledOnTouchOutside(false);
			loading.setCancelable(false);
			loading.show();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// hide progress bar here
			super.onPageFinished(view, url);

			// The same ProgressDialog instance is reused for every page load.
			loading.cancel();
		}

	}

}
