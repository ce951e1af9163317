/*
 * Android activity class that acts as a helper library. It saves and reads small string values in
 * several private SharedPreferences files: login JSON, school and student ids, push-token flags,
 * calendar data and a bubble count. It also downloads URL bodies as text, checks connectivity and
 * shows dialogs. Most getters return "0" when a key is missing; Get_Gcm_string returns "".
 * Get_Both_id instead copies the saved ids into static AppConstant fields. The two Sync methods
 * fetch on a new thread and hand any non-empty reply, through a Handler, to a save method, so the
 * stored value changes later, not when the call returns.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllStuff extends Activity {

	/**
	 * Set to this in onCreate. Every helper below takes its own Context argument and uses that
	 * instead of this field.
	 */
	Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
	}

	public boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout and compares them as ordered constants, so both
		// LARGE and XLARGE screens count as tablets, while SMALL and NORMAL screens do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void Save_LoginData(JSONObject userid, Context mcontext) {
		// The whole JSON object is stored as one string under "getdata", replacing any earlier
		// login. Get_LoginData returns exactly this text.
		SharedPreferences settings = mcontext.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("getdata", userid.toString());
		// commit writes synchronously, so a read made straight after this call sees the new value.
		editor.commit();

	}

	public String Get_LoginData(Context mContext) {
		// "0" stands for no saved login, both before the first save and after Clear_Login empties
		// the file.
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		String ss = settings.getString("getdata", null);
		if (ss != null) {
			result = settings.getString("getdata", null);
		}
		return result;
	}

	public void Save_Ids(String scholl_id, String student_id, String class_id, Context mcontext, String st_image, String st_name, String divi_id, String acc_id, String division, String stand) {
		// All nine values go into the "SSData" file in one commit. Get_Both_id treats the presence
		// of "sc_id" as the sign that this method has run.
		SharedPreferences settings = mcontext.getSharedPreferences("SSData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sc_id", scholl_id);
		editor.putString("st_id", student_id);
		editor.putString("class_id", class_id);
		editor.putString("st_image", st_image);
		editor.putString("st_name", st_name);
		editor.putString("divi_id", divi_id);
		editor.putString("acc_id", acc_id);
		editor.putString("division", division);
		editor.putString("stand", stand);
		editor.commit();

	}

	public String Get_Both_id(Context mContext) {
		// result is never reassigned, so this method always returns "0". Its real output is the
		// AppConstant fields it sets.
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("SSData", Context.MODE_PRIVATE);
		String ss = settings.getString("sc_id", null);
		if (ss != null) {
			// Keys absent from the file load as null into AppConstant, because null is the default
			// passed to each getString.
			AppConstant.School_id = settings.getString("sc_id", null);
			AppConstant.Student_id = settings.getString("st_id", null);
			AppConstant.Class_id = settings.getString("class_id", null); // class

			AppConstant.Student_image = settings.getString("st_image", null);
			AppConstant.Student_name = settings.getString("st_name", null);

			AppConstant.Division_id = settings.getString("divi_id", null);
			AppConstant.academic_year_id = settings.getString("acc_id", null);
			AppConstant.Division_Show = settings.getString("division", null);
			AppConstant.Standard = settings.getString("stand", null);
		} else {
			// Only the school and student ids are reset here. Class, division, name, image, year
			// and standard keep whatever values AppConstant already held.
			AppConstant.School_id = "0";
			AppConstant.Student_id = "0";

		}
		return result;
	}

	// save gcm stored flag
	public void Save_Gcm(Context mcontext) {
		SharedPreferences settings = mcontext.getSharedPreferences("Gcm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The flag is the fixed string "1", so Get_Gcm returns "1" once this has run and "0" after
		// Clear_GCM.
		editor.putString("gcmstore", "1");
		editor.commit();

	}

	public String Get_Gcm(Context mContext) {
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("Gcm", Context.MODE_PRIVATE);
		String ss = settings.getString("gcmstore", null);
		if (ss != null) {
			result = settings.getString("gcmstore", null);
		}
		return result;
	}

	public void Clear_Login(Context mcontext) {
		SharedPreferences preferences = mcontext.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		// Logging out also clears both push-token files. The "Gcmnew" flag is left in place.
		Clear_GCM(mcontext);
	}

	public void Clear_GCM(Context mcontext) {
		SharedPreferences preferences = mcontext.getSharedPreferences("Gcm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		// clear gcm string
		SharedPreferences preferences1 = mcontext.getSharedPreferences("Gcm_string", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor11 = preferences1.edit();
		editor11.clear();
		editor11.commit();
	}

	// save gcm key string
	public void Save_Gcm_string(Context mcontext, String gcm_string) {
		SharedPreferences settings = mcontext.getSharedPreferences("Gcm_string", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("gcmstore_string", gcm_string);
		editor.commit();

	}

	public String Get_Gcm_string(Context mContext) {
		// Unlike the other getters, the missing-value result here is an empty string rather than
		// "0".
		String result = "";
		SharedPreferences settings = mContext.getSharedPreferences("Gcm_string", Context.MODE_PRIVATE);
		String ss = settings.getString("gcmstore_string", null);
		if (ss != null) {
			result = settings.getString("gcmstore_string", null);
		}
		return result;
	}

	// get the result of url
	public String fetchResult(String urlString) throws JSONException {
		StringBuilder builder = new StringBuilder();
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			// Lines are appended without separators, so a two-line body "a" and "b" comes back as
			// "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {

		}
		// Any failure, such as a bad URL, no network or a dropped connection, is caught above. The
		// caller then gets an empty string or only the text read before the error.
		return builder.toString();
	}

	// check for network connection
	public boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Returns true as soon as any network reports CONNECTED. It returns false when
				// there is no ConnectivityManager, no network list, or no connected entry.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void DailogShow(final String msg, final String titlemsg, final Context mcontext) {
		// A request's worker thread has no looper for the dialog, so it is shown from the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// The recursive call runs on the main thread, so the check above passes and
					// the dialog is built there.
					DailogShow(msg, titlemsg, mcontext);
				}
			});
			return;
		}
		// Errors while building the dialog, for example a context that cannot host a window, are
		// swallowed, and no dialog appears.
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dilogall_all);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText(msg);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(titlemsg);

			TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// cancel only closes the dialog; the calling screen keeps running.
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {

		}
	}

	// calendare year
	public void Save_CalYear(String caldata, Context mcontext) {
		SharedPreferences settings = mcontext.getSharedPreferences("calyear", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The whole server reply is kept as one raw string. Get_CalYear returns it, or "0" if
		// nothing was saved.
		editor.putString("caly", caldata);
		editor.commit();
	}

	public String Get_CalYear(Context mContext) {
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("calyear", Context.MODE_PRIVATE);
		String ss = settings.getString("caly", null);
		if (ss != null) {
			result = settings.getString("caly", null);
		}
		return result;
	}

	// sync method for receiving and sending data
	public void SyncMethodBubbleCount(final Context mcontext, JSONArray data, final String urlbubble) {
		Thread background = new Thread(new Runnable() {
			// After call for background.start this run method call
			public void run() {
				try {
					// The array's JSON text is appended directly to the base URL. Base "…?q=" with
					// array [1,2] gives "…?q=[1,2]". trim then removes only leading and trailing
					// whitespace.
					String aODATA_SERVICE_URL = urlbubble + data.toString();
					aODATA_SERVICE_URL = aODATA_SERVICE_URL.trim();
					String SetServerString = "";
					// Create Request to server and get response
					SetServerString = fetchResult(aODATA_SERVICE_URL);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// just end the background thread
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty reply is not posted, so a failed fetch leaves the previously saved
				// bubble count unchanged.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}
			}

			// Define the Handler that receives messages from the thread
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					try {
						// bubble count saving
						Save_BubbleCount(aResponse, mcontext);

					} catch (Exception e) {
					}
				}
			};
		});
		// Start Thread
		background.start(); // After call start method thread called run Method
	}

	// save bubble count
	public void Save_BubbleCount(String count, Context mcontext) {
		// The file name "buublecount" must match whatever code reads the count back, spelling
		// included.
		SharedPreferences settings = mcontext.getSharedPreferences("buublecount", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bubble", count);
		editor.commit();

	}

	public void SyncMethodCalender(final Context mcontext, JSONArray data, final String url_get) {
		Thread background = new Thread(new Runnable() {
			// After call for background.start this run method call
			public void run() {
				try {
					// Same request pattern as SyncMethodBubbleCount: the base URL plus the array's
					// JSON text, trimmed, with the reply delivered by the Handler below.
					String aODATA_SERVICE_URL = url_get + data.toString();
					aODATA_SERVICE_URL = aODATA_SERVICE_URL.trim();
					String SetServerString = "";
					// Create Request to server and get response
					SetServerString = fetchResult(aODATA_SERVICE_URL);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// just end the background thread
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
				}
			}

			// Define the Handler that receives messages from the thread
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					try {
						// calendare data saving
						Save_CalYear(aResponse, mcontext);

					} catch (Exception e) {
					}
				}
			};
		});
		// Start Thread
		background.start(); // After call start method thread called run Method
	}

	// get the result of url
	public String fetchResult1(String urlString) throws JSONException {
		// Works the same as fetchResult: lines are joined without separators and errors produce an
		// empty or partial string.
		StringBuilder builder = new StringBuilder();
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {

		}
		return builder.toString();
	}

	// save gcm check flag
	public void Save_GcmCheckNew(Context mcontext) {
		SharedPreferences settings = mcontext.getSharedPreferences("Gcmnew", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// This flag lives in its own "Gcmnew" file, which Clear_GCM does not touch, so it survives
		// logout.
		editor.putString("gcmnew", "1");
		editor.commit();

	}

	public String Get_GcmCheckNew(Context mContext) {
		String result = "0";
		SharedPreferences settings = mContext.getSharedPreferences("Gcmnew", Context.MODE_PRIVATE);
		String ss = settings.getString("gcmnew", null);
		if (ss != null) {
			result = settings.getString("gcmnew", null);
		}
		return result;
	}

	public void DailogDetail(String msg, String titlemsg, Context mcontext) {
		// Unlike DailogShow, this method does not switch to the main thread, so it must be called
		// there.
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dilogall_detail);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			// Html.fromHtml renders markup such as <b> in both strings, where DailogShow sets
			// plain text.
			title_one.setText(Html.fromHtml(msg));
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(Html.fromHtml(titlemsg));

			TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		} catch (Exception e) {

		}
	}

	public void DailogShowPlaystore(String msg, String titlemsg, final Context mcontext, final Activity aa) {
		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dilogall_all);
			dialog.getWindow().setGravity(Gravity.CENTER);

			dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
			title_one.setText(msg);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(titlemsg);

			TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Tries the store app's market URI first. If no activity handles it, the
						// same package id is opened as a web page instead.
						mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppConstant.packagename)));
					} catch (ActivityNotFoundException anfe) {
						mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstant.packagename)));
					} catch (Exception e) {
						mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConstant.packagename)));
					}
					// After either launch the dialog closes and the given activity finishes, so
					// the user leaves that screen whichever way the store opened.
					dialog.cancel();
					aa.finish();
				}
			});
			dialog.show();
		} catch (Exception e) {

		}
	}

	// get the version code of application
	public String getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		String s = "0";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// versionCode is turned into a decimal string, for example 12 becomes "12". "0" is
			// returned if the package lookup fails.
			s = String.valueOf(pi.versionCode);
		} catch (NameNotFoundException e) {
		}
		return s;
	}

	// get the version name of application
	public String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String s = "0";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Returns the versionName text as set for the installed package, or "0" if the lookup
			// throws.
			s = pi.versionName;
		} catch (NameNotFoundException e) {
		}
		return s;
	}

}
