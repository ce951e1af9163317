/*
 * Shows a student's attendance as one row per month plus an overall percentage, for a range of
 * months the user picks from a calendar-year list. onCreate builds that month list and picks
 * default "from" and "to" months. It then either requests attendance at once or, when a
 * notification names another student, first fetches that student through get_student, whose
 * response triggers the attendance request. SyncMethod and SyncMethod_get_student fetch on a
 * background thread and hand the text to a Handler that parses it on the thread that built it. The
 * chosen months live in shared fields (selected_mon, to_month, position_from, position_to) that
 * the picker dialog writes and each attendance request reads.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceScreen extends Act_TabBar {

	/**
	 * Drawer that wraps the screen; the content layout is set through it, so views can only be
	 * found after the setContentView call in onCreate.
	 */
	private MenuDrawer mMenuDrawer;
	private MenuDrawer right;
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	/**
	 * Bundle key read in onCreate to restore mActiveViewId.
	 */
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	private int mActiveViewId;
	ProgressDialog loading;
	ImageView menuclick;
	Context mcontext;
	ListView listView;
	TextView total_percentage, to_date, from_date;
	AttendanceAdapter adapter;
	FromMonthAdapter from_month;
	/**
	 * Rows shown in listView; replaced with a new list on each attendance response, and read by
	 * position when a row is tapped.
	 */
	ArrayList<AttendanceGetandSet> list_data = new ArrayList<AttendanceGetandSet>();
	/**
	 * Unformatted per-month percentages, rebuilt alongside list_data.
	 */
	ArrayList<String> persentage_list = new ArrayList<String>();

	GetAllStuff all_stuff;
	Act_TabBar atb;
	/**
	 * Maps a month number to its name as month_Adapter[n - 1], so "06" gives index 5, "June".
	 */
	String month_Adapter[] = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };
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
	int currentMonth_1 = 0;
	String currentMonth = "0";
	int currentYear = 0;
	Button go_btn;

	/**
	 * 1 while the picker edits the "from" month, 2 while it edits the "to" month.
	 */
	int selection_month = 0;
	/**
	 * Month strings sent as "from" and "to" in the attendance request, each built as month number,
	 * slash, year from a FromMonthData entry.
	 */
	String selected_mon = "";
	String to_month = "";
	/**
	 * Indexes into from_monthdata of the chosen months; the Go button rejects a range by comparing
	 * them.
	 */
	int position_from = 0;
	int position_to = 0;
	Settings mSettings;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();

	String url_call;
	LinearLayout ll_from, ll_to;
	TextView overall;

	/**
	 * Calendar-year entries parsed in onCreate; the picker lists them and both positions index
	 * into this list.
	 */
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		mSettings = new Settings(mcontext);
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState
					.getInt(STATE_ACTIVE_VIEW_ID);
		}

		// On tablets the menu takes the width minus a third, e.g. 1200 px gives 1200 - 400 = 800
		// px.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		int finalwidth = width - (width / 3);

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
		// Content goes into the drawer, so every findViewById below must come after this call.
		mMenuDrawer.setContentView(R.layout.attendancescreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);

		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		// The menu is narrowed to finalwidth only when isTablet returns true; otherwise the drawer
		// keeps its own size.
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}

		loading = new ProgressDialog(mcontext);
		from_date = (TextView) findViewById(R.id.from_date);
		to_date = (TextView) findViewById(R.id.to_date);
		ll_from = (LinearLayout) findViewById(R.id.ll_from);
		ll_to = (LinearLayout) findViewById(R.id.ll_to);
		go_btn = (Button) findViewById(R.id.go_btn);
		total_percentage = (TextView) findViewById(R.id.total_percentage);
		listView = (ListView) findViewById(R.id.list_data);
		overall = (TextView) findViewById(R.id.overall);
		
		overall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mcontext,OverAllAttendanceScreen.class);
				startActivity(i);
			}
		});
      
		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuDrawer.toggleMenu();
			}
		});

		currentYear = Calendar.getInstance().get(Calendar.YEAR);

		// Calendar.MONTH counts from 0, so adding 1 and padding gives "01" to "12", the form
		// compared with each entry's month field; for June, 5 becomes "06".
		currentMonth_1 = Calendar.getInstance().get(Calendar.MONTH);
		currentMonth = pad(currentMonth_1 + 1);
		Log.e("year", "" + currentYear);
		Log.e("Month", "" + currentMonth);
		
		try {
			String cal_year=all_stuff.Get_CalYear(mcontext);
			JSONArray calyear = new JSONArray(cal_year);
			// Each entry adds its value, year and month to from_monthdata; the entry whose year
			// and month equal today's becomes the default "to" month. If none match, to_month
			// stays empty and position_to stays 0.
			for (int i = 0; i < calyear.length(); i++) {
				
				from_monthdata.add(new FromMonthData(calyear.getJSONObject(i)
						.getString("value"), calyear.getJSONObject(i)
						.getString("year"), calyear.getJSONObject(i)
						.getString("month")));
				
				if (calyear.getJSONObject(i).getString("year")
						.equalsIgnoreCase("" + currentYear)
						&& calyear.getJSONObject(i).getString("month")
								.equalsIgnoreCase(currentMonth)) {
					to_date.setText(calyear.getJSONObject(i).getString("value"));
					to_month = calyear.getJSONObject(i).getString("month") + "/"
							+ calyear.getJSONObject(i).getString("year");
					position_to = i;
				}
			}
			// The default "from" month is the first calendar-year entry. An empty array leaves
			// both months unset.
			selected_mon = from_monthdata.get(0).getMonth_No() + "/"
					+ from_monthdata.get(0).getYear();
			from_date.setText(from_monthdata.get(0).getMonth_Name());
		} catch (JSONException | IndexOutOfBoundsException e3) {
			e3.printStackTrace();
		}
		// position_to was set above to the default "to" month.
		position_from = 0;
		ll_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flag 1 tells the shared picker to write the "from" fields.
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

		// Builds and sends an attendance request for the chosen range. Positions follow list
		// order, so equal positions (a single month) pass and only a "from" after the "to" is
		// refused.
		go_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Log.e("from", "" + position_from);
					Log.e("to", "" + position_to);
					if (position_from > position_to) {
						all_stuff.DailogShow("Error!", "Invalid Selection",
								mcontext);
					} else {
						// Fresh objects each time, so earlier requests don't pile up in the array;
						// the request is a one-element JSON array appended to the attendance URL.
						json_array = new JSONArray();
						js_obj = new JSONObject();

						js_obj.put("school_id", AppConstant.School_id);
						js_obj.put("student_id", AppConstant.Student_id);
						js_obj.put("from", selected_mon);
						js_obj.put("to", to_month);
						json_array.put(js_obj);
						url_call = (mSettings.getAttendanceApi())
								+ json_array.toString();
						// Check Internet

						if (all_stuff.isNetworkAvailable(mcontext)) {
							// The user can't dismiss the dialog; the response handler or the
							// failure paths in SyncMethod cancel it.
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod(url_call);
						} else {
							all_stuff
									.DailogShow("Error!",
											"The Internet connection appears to be offline.",
											mcontext);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A notification can open this screen with its id and a student id; id stays 0 and
		// nstud_id empty when no extras are passed.
		int id = 0;
		String nstud_id="";
		try {

			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				String s = "error";
				Log.e("Notification", "Extract bundle is empty: " + s);
			} else {
				id = extras.getInt("notificationId");
				// Bundle.getString gives null if the key is missing; the equalsIgnoreCase call
				// below then throws, and the catch skips the initial load.
				nstud_id = extras.getString("temp_Student_id1");
			}
			
			// Clears the notification that opened this screen.
			if (id != 0) {
				NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				myNotificationManager.cancel(id);
			}

			
			
			// A passed student id is saved as temp_Student_id in MyPref before use.
			if(!nstud_id.equalsIgnoreCase("")){
				SharedPreferences pref = getApplicationContext()
						.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("temp_Student_id",nstud_id);
				editor.commit();
			}
			if(nstud_id.equalsIgnoreCase("")){
				nstud_id=AppConstant.Student_id;
			}
			
			// For another student, get_student loads that student's ids first, and its response
			// issues the attendance request with them. For the same student the request is sent
			// straight away with the default range.
			if (!nstud_id.equalsIgnoreCase(AppConstant.Student_id)) {
				get_student(nstud_id);
			} else {

				json_array = new JSONArray();
				js_obj = new JSONObject();

				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("from", selected_mon);
				js_obj.put("to", to_month);
				json_array.put(js_obj);
				url_call = (mSettings.getAttendanceApi())
						+ json_array.toString();
				// Check Internet

				if (all_stuff.isNetworkAvailable(mcontext)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod(url_call);
				} else {
					all_stuff
							.DailogShow("Error!",
									"The Internet connection appears to be offline.",
									mcontext);
				}
			}
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		// Copies the tapped month's present and absent totals, name and percentage into
		// AppConstant fields, then opens AttendanceDetail_Screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AppConstant.present_d = list_data.get(arg2).getPresent_total();
				AppConstant.absent_d = list_data.get(arg2).getAbsent_total();
				AppConstant.Month_name = list_data.get(arg2).getMonth_Name();
				AppConstant.attendance_d = list_data.get(arg2)
						.getMonth_Percen();

				startActivity(new Intent(mcontext,
						AttendanceDetail_Screen.class));
			}
		});

		// Requests the bubble count with the parent id taken from the stored login JSON ("id"),
		// plus the current school and student ids; any failure is only logged.
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();
			JSONObject getdata11 = new JSONObject(
					all_stuff.Get_LoginData(mcontext));
			String parent_id_count = getdata11.getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Passes 6 to the inherited bottom bar setup.
	 */
	private void initialize_Controls() {
		super.initialize_Bottombar(6);
	}

	/**
	 * Shows a month picker over from_monthdata for either end of the range. With selected 1 it is
	 * titled for "from" and scrolls to position_from; with 2 it is titled for "to" and scrolls to
	 * position_to. A tap writes the position, the month/year string and the label for that end,
	 * then closes the dialog; any value other than 1 writes the "to" end. A new Dialog and adapter
	 * are made on each call.
	 */
	public void DailogFromMonth(Context mcontext, final int selected) {

		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.month_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);

			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);

			from_month = new FromMonthAdapter(mcontext, from_monthdata);
			listview_mon.setAdapter(from_month);
			from_month.notifyDataSetChanged();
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

					if (selected == 1) {
						position_from = arg2;
						selected_mon = from_monthdata.get(arg2).getMonth_No()
								+ "/" + from_monthdata.get(arg2).getYear();
						from_date.setText(from_monthdata.get(arg2)
								.getMonth_Name());
					} else {
						position_to = arg2;
						to_month = from_monthdata.get(arg2).getMonth_No()
								+ "/" + from_monthdata.get(arg2).getYear();
						to_date.setText(from_monthdata.get(arg2).getMonth_Name());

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
	 * Fetches GetUrl with all_stuff.fetchResult on a new thread and posts the text to handler11.
	 * The Handler is built with the Runnable, on the calling thread, so the no-argument
	 * constructor binds it to that thread's Looper. Calls come from onCreate, the Go button and
	 * get_student's handler, so handleMessage runs on the main thread, where views can be changed.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					Log.e("Response", ">>" + aResponse);
					// The dialog is closed before parsing, so it goes away whatever the response
					// holds.
					loading.cancel();
					try {
						// The string "0" empties the list and clears the overall total.
						if (aResponse.equalsIgnoreCase("0")) {

							list_data = new ArrayList<AttendanceGetandSet>();
							persentage_list = new ArrayList<String>();

							adapter = new AttendanceAdapter(mcontext,
									list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							total_percentage.setText("");

						} else if (aResponse.equalsIgnoreCase("2")) {

							// nothing to show for this response

						} else {
							// Counts present and absent days per month. no_month, month_No_Get,
							// tyears, present_list and absent_list are parallel lists, where index
							// i is the i-th month first seen. Months are keyed by the month part
							// of attendance_date alone, and the year kept is the one from that
							// month's first entry. A status other than present or absent adds
							// nothing, though its month still gets a row.
							String pres = "present";
							String absen = "absent";
							ArrayList<String> present_list = new ArrayList<String>();
							ArrayList<String> absent_list = new ArrayList<String>();
							ArrayList<String> no_month = new ArrayList<String>();
							ArrayList<String> month_No_Get = new ArrayList<String>();
							ArrayList<String> tyears = new ArrayList<String>();

							JSONArray get_res = new JSONArray(aResponse);

							for (int aa = 0; aa < get_res.length(); aa++) {

								// attendance_date is split on '-', so year-month-day text gives
								// the month from part 1 and the year from part 0, with leading
								// zeros kept, as in "06".
								String month_no = month_view(get_res
										.getJSONObject(aa).getString(
												"attendance_date"));

								String year_no = year_view(get_res
										.getJSONObject(aa).getString(
												"attendance_date"));
								Log.e("no month", ">>" + no_month.size());
								if (no_month.contains(month_no)) {
									int index = no_month.indexOf(month_no);

									if (get_res.getJSONObject(aa)
											.getString("consider_as_present")
											.equalsIgnoreCase(pres)) {
										// Counts are kept as strings, so an increment parses the
										// count, replaces it at the same index and keeps the lists
										// aligned.
										int pre_count = Integer
												.parseInt(present_list
														.get(index)) + 1;
										present_list.remove(index);
										present_list.add(index,
												String.valueOf(pre_count));
									} else if (get_res.getJSONObject(aa)
											.getString("consider_as_present")
											.equalsIgnoreCase(absen)) {
										Log.e("Index", "" + index);
										int pre_count = Integer
												.parseInt(absent_list
														.get(index)) + 1;
										absent_list.remove(index);
										absent_list.add(index,
												String.valueOf(pre_count));
									}
								} else {
									Log.e("Month else", month_no);
									// The month number picks the name; a month outside 1 to 12
									// throws out of the loop to the catch, leaving the previous
									// list on screen.
									int monget = Integer.parseInt(month_no);
									month_No_Get.add(month_Adapter[monget - 1]);
									no_month.add(month_no);
									tyears.add(year_no);
									if (get_res.getJSONObject(aa)
											.getString("consider_as_present")
											.equalsIgnoreCase(pres)) {
										present_list.add("1");
										absent_list.add("0");
									} else if (get_res.getJSONObject(aa)
											.getString("consider_as_present")
											.equalsIgnoreCase(absen)) {
										present_list.add("0");
										absent_list.add("1");
									} else {
										present_list.add("0");
										absent_list.add("0");
									}
								}
							}
							Log.e("Month name", " size-->" + no_month.size());
							Log.e("presen", " size-->" + present_list.size());
							Log.e("absent", " size-->" + absent_list.size());
							Log.e("Years", " size-->" + tyears.size());

							// Example: entries for June present, June absent and July present give
							// June 1 present, 1 absent, 50.00, and July 1 present, 0 absent,
							// 100.00; the running sums give 2 present of 3, so the total reads
							// 66.67%.
							list_data = new ArrayList<AttendanceGetandSet>();
							persentage_list = new ArrayList<String>();
							int presant_day=0;
							int absant_day=0;
							for (int i = 0; i < no_month.size(); i++) {
								
							int pre1=	Integer.parseInt(present_list.get(i));
							presant_day=presant_day+pre1;
							
							int abe1=	Integer.parseInt(absent_list.get(i));
							absant_day=absant_day+abe1;
								Float presentget = Float.parseFloat(present_list
										.get(i));
								Float absentget = Float.parseFloat(absent_list
										.get(i));
								Float total_both = presentget + absentget;
								// A month's percentage is present over present plus absent, times
								// 100, shown with two decimals; persentage_list keeps the
								// unformatted value.
								Float final_get = (presentget / total_both) * 100;
								Log.e("Finale value", i + ">> ("
										+ no_month.get(i) + ")<<>>( prese="
										+ presentget + ")<<>>( absen="
										+ absentget + ")<<>>( total="
										+ total_both + ")<<>>( Final="
										+ final_get + ")");

								persentage_list.add("" + final_get);

								list_data.add(new AttendanceGetandSet(
										month_No_Get.get(i), String.format(
												"%.02f", final_get), String
												.valueOf(pre1), String
												.valueOf(abe1), tyears.get(i)));

							}
							adapter = new AttendanceAdapter(mcontext, list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							Log.e("pre", ""+presant_day);
							Log.e("abse", ""+absant_day);
							// The overall figure weights every day equally across months rather
							// than averaging the month percentages; total is a float, so the
							// division keeps decimals.
							Float total=(float) (presant_day+absant_day);
							Log.e("Total", ""+total);
							Float finalget=(((presant_day*(100))/total));
							total_percentage.setText(String.format("%.02f", finalget) + "%");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			};


			@Override
			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();
					Log.e("Url", "" + url);

					String SetServerString = "";

					// fetchResult runs on this background thread; its text goes to threadMsg.
					SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// Any throwable from the fetch or from posting ends here: the dialog is
					// cancelled and nothing reaches the handler.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			// Runs on the background thread and wraps the text in a Bundle under "message", the
			// key handleMessage reads.
			private void threadMsg(String msg) {
				// An empty result closes the loading dialog and reports a connection error.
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
		});
		background.start();
	}

	/**
	 * Returns the second '-' separated part of the date; text with no '-' throws
	 * ArrayIndexOutOfBoundsException, which the handler's catch takes.
	 */
	public String month_view(String date_get) {
		String show_month = "";
		String[] parts = date_get.split("-");
		String month_rs = parts[1];
		show_month = month_rs;
		return show_month;
	}

	/**
	 * Returns the text before the first '-'.
	 */
	public String year_view(String date_get) {
		String show_year = "";
		String[] parts = date_get.split("-");
		String year_rs = parts[0];
		show_year = year_rs;
		return show_year;
	}

	/**
	 * Averages percentage strings and shows the result in total_percentage, e.g. "80", "90" and
	 * "55" give 75.00%. The list must not be empty: totalget then stays null and the division
	 * cannot unbox it.
	 */
	public void Total_percentage(ArrayList<String> aveg) {
		Float totalget = null;
		for (int v = 0; v < aveg.size(); v++) {
			if (totalget == null) {
				totalget = Float.parseFloat(aveg.get(v));
			} else {
				totalget = totalget + Float.parseFloat(aveg.get(v));
			}

		}
		Float total_ave = totalget / aveg.size();
		total_percentage.setText(String.format("%.02f", total_ave) + "%");
	}

	/**
	 * Two-digit form of a number from 1 to 99: 3 gives "03", 11 stays "11".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Requests the record of temp_studid, sending only its student id in a one-element JSON array
	 * appended to the get_student URL; SyncMethod_get_student handles the response.
	 */
	private void get_student(String temp_studid) {
		try {

			JSONArray temp_json_array = new JSONArray();
			JSONObject temp_js_obj = new JSONObject();
			temp_js_obj.put("student_id", temp_studid);
			temp_json_array.put(temp_js_obj);
			String test_url_call = (mSettings.get_student())
					+ temp_json_array.toString();
			// Check Internet
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_get_student(test_url_call);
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
	 * Same background fetch and main-thread Handler as SyncMethod, but the response describes a
	 * student. On success the first object's ids, names, photo, class, division and year are
	 * copied into AppConstant and saved to MyPref and through Save_Ids. Only then is the
	 * attendance request built, so it carries the new student's ids.
	 */
	public void SyncMethod_get_student(final String GetUrl) {

		Thread background1 = new Thread(new Runnable() {
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					Log.e("Response login", ">>" + aResponse);
					loading.cancel();
					try {
						// The strings "0" and "2" are each shown as an error with its own message.
						if (aResponse.equalsIgnoreCase("0")) {

							loading.cancel();
							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);

						} else if (aResponse.equalsIgnoreCase("2")) {

							loading.cancel();
							all_stuff
									.DailogShow("Error!",
											"Username or Password not valid.",
											mcontext);

						} else {
							// Only the first object is read; optString gives an empty string for a
							// missing key, so the name can have blank parts.
							JSONArray temp_data = new JSONArray(aResponse);
							AppConstant.School_id = temp_data.getJSONObject(0)
									.optString("school_id");
							AppConstant.Student_id = temp_data.getJSONObject(0)
									.optString("student_id");
							AppConstant.Student_name = temp_data
									.getJSONObject(0).optString("first_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"middle_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"last_name");
							AppConstant.Student_image = temp_data
									.getJSONObject(0).optString("student_photo");
							AppConstant.Student_array = temp_data
									.getJSONObject(0);
							AppConstant.student_data = temp_data
									.getJSONObject(0);
							AppConstant.Standard = temp_data.getJSONObject(0)
									.optString("standard");
							Log.e("class id",
									">>>"
											+ temp_data.getJSONObject(0)
													.optString("class_id"));
							AppConstant.Class_id = temp_data.getJSONObject(0)
									.optString("class_id");
							AppConstant.Division_id = temp_data
									.getJSONObject(0).optString("division_id");
							AppConstant.Division_Show = temp_data
									.getJSONObject(0).optString("division");
							AppConstant.academic_year_id = temp_data
									.getJSONObject(0).optString(
											"academic_year_id");

							SharedPreferences pref = mcontext
									.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							// temp_Student_id is set to the loaded id, so the stored value and
							// AppConstant.Student_id agree.
							editor.putString("School_id",
									AppConstant.School_id);
							editor.putString("Student_id",
									AppConstant.Student_id);
							editor.putString("temp_Student_id",
									AppConstant.Student_id);
							editor.commit();
							all_stuff.Save_Ids(AppConstant.School_id,
									AppConstant.Student_id,
									AppConstant.Class_id, mcontext,
									AppConstant.Student_image,
									AppConstant.Student_name,
									AppConstant.Division_id,
									AppConstant.academic_year_id,
									AppConstant.Division_Show,
									AppConstant.Standard);

							// Same request as the Go button, using the range already set in
							// onCreate.
							json_array = new JSONArray();
							js_obj = new JSONObject();

							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("student_id", AppConstant.Student_id);
							js_obj.put("from", selected_mon);
							js_obj.put("to", to_month);
							json_array.put(js_obj);
							url_call = (mSettings.getAttendanceApi())
									+ json_array.toString();
							// Check Internet

							if (all_stuff.isNetworkAvailable(mcontext)) {
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod(url_call);
							} else {
								all_stuff
										.DailogShow(
												"Error!",
												"The Internet connection appears to be offline.",
												mcontext);
							}

						}
					} catch (Exception e1) {
						// Any parse or request-building failure closes the dialog and reports a
						// connection error.
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);
						e1.printStackTrace();
					}
				}

			};

			@Override
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					Log.e("Url11", "" + url);
					String SetServerString = "";
					SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable e) {
					// A failure on this thread only cancels the dialog; no message is shown.
					loading.cancel();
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
					all_stuff.DailogShow("Error!", "Connection Error.",
							mcontext);
				}
			}
		});
		background1.start();
	}

	/**
	 * Lists from_monthdata by month name in the picker. It holds the list it was given, and
	 * getItem and getItemId return null and 0, so the picker's click handler looks entries up by
	 * position in from_monthdata instead.
	 */
	public class FromMonthAdapter extends BaseAdapter {

		Context context;
		ArrayList<FromMonthData> Items;

		private LayoutInflater mInflater;
		Intent msg;

		public FromMonthAdapter(Context context, ArrayList<FromMonthData> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public int getCount() {
			return Items.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are inflated once; reused rows keep their ViewHolder in the tag, so
			// findViewById runs only at inflation.
			View rowView = convertView;
			// reuse views
			if (rowView == null) {

				rowView = mInflater.inflate(R.layout.month_list_row, parent,
						false);
				// configure view holder
				setViewHolder(rowView);
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText((CharSequence) Items.get(position)
						.getMonth_Name());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			// store view holder in view tag
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;
		}
	}

	/**
	 * Shows one row per month as the name, the year and the percentage with a percent sign. A new
	 * adapter is built for each response because list_data is replaced rather than changed.
	 */
	public class AttendanceAdapter extends ArrayAdapter<AttendanceGetandSet> {

		Context context;
		ArrayList<AttendanceGetandSet> Items;

		private LayoutInflater mInflater;
		Intent msg;

		public AttendanceAdapter(Context context,
				ArrayList<AttendanceGetandSet> Items) {
			super(context, R.layout.attendance_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView = convertView;
			// reuse views
			if (rowView == null) {

				rowView = mInflater.inflate(R.layout.attendance_list_row,
						parent, false);
				// configure view holder
				setViewHolder(rowView);
			}

			// fill data
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// Errors while filling a row are logged, and the row is returned as it is,
				// possibly with text left over from a reused row.
				vh.header_title.setText((CharSequence) Items.get(position)
						.getMonth_Name()
						+ " "
						+ Items.get(position).getYear());

				vh.percen_txt.setText((CharSequence) Items.get(position)
						.getMonth_Percen() + "%");

			} catch (Exception e) {

				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.month_txt);
			vh.percen_txt = (TextView) rowView.findViewById(R.id.total_perc);
			// store view holder in view tag
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public TextView percen_txt;

		}
	}

}
