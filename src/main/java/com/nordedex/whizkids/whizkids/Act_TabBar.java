/*
 * Backs screens that share one navigation menu. initialize_Bottombar looks up the menu rows and
 * registers this activity as their click listener. It shows or hides the offers row from stored
 * preferences, fills in the parent name and count, and highlights the row for the given tab
 * number. onClick maps each row to a target screen and skips the row matching the current tab.
 * Where several rows open the same activity, it sets AppConstant.Which_data first, then finishes
 * this activity. The logout row sends the parent id and GCM id to the server on a background
 * thread; a main-thread handler reads the reply and, on success, clears the login and opens
 * LoginScreen.
 */
package com.nordedex.whizkids.whizkids;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick serves every menu row, and rows are told
 * apart by comparing references against the fields below.
 */
public class Act_TabBar extends FragmentActivity implements View.OnClickListener {

	public static final String PREFS_NAME = "PrefsFile";

	// Declare context
	Context mcon;
	/**
	 * Menu rows; logout is the row with id seven_ll. All stay null until initialize_Bottombar
	 * runs, and clicks only arrive after it has registered the listeners.
	 */
	private LinearLayout one, two, three, four, five, six,logout, eight, nine, ten,
			communi, elevan, curri_ll, gdoc, aboutus_ll, feedbackll, offersll,resources_ll,smpl_fb_ll,welcome_ll,changepwd_ll;

	private ImageView changepwd_img,one_img, two_img, three_img, four_img, five_img,
			six_img,seven_img, eight_img, nine_img, ten_img, elevan_img,
			curri_img, gdoc_img,communi_img, aboutus_img, feedback_img, offers_img,
			resources_img,smpl_fb_img;

	private TextView one_txt, two_txt, three_txt, four_txt, five_txt, six_txt,
			seven_txt, eight_txt, nine_txt, ten_txt, communi_txt, elevan_txt,
			curri_txt, gdoc_txt, aboutus_txt, feedback_txt, offers_txt,
			resources_txt,smpl_fb_txt,communi_count, username_lbl,changepwd_txt;

	/**
	 * Number of the screen now showing, set by initialize_Bottombar; onClick skips navigation when
	 * the tapped row has this number. The default 0 matches no row, so every row navigates.
	 */
	private int tab_id = 0;
	private ImageView tvssoffer;
	Settings mSettings;
	/**
	 * Shared by the logout click, which shows it, and the logout thread and handler, which cancel
	 * it.
	 */
	ProgressDialog loading;
	GetAllStuff all_stuff;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set here; mSettings and loading are created only in this method, and the
		// logout path depends on both.
		mcon = this;
		mSettings = new Settings(mcon);
		loading = new ProgressDialog(mcon);
		all_stuff=new GetAllStuff();
	}// << on create

	// =========================================init views of bottom
	// bar=============================
	public void initialize_Bottombar(int tab) {

		mcon = this;
		all_stuff=new GetAllStuff();
		// Kept for onClick, which compares it with each row's own number before navigating.
		tab_id = tab;

		// Every id below must exist in the layout set before this call; findViewById returns null
		// for a missing one, and the setOnClickListener calls further down would then throw.
		welcome_ll = (LinearLayout) findViewById(R.id.welcome_ll);
		one = (LinearLayout) findViewById(R.id.one);
		two = (LinearLayout) findViewById(R.id.two);
		three = (LinearLayout) findViewById(R.id.three);
		four = (LinearLayout) findViewById(R.id.four);
		five = (LinearLayout) findViewById(R.id.five);
		six = (LinearLayout) findViewById(R.id.six);
		logout = (LinearLayout) findViewById(R.id.seven_ll);
		eight = (LinearLayout) findViewById(R.id.eight);
		nine = (LinearLayout) findViewById(R.id.nine);
		ten = (LinearLayout) findViewById(R.id.ten);

		communi = (LinearLayout) findViewById(R.id.communi);
		elevan = (LinearLayout) findViewById(R.id.elevan);
		curri_ll = (LinearLayout) findViewById(R.id.curri);
		gdoc = (LinearLayout) findViewById(R.id.gdoc);
		aboutus_ll = (LinearLayout) findViewById(R.id.aboutusll);
		feedbackll = (LinearLayout) findViewById(R.id.feedbackll);
		offersll= (LinearLayout) findViewById(R.id.offersll);
		resources_ll=(LinearLayout) findViewById(R.id.resources_ll);
		smpl_fb_ll=(LinearLayout) findViewById(R.id.smpl_fb_ll);
		changepwd_ll=(LinearLayout) findViewById(R.id.changepwdll);

		one_img = (ImageView) findViewById(R.id.one_img);
		two_img = (ImageView) findViewById(R.id.two_img);
		three_img = (ImageView) findViewById(R.id.three_img);
		four_img = (ImageView) findViewById(R.id.four_img);
		five_img = (ImageView) findViewById(R.id.five_img);
		six_img = (ImageView) findViewById(R.id.six_img);
		seven_img = (ImageView) findViewById(R.id.seven_img);
		eight_img = (ImageView) findViewById(R.id.eight_img);
		nine_img = (ImageView) findViewById(R.id.nine_img);
		ten_img = (ImageView) findViewById(R.id.ten_img);
		communi_img = (ImageView) findViewById(R.id.communi_img);
		elevan_img = (ImageView) findViewById(R.id.elevan_img);
		curri_img = (ImageView) findViewById(R.id.curri_img);
		gdoc_img = (ImageView) findViewById(R.id.gdoc_img);
		aboutus_img = (ImageView) findViewById(R.id.aboutus_img);
		feedback_img = (ImageView) findViewById(R.id.feedback_img);
		offers_img=(ImageView) findViewById(R.id.offers_img);
		resources_img=(ImageView) findViewById(R.id.resources_img);
		smpl_fb_img=(ImageView) findViewById(R.id.smpl_fb_img);
		changepwd_img=(ImageView) findViewById(R.id.changepwd_img);
		

		one_txt = (TextView) findViewById(R.id.one_txt);
		two_txt = (TextView) findViewById(R.id.two_txt);
		three_txt = (TextView) findViewById(R.id.three_txt);
		four_txt = (TextView) findViewById(R.id.four_txt);
		five_txt = (TextView) findViewById(R.id.five_txt);
		six_txt = (TextView) findViewById(R.id.six_txt);
		username_lbl=(TextView) findViewById(R.id.username_lbl);
		seven_txt = (TextView) findViewById(R.id.seven_txt);
		eight_txt = (TextView) findViewById(R.id.eight_txt);
		nine_txt = (TextView) findViewById(R.id.nine_txt);
		ten_txt = (TextView) findViewById(R.id.ten_txt);
		communi_txt = (TextView) findViewById(R.id.communi_txt);
		communi_count = (TextView) findViewById(R.id.communi_count);
		elevan_txt = (TextView) findViewById(R.id.elevan_txt);
		curri_txt = (TextView) findViewById(R.id.curri_txt);
		gdoc_txt = (TextView) findViewById(R.id.gdoc_txt);
		aboutus_txt = (TextView) findViewById(R.id.aboutus_txt);
		feedback_txt = (TextView) findViewById(R.id.feedback_txt);
		offers_txt = (TextView) findViewById(R.id.offers_txt);
		resources_txt = (TextView) findViewById(R.id.resources_txt);
		smpl_fb_txt= (TextView) findViewById(R.id.smpl_fb_txt);
		changepwd_txt=(TextView) findViewById(R.id.changepwd_txt);

		welcome_ll.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		logout.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		ten.setOnClickListener(this);

		communi.setOnClickListener(this);
		elevan.setOnClickListener(this);
		curri_ll.setOnClickListener(this);
		gdoc.setOnClickListener(this);
		aboutus_ll.setOnClickListener(this);
		feedbackll.setOnClickListener(this);
		offersll.setOnClickListener(this);
		resources_ll.setOnClickListener(this);
		smpl_fb_ll.setOnClickListener(this);
		changepwd_ll.setOnClickListener(this);

		tvssoffer = (ImageView) findViewById(R.id.tvssoffer);
		// The offers row and its badge are shown only when the stored offer_status equals
		// "Active", ignoring case. A missing value defaults to "" and hides both.
		SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String offer_status = settings.getString("offer_status", "");
		if (offer_status.equalsIgnoreCase("Active")) {
			offersll.setVisibility(View.VISIBLE);
			tvssoffer.setVisibility(View.VISIBLE);
		} else {
			offersll.setVisibility(View.GONE);
			tvssoffer.setVisibility(View.GONE);
		}
		try {

			// Get_LoginData returns "0" when nothing is stored; new JSONObject("0") then throws
			// and the catch leaves both labels unchanged. A missing parent_name likewise stops
			// before the count is set.
			JSONObject getdata = new JSONObject(Get_LoginData(getApplicationContext()));
			username_lbl.setText(getdata.getString("parent_name"));
			// Shows the stored count, for example " - 3", or " - 0" when none is stored.
			communi_count.setText(" - "+Get_BubbleCount(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Highlights the matching row with the selected background, icon and white text. There is
		// no case 7, which is the logout row, and none for the welcome row; these and any unknown
		// number highlight nothing.
		switch (tab) {
		case 1:
			one.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			one_img.setImageResource(R.drawable.one_sel);
			one_txt.setTextColor(Color.WHITE);
			break;

		case 2:
			two.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			two_img.setImageResource(R.drawable.two_sel);
			two_txt.setTextColor(Color.WHITE);
			break;

		case 3:
			three.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			three_img.setImageResource(R.drawable.three_sel);
			three_txt.setTextColor(Color.WHITE);
			break;

		case 4:
			four.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			four_img.setImageResource(R.drawable.four_sel);
			four_txt.setTextColor(Color.WHITE);
			break;
		case 5:
			five.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			five_img.setImageResource(R.drawable.five_sel);
			five_txt.setTextColor(Color.WHITE);
			break;

		case 6:
			six.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			six_img.setImageResource(R.drawable.six_sel);
			six_txt.setTextColor(Color.WHITE);
			break;

		case 8:
			eight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			eight_img.setImageResource(R.drawable.seven_sel);
			eight_txt.setTextColor(Color.WHITE);
			break;

		case 9:
			nine.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			nine_img.setImageResource(R.drawable.tf_selected);
			nine_txt.setTextColor(Color.WHITE);
			break;

		case 10:
			ten.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			ten_img.setImageResource(R.drawable.events_selected);
			ten_txt.setTextColor(Color.WHITE);
			break;
		case 11:
			communi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			communi_img.setImageResource(R.drawable.commu_selected);
			communi_txt.setTextColor(Color.WHITE);
			// The count label sits on this row, so it is turned white along with the row's text.
			communi_count.setTextColor(Color.WHITE);
			break;
		case 12:
			elevan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			elevan_img.setImageResource(R.drawable.tff_selected);

			elevan_txt.setTextColor(Color.WHITE);
			break;

		case 13:
			curri_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			curri_img.setImageResource(R.drawable.extra_curri_selected);

			curri_txt.setTextColor(Color.WHITE);
			break;

		case 14:
			gdoc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			gdoc_img.setImageResource(R.drawable.docsicon_selected);
			gdoc_txt.setTextColor(Color.WHITE);
			break;

		case 15:
			aboutus_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			aboutus_img.setImageResource(R.drawable.about_sel);
			aboutus_txt.setTextColor(Color.WHITE);
			break;
		case 16:
			feedbackll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			feedback_img.setImageResource(R.drawable.feedback_sel);
			feedback_txt.setTextColor(Color.WHITE);
			break;
			
		case 17:
			smpl_fb_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			smpl_fb_img.setImageResource(R.drawable.tf_selected);
			smpl_fb_txt.setTextColor(Color.WHITE);
			break;

		case 18:
			offersll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			offers_img.setImageResource(R.drawable.offers);
			offers_txt.setTextColor(Color.WHITE);
			break;

		case 19:
			resources_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			resources_img.setImageResource(R.drawable.resource_sel);
			resources_txt.setTextColor(Color.WHITE);
			break;
			
		case 20:
			changepwd_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.row_bg1));
			changepwd_img.setImageResource(R.drawable.change_pwd_sel);
			changepwd_txt.setTextColor(Color.WHITE);
			break;

		default:
			break;
		}

	}

	// ======================Handling click event of bottom bar
	// buttons=========
	@Override
	public void onClick(View v) {

		// Each navigation branch starts its target, applies the slide animation, then finishes
		// this activity so it leaves the back stack. The tab_id guard stops a row from reopening
		// the screen already showing.
		if (v == one) {
			if (tab_id != 1) {
				Intent i = new Intent(Act_TabBar.this, DashboardScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == two) {
			if (tab_id != 2) {
				// Rows two, three and four all open NoticeTabActivity and differ only by
				// Which_data 1, 2 and 3. Which_data is a shared static, so it has to be set before
				// startActivity.
				AppConstant.Which_data = 1;
				Intent i = new Intent(Act_TabBar.this, NoticeTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == three) {
			if (tab_id != 3) {
				AppConstant.Which_data = 2;
				Intent i = new Intent(Act_TabBar.this, NoticeTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == four) {
			if (tab_id != 4) {
				AppConstant.Which_data = 3;
				Intent i = new Intent(Act_TabBar.this, NoticeTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == five) {
			if (tab_id != 5) {
				Intent i = new Intent(Act_TabBar.this,
						SchoolCalendarScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == six) {
			if (tab_id != 6) {
				Intent i = new Intent(Act_TabBar.this, AttendanceScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == eight) {
			if (tab_id != 8) {
				AppConstant.Which_data = 1;
				Intent i = new Intent(Act_TabBar.this, ExamTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == nine) {
			if (tab_id != 9) {
				// Rows nine and smpl_fb_ll both open FeebackTabActivity with Which_data 1, and
				// elevan opens it with 2. They differ only in the tab number that suppresses the
				// click (9, 17 and 12).
				AppConstant.Which_data = 1;
				Intent i = new Intent(Act_TabBar.this, FeebackTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == ten) {
			if (tab_id != 10) {
				Intent i = new Intent(Act_TabBar.this, EventsScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == communi) {
			if (tab_id != 11) {
				Intent i = new Intent(Act_TabBar.this, InBoxScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == elevan) {
			if (tab_id != 12) {
				AppConstant.Which_data = 2;
				Intent i = new Intent(Act_TabBar.this, FeebackTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		} else if (v == welcome_ll) {
			// The welcome row has no tab number and no guard, so it navigates from any screen.
			Intent i = new Intent(Act_TabBar.this, InformationScreen.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			finish();
		} 

		else if (v == curri_ll) {
			if (tab_id != 13) {

				Intent i = new Intent(Act_TabBar.this, ExtraCurriScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == gdoc) {
			if (tab_id != 14) {
				Intent i = new Intent(Act_TabBar.this,
						GenralDocumentScreen.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == aboutus_ll) {
			if (tab_id != 15) {
				// The about-us and feedback rows share EdunetTabActivity and are told apart by
				// Which_data 1 and 2.
				AppConstant.Which_data = 1;
				Intent i = new Intent(Act_TabBar.this, EdunetTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == feedbackll) {
			if (tab_id != 16) {
				AppConstant.Which_data = 2;
				Intent i = new Intent(Act_TabBar.this, EdunetTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if (v == smpl_fb_ll) {
			if (tab_id != 17) {
				AppConstant.Which_data = 1;
				Intent i = new Intent(Act_TabBar.this, FeebackTabActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}

		else if (v == offersll) {
			if (tab_id != 18) {
				Intent i = new Intent(Act_TabBar.this, OffersCategory.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if (v == resources_ll) {
			if (tab_id != 19) {
				Intent i = new Intent(Act_TabBar.this, SchoolResources.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		else if(v == changepwd_ll){
			if (tab_id != 20) {
				Intent i = new Intent(Act_TabBar.this, ChangePasswordActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				finish();
			}
		}
		
		else if (v == logout) {
			
			// Logout has no tab guard. It reads the parent id from the stored login JSON and the
			// stored GCM id, then wraps them as a one-element array such as
			// [{"parent_id":"7","gcm_id":"x"}].
			try {
				String parent_id = new JSONObject(all_stuff.Get_LoginData(mcon)).getString("id");
				String gcm = all_stuff.Get_Gcm_string(mcon);
				JSONArray final_send=new JSONArray();
				JSONObject final_obj=new JSONObject();
				final_obj.put("parent_id", parent_id);
				final_obj.put("gcm_id", gcm);
				final_send.put(final_obj);
				
				
				
				// The array's JSON text goes straight onto the end of the address returned by
				// clearGCMdb().
				String url_listing = mSettings.clearGCMdb()+final_send.toString();
				Log.e("Final url", ""+url_listing);
				// Offline, only an error dialog shows and nothing is sent. Online, the dialog
				// cannot be dismissed by touch or back, so it stays up until the logout thread or
				// its handler cancels it.
				if (all_stuff.isNetworkAvailable(mcon)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod_logout(url_listing);
				} else {
					//Internet Not Available
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcon);
				}
				
			} catch (Exception e) {
				// Any failure here is only printed, and the user stays logged in. This includes
				// absent login data, where "0" is not a JSON object.
				e.printStackTrace();
			}

		}
		

	}
	
	/**
	 * Returns the stored login JSON text, or "0" when none has been saved. Callers parse the
	 * result, so they must expect "0", which does not parse as a JSON object.
	 */
	public String Get_LoginData(Context mContext) {
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		String ss = settings.getString("getdata", null);
		if(ss!=null){
			result = settings.getString("getdata", null);
		}
		return result;
	}
	
	/**
	 * Returns the stored count as text, or "0" when none is stored; the text is shown as-is and
	 * not checked to be numeric.
	 */
	public String Get_BubbleCount(Context mContext) {
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("buublecount", Context.MODE_PRIVATE);
		String ss = settings.getString("bubble", null);
		if(ss!=null){
			result = settings.getString("bubble", null);
		}
		return result;
	}
	
	//-----------------------------------Logout: clear GCM registration on server--------------------------------------
	public void SyncMethod_logout(final String GetUrl) {
		// The network call runs off the calling thread, and its reply is passed back through
		// handler11.
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {

					// Surrounding whitespace is trimmed before the request is made.
					String Url = GetUrl.trim();
					String SetServerString = all_stuff.fetchResult1(Url);
					// Thread has finished its work, pass msg to the handler
					threadMsg(SetServerString);
				}

				catch (Throwable t) {
					// just end the background thread
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}

			}

			// A non-empty reply is wrapped in a Bundle under "message" for handleMessage. An empty
			// reply skips the handler, closes the dialog and shows a connection error instead.
			private void threadMsg(String msg) {
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcon);
				}
			}

			// The handler is a field of the Runnable, which is built on the thread that calls
			// SyncMethod_logout, so handleMessage runs on that thread's looper. Called from
			// onClick, that is the main thread.
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					// The dialog is cancelled before parsing, so it closes even when the reply is
					// malformed.
					loading.cancel();
					try {
						// The reply must be a JSON array whose first object has a status field.
						// Status "0" keeps the user logged in and shows a retry alert. Any other
						// value, say "1", clears the stored login through Clear_Login and opens
						// LoginScreen. Parse errors are only printed.
						JSONArray root = new JSONArray(aResponse);
						String status = root.getJSONObject(0).getString("status");
						if (status.equalsIgnoreCase("0")) {
							all_stuff.DailogShow("Alert!", "Please try again.", mcon);
						}
						else{			
							all_stuff.Clear_Login(mcon);
							Intent i = new Intent(Act_TabBar.this, LoginScreen.class);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
							finish();	  
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

		});

		// Returns at once; the result arrives later through handler11.
		background.start();
	}

	
	

}// << Main class
