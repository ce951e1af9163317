/*
 * Runs a dashboard screen showing the current student's name and photo, a birthday banner, a
 * slide-out menu and a list of messages grouped under section headings. onCreate builds the drawer
 * and views, then sends the notice request through SyncMethod plus bubble-count and calendar-year
 * requests through GetAllStuff. SyncMethod fetches on a background thread and hands the text to a
 * Handler that fills list_home_screen for Row_Adapter_Screen and may show a suggestion dialog
 * every three months. onResume repeats the notice request, so it also runs right after onCreate.
 * School id, student id, name, image and Which_data are shared with other screens through static
 * AppConstant fields.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.utilities.SessionData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check is silenced for the anonymous Handler that SyncMethod creates for each request.
 */
@SuppressLint("HandlerLeak")
public class DashboardScreen extends Act_TabBar{

	ListView listview;
	Context mcontext;
	Settings mSettings;
	GetAllStuff all_stuff;
	Act_TabBar atb;
	Bundle bundle;
	/**
	 * Replaced with a new list on every response, so the adapter built from the previous response
	 * keeps its own list.
	 */
	ArrayList<Item> list_home_screen = new ArrayList<Item>();
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	Row_Adapter_Screen adapter_Screen;
	ProgressDialog loading;
	TextView user_name;
	ImageView student_image;
	private MenuDrawer mMenuDrawer;
	private MenuDrawer right;
	ImageView menuclick;
	TextView communi_count;
	Button more_detail;
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	/**
	 * Read back from the saved state bundle under STATE_ACTIVE_VIEW_ID, otherwise left at 0.
	 */
	private int mActiveViewId;
	TextView lbl_link;

	LinearLayout layoutBirthday;
	ImageView imageBirthdaySmall;


	private SessionData sessionData;

	/**
	 * The stored birth date and its first five characters, which are compared with todaysDate.
	 */
	String birth_date_stud, birth_date_stud_concatinated;

	/**
	 * Today as MM-dd in the default locale; for 7 March this is "03-07".
	 */
	String todaysDate;

	Typeface calligraffiti;
	
	String fullName, studName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		mSettings = new Settings(mcontext);
		sessionData =new SessionData(mcontext);
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}
		// The menu width is two thirds of the screen width; a 1200 px wide display gives 1200 -
		// 400 = 800 px, applied only on tablets.
		final int width_mm = getWindowManager().getDefaultDisplay().getWidth();
		final int finalwidth = width_mm - (width_mm / 3);
		// The content layout is set through the drawer, so the findViewById calls below look up
		// views inside dashboardscreen.
		mMenuDrawer = MenuDrawer.attach(this,
				MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.dashboardscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}
		// One progress dialog is reused by every request; the SyncMethod paths cancel it.
		loading = new ProgressDialog(mcontext);
		user_name = (TextView) findViewById(R.id.user_name);
		student_image = (ImageView) findViewById(R.id.student_image);
		listview = (ListView) findViewById(R.id.dash_list);
		layoutBirthday = (LinearLayout) findViewById(R.id.layoutBirthday);
		imageBirthdaySmall = (ImageView) findViewById(R.id.imageBirthdaySmall);
		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html
				.fromHtml("<a href=\"http://vendor-site.example\">Acme Software</a>"));
		// Make the link clickable.
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

		more_detail = (Button) findViewById(R.id.more_detail);
		more_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mcontext, DashboardDetailScreen.class));
			}
		});
		communi_count = (TextView) findViewById(R.id.communi_count);
		menuclick = (ImageView) findViewById(R.id.menuclick);
		// The label is refreshed on each tap before the menu toggles, so it shows the latest
		// stored count, for example " - 3".
		menuclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				communi_count.setText(" - "
						+ Get_BubbleCount(mcontext));
				mMenuDrawer.toggleMenu();
			}
		});

		try {
			user_name.setText(AppConstant.Student_name);
			// The image name is skipped when it is empty or the literal text "null"; a null field
			// throws inside the try and is only logged.
			if (!AppConstant.Student_image.equalsIgnoreCase("null")
					&& !AppConstant.Student_image.equalsIgnoreCase("")) {
				String urlget = mSettings.getImageUrl()
						+ AppConstant.Student_image;
				// The built path is checked as a local file; Picasso loads it only if it exists,
				// otherwise the placeholder is used.
				File imgFile = new File(urlget);
				if (imgFile.exists()) {
					Picasso.with(mcontext).load(urlget).into(student_image);
				} else {
					student_image.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.not_found));
				}
			} else {
				student_image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.not_found));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("student_id", AppConstant.Student_id);
			json_array.put(js_obj);
			// The JSON array text is appended straight to the notice API base to form the request
			// URL.
			url_call = mSettings.getDashNoticeApi() + json_array.toString();
			Log.e("dashscreen", "" + url_call);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("	Loading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				// The dialog cannot be dismissed by the user, so it stays up until SyncMethod
				// cancels it.
				loading.show();
				SyncMethod(url_call);
			} else {
				all_stuff
						.DailogShow(
								"Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// For Bubble Count
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();
			// Login data is stored as JSON whose "id" is sent as parent_id; if parsing or that key
			// fails, the bubble and calendar requests are both skipped, since they share this try.
			JSONObject json_obj = new JSONObject(
					all_stuff.Get_LoginData(mcontext));
			String parent_id_count = json_obj.getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);

			// GET CALENDER YEAR
			JSONArray cal_jarray = new JSONArray();
			JSONObject cal_obj = new JSONObject();
			cal_obj.put("school_id", AppConstant.School_id);
			cal_jarray.put(cal_obj);
			String caly_url = mSettings.getCalenderYear();
			all_stuff.SyncMethodCalender(mcontext, cal_jarray, caly_url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
		todaysDate = sdf.format(new Date());
		
		Log.e("CURRENT DATE " , "" + todaysDate); // PRINTS CURRENT DATE.
		
		birth_date_stud = sessionData.getObjectAsString(AppConstant.STUDENT_BIRTH_DATE);
		Log.e("FROM_SESSION_DATA ", "" + birth_date_stud);
		
		Log.e("BIRTH_DATE", "" + birth_date_stud);
		
		
		// The stored birth date starts with MM-dd. A missing or shorter value is compared as it is
		// and never matches today, nor does any other leading format.
		birth_date_stud_concatinated = birth_date_stud.length() >= 5
				? birth_date_stud.substring(0, 5) : birth_date_stud; // PRINTS PROPER BIRTH DATE. (MM-dd)
		Log.e("PROPER_BIRTH_DATE", "" + birth_date_stud_concatinated);
		
		// Only an exact month-day match shows the banner; INVISIBLE keeps its space in the layout.
		if (todaysDate.equalsIgnoreCase(birth_date_stud_concatinated)) {
			layoutBirthday.setVisibility(View.VISIBLE);
		}else{
			layoutBirthday.setVisibility(View.INVISIBLE);
		}
		

		layoutBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mcontext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_bday);

				TextView textStudName = (TextView) dialog.findViewById(R.id.textStudName);
				fullName = AppConstant.Student_name;
				// Only the first word of the name is shown, so "First Last" becomes "First"; a
				// name without a space is shown whole.
				if (fullName.contains(" ")) {
					studName = fullName.substring(0,fullName.indexOf(" "));
				} else {
					studName = fullName;
				}
				textStudName.setText(studName);
				// The font is loaded from assets again on every tap.
				calligraffiti = Typeface.createFromAsset(getAssets(), "fonts/Calligraffiti.ttf");
				textStudName.setTypeface(calligraffiti);
				dialog.show();
				dialog.setCancelable(true);
			}
		});
	}

	private void initialize_Controls() {
		// Menu id 1 is passed to the base class bottom bar setup.
		int menuid = 1;
		super.initialize_Bottombar(menuid);
	}

	/**
	 * Fetches the URL off the main thread and passes the response text to a Handler that builds
	 * the list on the main thread.
	 */
	public void SyncMethod(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// fetchResult blocks this background thread; any Throwable here, including one
					// from threadMsg, only cancels the progress dialog without a message.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
				}
			}

			// A null result makes msg.equals throw, which the catch in run turns into a silent
			// cancel; an empty result cancels and shows Connection Error.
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

			// The Runnable and this field are created in SyncMethod on the calling thread, so the
			// no-argument Handler is bound to that thread's Looper and handleMessage runs there,
			// which lets it touch the views.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Get the Message back
					String aResponse = msg.getData().getString("message");
					Log.e("Response Dash", ">>" + aResponse);
					loading.cancel();
					list_home_screen = new ArrayList<Item>();
					try {

						// Responses "0" and "2" build nothing and leave the adapter as it was, so
						// rows from the previous response stay on screen; the reminder check below
						// is skipped too.
						if (aResponse.equalsIgnoreCase("0")) {

						} else if (aResponse.equalsIgnoreCase("2")) {

						} else {
							// JSON
							JSONArray get_res = new JSONArray(aResponse);
							String type_get = "";
							// A header is added whenever the type differs from the previous row's,
							// so types NOTICES, NOTICES, GOOD NEWS, NOTICES give header, 2 rows,
							// header, row, header, row; a first type of "" gets no header.
							for (int i = 0; i < get_res.length(); i++) {

								if (!get_res.getJSONObject(i).getString("type")
										.equalsIgnoreCase(type_get)) {
									type_get = get_res.getJSONObject(i)
											.getString("type");
									list_home_screen.add(new SectionItem(
											type_get));

								}
								list_home_screen
										.add(new DashboardGetAndSet(
												get_res.getJSONObject(i)
														.getString(
																"attention_message"),
												type_get));

							}

							// The adapter gets this response's list, replacing the one from any
							// earlier response.
							adapter_Screen = new Row_Adapter_Screen(mcontext,
									list_home_screen, DashboardScreen.this);
							listview.setAdapter(adapter_Screen);

							// Today is written day-month-year without zero padding; the dd-MM-yyyy
							// parser below accepts single digits.
							Calendar now1 = Calendar.getInstance();
							String cdate1 = now1.get(Calendar.DAY_OF_MONTH) + "-"
									+ Integer.toString(now1.get(Calendar.MONTH) + 1)
									+ "-" + now1.get(Calendar.YEAR);

							SharedPreferences prefs1 = mcontext.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
							String date3 = prefs1.getString("date_after3_month", "");
							Date date1, date2 = null;

							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							date1 = sdf.parse(cdate1);
							// date2 stays null when no due date is stored; it is only compared in
							// the else branch, where one exists.
							if (!date3.equals("")) {
								date2 = sdf.parse(date3);
							}

							// First run: the due date is set three months ahead and no dialog is
							// shown.
							if (date3.equals("")) {
								Calendar now = Calendar.getInstance();
								String s_date = now.get(Calendar.DAY_OF_MONTH)
										+ "-"
										+ Integer.toString(now.get(Calendar.MONTH) + 1)
										+ "-" + now.get(Calendar.YEAR);
								// Calendar clamps the day when the month is shorter, so 30
								// November plus three months gives the last day of February.
								now.add(Calendar.MONTH, 3);
								String date3m = now.get(Calendar.DAY_OF_MONTH) + "-"
										+ Integer.toString(now.get(Calendar.MONTH) + 1)
										+ "-" + now.get(Calendar.YEAR);
								SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
								editor.putString("date_after3_month", date3m);
								editor.commit();

							} else {
								// On or after the due date the next due date is moved three months
								// ahead and the suggestion dialog is shown, so it appears at most
								// once per three-month period on successful responses.
								if (date1.after(date2) || date1.equals(date2)) {
									Calendar now = Calendar.getInstance();
									String s_date = now.get(Calendar.DAY_OF_MONTH)
											+ "-"
											+ Integer.toString(now.get(Calendar.MONTH) + 1)
											+ "-" + now.get(Calendar.YEAR);
									now.add(Calendar.MONTH, 3);
									String date3m = now.get(Calendar.DAY_OF_MONTH) + "-"
											+ Integer.toString(now.get(Calendar.MONTH) + 1)
											+ "-" + now.get(Calendar.YEAR);
									SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
									editor.putString("date_after3_month", date3m);
									editor.commit();

									final Dialog dialog = new Dialog(mcontext);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setCanceledOnTouchOutside(false);
									dialog.setContentView(R.layout.dialog_suggestion);
									dialog.getWindow().setGravity(Gravity.CENTER);
									// The dialog spans the full width with a transparent window
									// background, so only the layout's own drawing shows.
									dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
									TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancelbtn);
									TextView suggbtn = (TextView) dialog.findViewById(R.id.suggbtn);
									cancelbtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.cancel();
										}
									});
									suggbtn.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.cancel();
											// Which_data is a shared static set before the next
											// screen starts; finish removes this screen so Back
											// does not return to it.
											AppConstant.Which_data = 2;
											Intent i=new Intent(mcontext, EdunetTabActivity.class);
											startActivity(i);
											finish();
										}
									});
									dialog.show();

								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			};
		});
		// Start lengthy operation in a background thread
		background.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Get_Both_id is called before the ids are read into the request.
			all_stuff.Get_Both_id(mcontext);
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("student_id", AppConstant.Student_id);
			json_array.put(js_obj);
			url_call = mSettings.getDashNoticeApi() + json_array.toString();

			try {
				user_name.setText(AppConstant.Student_name);
				if (!AppConstant.Student_image.equalsIgnoreCase("null")
						&& !AppConstant.Student_image.equalsIgnoreCase("")) {
					String urlget = mSettings.getImageUrl()
							+ AppConstant.Student_image;
					// Unlike onCreate, there is no local file check and no placeholder here; an
					// empty name leaves the current image.
					Picasso.with(mcontext).load(urlget).into(student_image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("	Loading...");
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
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Renders two kinds of rows from one list: section headers with a next button and message rows
	 * with an icon.
	 */
	public class Row_Adapter_Screen extends ArrayAdapter<Item> {
		private final int INVALID = -1;
		protected int DELETE_POS = INVALID;
		Context context;
		ArrayList<Item> items;
		Activity aa;
		private LayoutInflater vi;
		JSONArray navDrawerItems;
		JSONArray jss;

		public Row_Adapter_Screen(Context context, ArrayList<Item> items,
				Activity a) {
			super(context, R.layout.dashboard_list_row, items);
			this.context = context;
			this.items = items;
			this.aa = a;
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call for either kind, so a recycled view of the other
			// kind is never used.
			View v = convertView;
			final Item i = items.get(position);
			if (i != null) {
				if (i.isSection()) {
					final SectionItem si = (SectionItem) i;
					v = vi.inflate(R.layout.list_item_section, null);
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);

					TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
					sectionView.setText(si.getTitle());

					TextView next_btn = (TextView) v.findViewById(R.id.next_btn);
					next_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The section title picks Which_data: NOTICES 1, GOOD NEWS 2,
							// ATTENTION 3; any other title keeps the previous value before
							// NoticeTabActivity starts.
							SectionItem si = (SectionItem) i;
							String sec_txt = si.getTitle();
							if (sec_txt.equalsIgnoreCase("NOTICES")) {
								AppConstant.Which_data = 1;
							} else if (sec_txt.equalsIgnoreCase("GOOD NEWS")) {
								AppConstant.Which_data = 2;
							} else if (sec_txt.equalsIgnoreCase("ATTENTION")) {
								AppConstant.Which_data = 3;
							}

							Intent i = new Intent(context,
									NoticeTabActivity.class);
							startActivity(i);
							finish();

						}
					});

				} else {
					final DashboardGetAndSet ei = (DashboardGetAndSet) i;
					v = vi.inflate(R.layout.dashboard_list_row, null);
					TextView txt_set = (TextView) v.findViewById(R.id.disc_txt);
					ImageView icon = (ImageView) v.findViewById(R.id.icon);
					String chnageStr = ei.getDescription().replaceAll(
							"<br />", "");
					// Only the exact text "<br />" is removed before HTML rendering; other break
					// forms still render as line breaks.
					txt_set.setText(Html.fromHtml(ei.getDescription()
							.replaceAll("<br />", "")));

					txt_set.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String title;
							// The GOOD NEWS and ATTENTION types get their own titles; NOTICES and
							// any unknown type share "NOTICES/HIGHLIGHTS".
							if (ei.getType_msg().equalsIgnoreCase("GOOD NEWS")) {
								title = "Good News";
							} else if (ei.getType_msg().equalsIgnoreCase(
									"ATTENTION")) {
								title = "Attention";
							} else {
								title = "NOTICES/HIGHLIGHTS";
							}
							all_stuff.DailogDetail(
									title,
									ei.getDescription().replaceAll(
											"<br />", ""),
									mcontext);
						}
					});

					// Only GOOD NEWS gets a different icon; NOTICES and every other type share the
					// attention icon.
					if (ei.getType_msg().equalsIgnoreCase("NOTICES")) {
						icon.setImageResource(R.drawable.attantion_icon);
					} else if (ei.getType_msg().equalsIgnoreCase("GOOD NEWS")) {
						icon.setImageResource(R.drawable.goodnews_icon);
					} else {
						icon.setImageResource(R.drawable.attantion_icon);
					}
				}
			}
			return v;
		}

	}

}
