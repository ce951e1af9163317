/*
 * Shows a school's events in a scrolling list that can be filtered by month, class, category and
 * search text, and loads further pages as the user scrolls. onCreate builds the month choices from
 * stored calendar data, then requests the category and class listings. When those arrive,
 * SyncMethod fills the pick-lists and immediately asks for the first page of events through
 * SyncMethod_SetData. The Go button repeats that first-page request with the current filters, and
 * the list's load-more callback calls SyncMethod_ReLoad, which appends rows. The filter fields
 * category_name, class_id_send, selected_mon and offset_size are written by the dialogs and read
 * by every event request, and event_array must stay index-aligned with list_data because a tapped
 * row is looked up in event_array by its position.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.EventCategoryGetSet;
import com.nordedex.whizkids.GetSet.EventClassGetSet;
import com.nordedex.whizkids.GetSet.EventsGetSet;
import com.nordedex.whizkids.R;
import com.nordedex.whizkids.widget.LoadMoreListView;
import com.nordedex.whizkids.widget.LoadMoreListView.OnLoadMoreListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Act_TabBar so that initialize_Bottombar can be called on this activity itself to draw
 * the shared bottom bar.
 */
public class EventsScreen extends Act_TabBar {
	Act_TabBar atb;

	Context mcontext;
	Settings mSettings;

	private MenuDrawer mMenuDrawer;
	private MenuDrawer right;

	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	/**
	 * Bundle key from which onCreate restores mActiveViewId when the activity is recreated with
	 * saved state.
	 */
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";

	private int mActiveViewId;
	GetAllStuff all_stuff;
	EditText event_txt;
	TextView class_txt, category_txt, no_records;
	Button go_btn;
	/**
	 * Rows backing the event list. It is replaced on each first-page load and appended to on
	 * load-more, and its order must match event_array entry for entry.
	 */
	ArrayList<EventsGetSet> list_data = new ArrayList<EventsGetSet>();
	ArrayList<EventClassGetSet> list_class = new ArrayList<EventClassGetSet>();
	ArrayList<EventCategoryGetSet> list_cat = new ArrayList<EventCategoryGetSet>();
	ProgressDialog loading;
	String is_first = "1";
	/**
	 * Raw JSON of the listed events, kept so that a tapped row's full object can be passed to the
	 * detail screen. SyncMethod_ReLoad appends to it rather than replacing it, which keeps its
	 * positions in step with list_data.
	 */
	JSONArray event_array = new JSONArray();
	JSONArray cat_array = new JSONArray();
	JSONArray class_array = new JSONArray();
	EventsSetAdapter adapter;
	CatAdapter cadapter;
	ClassAdapter classadapter;
	ListView listview;
	ImageView menuclick;
	/**
	 * Current category and class filters sent with each event request. category_name first holds
	 * the chosen month's name (set in onCreate) and is replaced by the first category entry once
	 * the listings arrive; class_id_send becomes "0" when the class dialog's All entry is picked.
	 */
	String category_name="",class_id_send="";
	/**
	 * Count of events already loaded, kept as a string. Go and every filter change reset it to
	 * "0", and each successful load sets it to list_data.size(), so the next load-more asks for
	 * the following page: after a first page of 10 rows the next request sends offset 10.
	 */
	String offset_size = "0";

	TextView from_date_month;
	FromMonthAdapter from_month;
	LinearLayout ll_month;
	/**
	 * Month choices for the month dialog. Index 0 is the synthetic All entry, so the calendar
	 * entry at JSON index i sits at list index i + 1.
	 */
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();
	/**
	 * Month filter sent as "year-month" text built from a FromMonthData entry, or empty when the
	 * dialog's All entry is chosen.
	 */
	String selected_mon = "";
	/**
	 * Mode passed to DailogFromMonth; only the value 1 makes the dialog set its title, scroll to
	 * the current choice and apply a tap.
	 */
	int selection_month = 0;
	/**
	 * Zero-based month from Calendar.MONTH, so the third month of the year reads 2 here.
	 */
	int currentMonth_1 = 0;
	/**
	 * One-based, zero-padded month text used to find the current month in the calendar data, for
	 * example "03".
	 */
	String currentMonth = "0";
	int currentYear = 0;
	/**
	 * Index into from_monthdata of the current month choice; the month dialog scrolls to it when
	 * opened.
	 */
	int position_from = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mcontext = this;
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}

		// sliding
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Drawer width used on tablets is two thirds of the screen, using integer division: on a
		// 1200-pixel-wide display, 1200 - 1200 / 3 = 800.
		int finalwidth = width - (width / 3);

		// Attaches the drawer behind the content on the END side, so the menu is revealed from the
		// end edge while the content slides aside.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
				Position.END);
		mMenuDrawer.setContentView(R.layout.eventsscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);

		// Helper object used throughout for network checks, fetching, stored data and error
		// dialogs.
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		mSettings = new Settings(mcontext);
		// Only tablets get an explicit drawer width; other devices keep the library's default
		// size.
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}

		 currentYear = Calendar.getInstance().get(Calendar.YEAR);
		currentMonth_1 = Calendar.getInstance().get(Calendar.MONTH);
		// Adds 1 to the zero-based month and pads it, so month 2 becomes "03" and can be compared
		// with the two-digit month strings of the calendar data.
		currentMonth = pad(currentMonth_1 + 1);

		Log.e("year", "" + currentYear);
		Log.e("Month", "" + currentMonth);
		
		// A single progress dialog shared by the listing request and the Go request; the response
		// handlers are what close it.
		loading = new ProgressDialog(mcontext);

		event_txt = (EditText) findViewById(R.id.event_txt);
		class_txt = (TextView) findViewById(R.id.class_txt);
		category_txt = (TextView) findViewById(R.id.category_txt);
		no_records = (TextView) findViewById(R.id.no_records);
		go_btn = (Button) findViewById(R.id.go_btn);
		listview = (ListView) findViewById(R.id.list_data);
		from_date_month = (TextView) findViewById(R.id.from_date_month);
		ll_month = (LinearLayout) findViewById(R.id.ll_month);

		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-runs the bottom-bar setup each time before the drawer is toggled.
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});
		try {
			String cal_year = all_stuff.Get_CalYear(mcontext);
			JSONArray calyear = new JSONArray(cal_year);
			position_from = 0;
			// The All entry is prepended first, which is why a match at JSON index i is recorded
			// as position i + 1.
			from_monthdata.add(new FromMonthData("All", "All", "All"));
			for (int i = 0; i < calyear.length(); i++) {
				from_monthdata.add(new FromMonthData(calyear.getJSONObject(i)
						.getString("value"), calyear.getJSONObject(i)
						.getString("year"), calyear.getJSONObject(i).getString(
						"month")));
				// Year and month are compared as text, case-insensitively; the year is turned into
				// a string and the month is the padded form. If several entries match, the last
				// one wins.
				if (calyear.getJSONObject(i).getString("year")
						.equalsIgnoreCase(currentYear+"")
						&& calyear.getJSONObject(i).getString("month")
								.equalsIgnoreCase(currentMonth)) {
					position_from = i + 1;
				}

			}
			// With no matching entry position_from stays 0, so this yields "All-All" and the label
			// shows the All entry's name.
			selected_mon = from_monthdata.get(position_from).getYear() + "-"
					+ from_monthdata.get(position_from).getMonth_No();
			from_date_month.setText(from_monthdata.get(position_from)
					.getMonth_Name());
			category_name=from_monthdata.get(position_from)
					.getMonth_Name();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		ll_month.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selection_month = 1;
				DailogFromMonth(mcontext, selection_month);
			}
		});

		list_data = new ArrayList<EventsGetSet>();
		// A row opens the detail screen only if at least one of its photo, audio or video counts
		// is not "0"; the event's JSON is handed over through the static AppConstant.Event_detail.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					if (list_data.get(arg2).getPhoto_var()
							.equalsIgnoreCase("0")
							&& list_data.get(arg2).getAudio_var()
									.equalsIgnoreCase("0")
							&& list_data.get(arg2).getVideo_var()
									.equalsIgnoreCase("0")) {
						// no photos, audio or video to show
					} else {
						// Relies on event_array and list_data sharing positions; any change to how
						// either list is filled must keep them aligned.
						AppConstant.Event_detail = event_array
								.getJSONObject(arg2);
						startActivity(new Intent(mcontext,
								EventsScreenDetail.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		((LoadMoreListView) listview)
				.setOnLoadMoreListener(new OnLoadMoreListener() {
					// Builds the same request as the Go button but with the current offset, and
					// shows no progress dialog, since the list shows its own loading footer.
					public void onLoadMore() {
						// Do the work to load more items at the end of list
						// here
						try {
							Log.e("pull", "pull");
							String event_search = "";
							// Whitespace-only search text is treated as no search; otherwise the
							// untrimmed text is sent.
							if (event_txt.getText().toString().trim()
									.equalsIgnoreCase("")) {
								event_search = "";
							} else {
								event_search = event_txt.getText().toString();
							}
							// Called just before the AppConstant ids are read, as in every request
							// builder in this screen.
							all_stuff.Get_Both_id(mcontext);
							JSONArray array_para = new JSONArray();
							JSONObject obj_para = new JSONObject();
							obj_para.put("school_id", AppConstant.School_id);
							obj_para.put("student_id", AppConstant.Student_id);
							obj_para.put("class_id", class_id_send);
							// encoded as the Go button encodes them
							obj_para.put("category_name", URLEncoder.encode(category_name));
							obj_para.put("event_search", URLEncoder.encode(event_search));
							// Every event request in this screen sends is_first as "0".
							obj_para.put("is_first", "0");
							obj_para.put("offset", offset_size);
							obj_para.put("month", selected_mon);
							// Parameters go as a one-element JSON array whose text is appended
							// directly to the endpoint URL, which is why the free-text fields are
							// URL-encoded.
							array_para.put(obj_para);
							String url_para = mSettings.getEventGetData()
									+ array_para.toString();
							if (all_stuff.isNetworkAvailable(mcontext)) {
								SyncMethod_ReLoad(url_para);
							} else {
								((LoadMoreListView) listview).onLoadMoreComplete();
								all_stuff.DailogShow("Error!",
										"The Internet connection appears to be offline.",
										mcontext);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		go_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Go always restarts from the first page, whatever was loaded before.
				offset_size = "0";
				try {
					String event_search = "";
					if (event_txt.getText().toString().trim()
							.equalsIgnoreCase("")) {
						event_search = "";
					} else {
						event_search = event_txt.getText().toString();
					}
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();
					// The category is always encoded; the search is encoded only when non-empty,
					// so an empty search is sent as "".
					String cn=URLEncoder.encode(category_name);
					String es="";
					if(!event_search.equalsIgnoreCase("")){
						es=URLEncoder.encode(event_search);
					}
					obj_para.put("school_id", AppConstant.School_id);
					obj_para.put("student_id", AppConstant.Student_id);
					obj_para.put("class_id", class_id_send);
					obj_para.put("category_name",cn);
					obj_para.put("event_search", es);
					obj_para.put("is_first", "0");
					obj_para.put("offset", offset_size);
					obj_para.put("month", selected_mon);
					array_para.put(obj_para);
					String url_para = mSettings.getEventGetData()
							+ array_para.toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						// The dialog is made non-cancelable and stays up until the
						// SyncMethod_SetData handler or a failed fetch cancels it.
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod_SetData(url_para);
					} else {
						all_stuff.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Load the category and class listings
		try {
			// The listing request needs only the school id.
			all_stuff.Get_Both_id(mcontext);
			JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();
			obj_para.put("school_id", AppConstant.School_id);
			array_para.put(obj_para);
			String url_call = mSettings.getEventListing()
					+ array_para.toString();
			Log.e("event", "" + url_call);

			// The dialog shown here stays open through the chained first-page request, because the
			// listing handler does not close it on success.
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		class_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before the listing response arrives this list is still the empty initial one, so
				// the dialog shows no entries.
				DailogClass(mcontext, list_class);
			}
		});

		category_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DailogCat(mcontext, list_cat);
			}
		});

		// Requests the badge counts using the parent id taken from the stored login JSON's "id"
		// field; any failure is only printed and the counts are left unfetched.
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();

			JSONObject getdata = new JSONObject(
					all_stuff.Get_LoginData(mcontext));
			String parent_id_count = getdata.getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);

			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize_Controls() {
		super.initialize_Bottombar(10);

	}

	/**
	 * Fetches on a new thread and passes the body to handler11 in a Message bundle under the key
	 * "message". handler11 is a field of the anonymous Runnable, so it is created here on the
	 * calling UI thread and handleMessage runs there, where views may be touched.
	 */
	public void SyncMethod(String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// Blocking network call, kept off the UI thread by running inside this thread.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty body counts as a failure: the dialog is closed and a connection error
				// is shown instead of parsing.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					try {
						// "0" means no listings; the dialog is closed only in this branch, because
						// on success the dialog stays up until the chained event request finishes.
						if (aResponse.equalsIgnoreCase("0")) {
							loading.cancel();
							no_records.setVisibility(View.VISIBLE);
						} else {
							no_records.setVisibility(View.GONE);
							JSONObject get_res = new JSONObject(aResponse);
							// event_array is reset here although no events are loaded yet, so a
							// tap before the first page arrives finds no entry.
							event_array = new JSONArray();
							class_array = new JSONArray();
							cat_array = new JSONArray();

							cat_array = get_res.getJSONArray("category_listing");
							class_array = get_res.getJSONArray("class_listing");
							Log.e("Class array", "" + class_array);
							list_class = new ArrayList<EventClassGetSet>();
							list_cat = new ArrayList<EventCategoryGetSet>();

							// The category list always begins with an entry built from ("0",
							// "All"), followed by the server's categories in order.
							list_cat.add(new EventCategoryGetSet("0", "All"));
							for (int c = 0; c < cat_array.length(); c++) {
								list_cat.add(new EventCategoryGetSet(
										cat_array.getJSONObject(c).getString(
												"id"), cat_array
												.getJSONObject(c).getString(
														"category_name")));
							}
							
							// The class list begins with an ("All", "All") entry; DailogClass maps
							// that id to "0" when it is picked.
							list_class.add(new EventClassGetSet("All", "All"));
							for (int c = 0; c < class_array.length(); c++) {
								list_class.add(new EventClassGetSet(class_array
										.getJSONObject(c).getString("class_id"),
										class_array.getJSONObject(c).optString(
												"class_alias")));
								
								// The class label shows the alias of the class whose id equals
								// AppConstant.Class_id; if none matches, the label keeps its
								// previous text.
								if(class_array.getJSONObject(c).getString("class_id").equals(AppConstant.Class_id)){
									class_txt.setText(class_array.getJSONObject(c)
											.optString("class_alias"));	
								}
								
							}

							
							try {
								all_stuff.Get_Both_id(mcontext);
								JSONArray array_para = new JSONArray();
								JSONObject obj_para = new JSONObject();
								// The first page always uses the first category entry and the
								// student's own class, replacing whatever category_name onCreate
								// had set.
								category_name=list_cat.get(0).getTname();
								category_txt.setText(category_name);
								class_id_send=AppConstant.Class_id;
								obj_para.put("school_id", AppConstant.School_id);
								obj_para.put("student_id", AppConstant.Student_id);
								obj_para.put("class_id", class_id_send);
								obj_para.put("category_name", list_cat.get(0).getTname());
								obj_para.put("event_search", "");
								obj_para.put("is_first", "0");
								obj_para.put("offset", offset_size);
								// The "All-All" value that onCreate produces when no calendar
								// month matched becomes an empty month filter here, the same as
								// picking All in the month dialog.
								if(selected_mon.equalsIgnoreCase("All-All")){
								selected_mon="";								
								}
								obj_para.put("month",selected_mon);
								array_para.put(obj_para);
								String url_para = mSettings.getEventGetData()
										+ array_para.toString();
								Log.e("url call", "" + url_para);
								if (all_stuff.isNetworkAvailable(mcontext)) {
									// No new progress dialog is shown, because the one opened in
									// onCreate is still showing and SyncMethod_SetData's handler
									// closes it.
									SyncMethod_SetData(url_para);
								} else {
									all_stuff
											.DailogShow("Error!",
													"The Internet connection appears to be offline.",
													mcontext);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		});
		background.start();
	}

	/**
	 * Loads the first page of events and replaces the list; reached both from the listing handler
	 * and from the Go button.
	 */
	public void SyncMethod_SetData(String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					// Closes the progress dialog before parsing, so it closes for empty, error and
					// normal responses alike.
					loading.cancel();

					try {
						// "0" or "[]" means no events: a fresh adapter over a new empty list
						// clears the old rows and event_array is emptied to stay aligned.
						if (aResponse.equalsIgnoreCase("0")
								|| aResponse.equalsIgnoreCase("[]")) {

							event_array = new JSONArray();
							list_data = new ArrayList<EventsGetSet>();
							if (list_data.size() > 0) {
								list_data.clear();
							}
							adapter = new EventsSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							no_records.setVisibility(View.VISIBLE);
						} else {
							no_records.setVisibility(View.GONE);
							// The body is expected to be an object with an "event_listing" array;
							// if it is not, the exception is printed and the previous rows stay
							// while no_records is already hidden.
							JSONObject get_res = new JSONObject(aResponse);
							event_array = new JSONArray();
							event_array = get_res.getJSONArray("event_listing");
							Log.e("event data", "screen>>" + event_array);
							list_data = new ArrayList<EventsGetSet>();
							if (list_data.size() > 0) {
								list_data.clear();
							}
							for (int aa = 0; aa < event_array.length(); aa++) {
								// getString is used for all ten fields, so a single event missing
								// any key aborts the rest of the page through the catch below.
								list_data.add(new EventsGetSet(event_array
										.getJSONObject(aa).getString("id"),
										event_array.getJSONObject(aa).getString(
												"title"), event_array
												.getJSONObject(aa).getString(
														"category_name"),
										event_array.getJSONObject(aa).getString(
												"start_time"), event_array
												.getJSONObject(aa).getString(
														"event_date"),
										event_array.getJSONObject(aa).getString(
												"school_event_id"), event_array
												.getJSONObject(aa).getString(
														"event_count_pic"),
										event_array.getJSONObject(aa).getString(
												"event_count_video"),
										event_array.getJSONObject(aa).getString(
												"event_count_audio"),
										event_array.getJSONObject(aa).getString(
												"description")));
							}
							// A new adapter is created each time so the list is bound to the new
							// list_data object; SyncMethod_ReLoad later appends to that same list
							// and only needs to notify this adapter.
							adapter = new EventsSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Example: a page of 10 events sets the offset to "10" for the next
							// load-more.
							offset_size = "" + list_data.size();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		});
		background.start();
	}

	/**
	 * Fetches the next page for the current filters and appends it to both event_array and
	 * list_data.
	 */
	public void SyncMethod_ReLoad(String GetUrl) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					// a failed or empty page ends this load, so scrolling can ask again
					handler11.post(new Runnable() {
						public void run() {
							((LoadMoreListView) listview).onLoadMoreComplete();
						}
					});
				}
			}

			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Load", "RELoad>>" + aResponse);
					((LoadMoreListView) listview).onLoadMoreComplete();
					try {
						// "0" means there are no further events; nothing is appended and the
						// offset is unchanged.
						if (aResponse.equalsIgnoreCase("0")) {
							// no more events to load
						} else {
							JSONObject get_res = new JSONObject(aResponse);
							JSONArray event_array_new = new JSONArray();
							event_array_new = get_res.getJSONArray("event_listing");

							// Events are appended to event_array before the rows are built, so
							// both lists grow by the same count and positions keep matching.
							for (int aa = 0; aa < event_array_new.length(); aa++) {
								event_array.put(event_array_new
										.getJSONObject(aa));
							}

							for (int aa = 0; aa < event_array_new.length(); aa++) {
								list_data.add(new EventsGetSet(event_array_new
										.getJSONObject(aa).getString("id"),
										event_array_new.getJSONObject(aa)
												.getString("title"),
										event_array_new.getJSONObject(aa)
												.getString("category_name"),
										event_array_new.getJSONObject(aa)
												.getString("start_time"),
										event_array_new.getJSONObject(aa)
												.getString("event_date"),
										event_array_new.getJSONObject(aa)
												.getString("school_event_id"),
										event_array_new.getJSONObject(aa)
												.getString("event_count_pic"),
										event_array_new.getJSONObject(aa)
												.getString("event_count_video"),
										event_array_new.getJSONObject(aa)
												.getString("event_count_audio"),
										event_array_new.getJSONObject(aa)
												.getString("description")

								));
							}
							adapter.notifyDataSetChanged();
							// Example: 10 rows already shown plus a page of 10 gives an offset of
							// "20" for the next request.
							offset_size = "" + list_data.size();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		});
		background.start();
	}

	/**
	 * Lets the user pick a category. A pick updates the label and category_name and resets the
	 * offset, but fetches nothing; the new filter takes effect on the next Go.
	 */
	public void DailogCat(Context mcontext,
			final ArrayList<EventCategoryGetSet> data_get) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbackexam_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText("Select Category");
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);
			// The adapter shows the list passed in, which is list_cat as it stood when the dialog
			// opened.
			cadapter = new CatAdapter(mcontext, data_get);
			listview_mon.setAdapter(cadapter);
			cadapter.notifyDataSetChanged();
			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					try {
						offset_size = "0";
						category_txt.setText(data_get.get(arg2).getTname());
						category_name=data_get.get(arg2).getTname();
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closes the dialog after the try block, so it still closes if reading the
					// picked entry threw.
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the user pick a class; like the category dialog it only updates the label and filter
	 * fields and waits for Go to fetch.
	 */
	public void DailogClass(Context mcontext,
			final ArrayList<EventClassGetSet> data_get) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.feedbackexam_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText("Select Class");
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);
			classadapter = new ClassAdapter(mcontext, data_get);
			listview_mon.setAdapter(classadapter);
			classadapter.notifyDataSetChanged();
			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					try {
						offset_size = "0";
						class_txt.setText(data_get.get(arg2).getName());
						
						// "All" is the id given to the synthetic first entry; it is sent as "0"
						// instead of as the text "All".
						if(data_get.get(arg2).getId().equalsIgnoreCase("All")){
							class_id_send="0";
						}else{
							class_id_send=data_get.get(arg2).getId();
						}
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns yyyy-MM-dd text into dd-MMM-yyyy with the month abbreviation of the default locale;
	 * input that cannot be parsed returns an empty string, leaving the row's date blank.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";

		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = date_format.parse(oldDate);
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}

	/**
	 * Left-pads one-digit values with a zero: 3 gives "03", while 12 is returned as "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Adapter for the event rows; each row shows title, subtitle and date, with a checkbox that
	 * expands or collapses the description.
	 */
	public class EventsSetAdapter extends ArrayAdapter<EventsGetSet> {
		Context context;
		ArrayList<EventsGetSet> Items = new ArrayList<EventsGetSet>();
		Intent msg;
		private LayoutInflater mInflater;

		public EventsSetAdapter(Context context, ArrayList<EventsGetSet> Items) {
			super(context, R.layout.events_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder vh;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.events_row_view, null);

				vh = new ViewHolder();
				vh.header_title = (TextView) convertView
						.findViewById(R.id.title_txt);
				vh.sub_title = (TextView) convertView
						.findViewById(R.id.sub_title_txt);
				vh.from_date = (TextView) convertView
						.findViewById(R.id.date_value);
				vh.arrow = (ImageView) convertView.findViewById(R.id.arrow);

				vh.txt_descr = (TextView) convertView
						.findViewById(R.id.txt_description);
				vh.txt_view_more = (CheckBox) convertView
						.findViewById(R.id.txt_view_more);
				vh.ll_expand = (LinearLayout) convertView
						.findViewById(R.id.ll_expand);

				// The listener is attached only when the row is first inflated and captures this
				// holder, so it always toggles the views of this row object.
				final ViewHolder holder = vh;
				vh.txt_view_more
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// The position is read from the checkbox tag, which is refreshed
								// on every bind, so a reused row updates the item it currently
								// shows.
								int getPosition = (Integer) buttonView.getTag();
								Items.get(getPosition).setSelected(
										buttonView.isChecked());
								if (buttonView.isChecked()) {
									holder.txt_view_more.setText("Hide Details");
									holder.ll_expand.setVisibility(View.VISIBLE);
								} else {
									holder.txt_view_more.setText("Show Details");
									holder.ll_expand.setVisibility(View.GONE);
								}
							}
						});

				// The holder is stored as the row's tag so recycled rows skip the findViewById
				// lookups; the checkbox is also stored under its own id key.
				convertView.setTag(vh);

				convertView.setTag(R.id.txt_view_more, vh.txt_view_more);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, not only on creation, because recycled rows are reused for other
			// positions.
			vh.txt_view_more.setTag(position);
			try {

				// Title and description are rendered as HTML, so markup from the server is
				// interpreted rather than shown as text.
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getTitle()));
				vh.sub_title.setText(Items.get(position).getSubTitle());
				vh.from_date.setText(changeDateFormat(Items.get(position)
						.getEventDate()));
				// Events with an empty description hide the toggle and get placeholder text in the
				// hidden area.
				if (!Items.get(position).getDescription()
						.equalsIgnoreCase("")) {
					vh.txt_view_more.setVisibility(View.VISIBLE);
					vh.txt_descr.setText(Html.fromHtml(Items.get(position)
							.getDescription()));
				} else {
					vh.txt_view_more.setVisibility(View.GONE);
					vh.txt_descr.setText("No Description.");
				}
				// The arrow follows the same rule as the row-tap handler, showing only when at
				// least one media count is not "0".
				if (Items.get(position).getPhoto_var().equalsIgnoreCase("0")
						&& Items.get(position).getAudio_var()
								.equalsIgnoreCase("0")
						&& Items.get(position).getVideo_var()
								.equalsIgnoreCase("0")) {
					vh.arrow.setVisibility(View.GONE);
				} else {
					vh.arrow.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			
			return convertView;
		}

		@SuppressWarnings("unused")
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.from_date = (TextView) rowView.findViewById(R.id.date_value);
			vh.arrow = (ImageView) rowView.findViewById(R.id.arrow);

			vh.txt_descr = (TextView) rowView
					.findViewById(R.id.txt_description);
			vh.txt_view_more = (CheckBox) rowView
					.findViewById(R.id.txt_view_more);
			vh.ll_expand = (LinearLayout) rowView.findViewById(R.id.ll_expand);

			rowView.setTag(vh);
		}

		private class ViewHolder {

			public TextView header_title, sub_title, from_date;
			public CheckBox txt_view_more;
			public ImageView arrow;
			public TextView txt_descr;
			public LinearLayout ll_expand;
		}
	}

	/**
	 * Waits about a second in the background and then ends the list's load-more state, whether it
	 * finishes or is cancelled.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		LoadDataTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The sleep is skipped if the task was cancelled before it started working.
			if (isCancelled() == false) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			((LoadMoreListView) listview).onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			((LoadMoreListView) listview).onLoadMoreComplete();
		}
	}

	/**
	 * Adapter for the category dialog; getItem returns null and every id is 0, so the dialog's
	 * click handler reads the picked entry straight from its list by position.
	 */
	public class CatAdapter extends BaseAdapter {
		Context context;
		ArrayList<EventCategoryGetSet> Items = new ArrayList<EventCategoryGetSet>();
		Intent msg;
		private LayoutInflater mInflater;

		public CatAdapter(Context context,
				ArrayList<EventCategoryGetSet> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return Items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView;
			if (convertView == null) {
				// Rows are inflated against the parent without being attached, and their holder is
				// made once in setViewHolder.
				rowView = mInflater
						.inflate(R.layout.month_list_row, parent, false);

				// configure view holder
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				vh.header_title.setText(Items.get(position).getTname());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			rowView.setTag(vh);
		}

		private class ViewHolder {

			public TextView header_title;
			public ImageView icon;
		}
	}

	/**
	 * Adapter for the class dialog, built the same way as CatAdapter but showing each entry's
	 * name.
	 */
	public class ClassAdapter extends BaseAdapter {
		Context context;
		ArrayList<EventClassGetSet> Items = new ArrayList<EventClassGetSet>();
		Intent msg;
		private LayoutInflater mInflater;

		public ClassAdapter(Context context,
				ArrayList<EventClassGetSet> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return Items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView;
			if (convertView == null) {
				rowView = mInflater
						.inflate(R.layout.month_list_row, parent, false);

				// configure view holder
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				vh.header_title.setText(Items.get(position).getName());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			rowView.setTag(vh);
		}

		private class ViewHolder {

			public TextView header_title;
			public ImageView icon;
		}
	}

	/**
	 * Lets the user pick a month. Only mode 1 sets the title, scrolls to the current choice and
	 * applies a tap; in any other mode a tap just closes the dialog. Like the other filter dialogs
	 * it does not fetch.
	 */
	public void DailogFromMonth(Context mcontext, final int selected) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.month_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);
			// The adapter shows from_monthdata, which is filled once in onCreate and not changed
			// afterwards.
			from_month = new FromMonthAdapter(mcontext, from_monthdata);
			listview_mon.setAdapter(from_month);
			from_month.notifyDataSetChanged();
			if (selected == 1) {
				title_one.setText("Select Month ");
				// Scrolls to the previously chosen month so the current choice is visible when the
				// dialog opens.
				listview_mon.setSelection(position_from);
			}

			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (selected == 1) {
						// Picking All clears the month filter with an empty string; any other
						// entry gives "year-month" text built from that entry.
						if (from_monthdata.get(arg2).getMonth_Name().toString()
								.equalsIgnoreCase("All")) {
							selected_mon = "";
						} else {
							selected_mon = from_monthdata.get(arg2).getYear()
									+ "-"
									+ from_monthdata.get(arg2).getMonth_No();
						}
						// Remembered so the next opening of the dialog scrolls back to this
						// choice.
						position_from = arg2;
						from_date_month.setText(from_monthdata.get(arg2)
								.getMonth_Name());
					}
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter for the month dialog, showing each entry's month name in a month_list_row layout.
	 */
	public class FromMonthAdapter extends BaseAdapter {
		Context context;
		ArrayList<FromMonthData> Items = new ArrayList<FromMonthData>();
		Intent msg;
		private LayoutInflater mInflater;

		public FromMonthAdapter(Context context,
				ArrayList<FromMonthData> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return Items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView;
			if (convertView == null) {
				rowView = mInflater
						.inflate(R.layout.month_list_row, parent, false);

				// configure view holder
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				vh.header_title.setText(Items.get(position).getMonth_Name());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;

		}

		private void setViewHolder(View rowView) {
			// The holder also looks up the icon view, which getView leaves unchanged.
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(vh);
		}

		private class ViewHolder {

			public TextView header_title;
			public ImageView icon;
		}
	}
}
