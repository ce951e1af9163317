/*
 * Shows a splash screen, then after a fixed delay decides where the app goes next. With a network
 * and a saved login, it asks a server for the current app version of the saved school on a
 * background thread. A main-thread handler compares the reply with the installed version. That
 * result, the stored GCM string, the login data and a saved date then choose between the login
 * screen, the update screen, the information screen or a store dialog. Offline, an error dialog is
 * shown and no screen is started.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.utilities.SessionData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Whether the app may continue. The response handler sets it, and it stays true until a reply
	 * with flag "1" and a different version sets it false.
	 */
	Boolean versioncheck = true;
	// for delayed execution of code
	private static int SPLASH_TIME_OUT = 5000;

	Context mcontext;
	GetAllStuff all_stuff;
	TextView lbl_link;
	Settings mSettings;
	ProgressDialog loading;
	private SessionData sessionData;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		mcontext = this;
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);
		loading = new ProgressDialog(mcontext);
		sessionData = new SessionData(mcontext);

		// log the extras passed with the launching intent
		if (all_stuff.isNetworkAvailable(mcontext)
				&& getIntent().getExtras() != null) {
			// Extras are logged only when the network is up and the launching intent carries a
			// bundle; each key and value goes to the error log.
			for (String key : getIntent().getExtras().keySet()) {
				Object value = getIntent().getExtras().get(key);
				Log.e("Whiz Kids GCM", "Key: " + key + " Value: " + value);

				sessionData.getObjectAsString(SessionData.USER_TOKEN);
			}
		}

		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html
				.fromHtml("<a href=\"http://studio.example\">Example Software Studio</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());

		// Runs on the main thread after SPLASH_TIME_OUT, so SyncMethod below is called from the
		// main thread and its handler is bound there.
		new Handler().postDelayed(new Runnable() {
			// Showing splash screen with a timer
			@Override
			public void run() {

				if (all_stuff.isNetworkAvailable(mcontext)) {
					String check_one = all_stuff.Get_LoginData(mcontext);
					// A stored login value of "0" means no saved login, so the version check is
					// skipped and the user goes straight to login.
					if (check_one.equalsIgnoreCase("0")) {
						Intent i = new Intent(MainActivity.this,
								LoginScreen.class);
						startActivity(i);
						finish();
					} else {

						try {
							// The request is a one-element JSON array holding the school id,
							// appended as plain text after the version API base URL, e.g. base +
							// [{"school_id":"12"}].
							JSONArray version_array = new JSONArray();
							JSONObject version_obj = new JSONObject();
							version_obj.put("school_id", ""
									+ mSettings.getSchooolId());
							version_array.put(version_obj);
							Log.e("ApiVersion", ""
									+ mSettings.getApiTypeVersion());
							String url_version = mSettings
									.getVersionApiType()
									+ version_array
											.toString();

							SyncMethod(url_version);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// Offline, only a dialog is shown; the splash activity stays open and the
					// check is not retried.
					all_stuff
							.DailogShow(
									"Error!",
									"The Internet connection appears to be offline.",
									mcontext);
				}

			}
		}, SPLASH_TIME_OUT);

	}

	/**
	 * When the GCM-check marker reads "0", clears the stored GCM data and then saves the marker.
	 */
	public void CheckGcm(Context mcontext) {
		String abc = all_stuff.Get_GcmCheckNew(mcontext);

		if (abc.equalsIgnoreCase("0")) {
			all_stuff.Clear_GCM(mcontext);
			all_stuff.Save_GcmCheckNew(mcontext);
		}
	}

	/**
	 * Fetches GetUrl on a new thread and passes a non-empty reply to handler11. The value returned
	 * is versioncheck as it stands when the thread starts, before the reply is handled.
	 */
	public Boolean SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String SetServerString = "";
					SetServerString = fetchResult(GetUrl);

					threadMsg(SetServerString);
				} catch (Throwable t) {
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
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			// Handler that receives the server response from the thread
			private final Handler handler11 = new Handler() {

				// handler11 is created when this Runnable is constructed, on the thread that
				// called SyncMethod, so handleMessage runs on that thread's looper and can start
				// activities.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.e("Response Version", ">>" + aResponse);

					try {

						// Expects one JSON object with version_name, version_code, school_id and
						// flag. A missing key throws, is caught below, and leaves the splash on
						// screen.
						JSONObject vdata = new JSONObject(aResponse);

						String vname = vdata.getString("version_name");
						String vcode = vdata.getString("version_code");
						vdata.getString("school_id");
						String flagget = vdata.getString("flag");

						// Flag "0" only marks an update as available when the name or code
						// differs, and still lets the user in. Flag "1" blocks on any difference,
						// e.g. installed code "7" against server code "8" sets versioncheck false.
						// Any other flag touches neither field, so earlier values stand.
						if (flagget.equalsIgnoreCase("0")) {
							if (all_stuff.getVersionName(mcontext)
									.equalsIgnoreCase(vname)
									&& all_stuff.getVersionCode(mcontext)
											.equalsIgnoreCase(vcode)) {
								versioncheck = true;
								AppConstant.version_flag = false;
							} else {
								versioncheck = true;
								AppConstant.version_flag = true;
							}

						} else if (flagget.equalsIgnoreCase("1")) {
							if (all_stuff.getVersionName(mcontext)
									.equalsIgnoreCase(vname)
									&& all_stuff.getVersionCode(mcontext)
											.equalsIgnoreCase(vcode)) {
								versioncheck = true;
								AppConstant.version_flag = false;
								Log.e("Verson my", ">>versioncheck true");
							} else {
								versioncheck = false;
								AppConstant.version_flag = true;
								Log.e("Verson my", ">>versioncheck false");
							}
						}

						if (versioncheck) {
							String gccm = all_stuff.Get_Gcm_string(mcontext);
							Log.e(">>>", ">>>" + gccm);
							// An empty GCM string forces a fresh login: the saved login is cleared
							// and the GCM marker saved before the login screen opens.
							if (gccm.equalsIgnoreCase("")) {
								Log.e(">if>", ">>>" + gccm);
								all_stuff.Clear_Login(mcontext);
								all_stuff.Save_GcmCheckNew(mcontext);
								Intent i = new Intent(MainActivity.this,
										LoginScreen.class);
								startActivity(i);
								finish();

							} else {
								Log.e(">else>>", ">>>" + gccm);
								String check_one = all_stuff
										.Get_LoginData(mcontext);
								if (check_one.equalsIgnoreCase("0")) {

									Log.e(">>else >", "11111>>>" + gccm);
									Intent i = new Intent(MainActivity.this,
											LoginScreen.class);
									startActivity(i);
									finish();
								} else {

									// The update screen is offered only when the date saved under
									// current_date in MyPref differs from today in dd-MM-yyyy
									// form. If they match, an available update is passed over and
									// the information screen opens.
									Calendar c = Calendar.getInstance();
									SimpleDateFormat df = new SimpleDateFormat(
											"dd-MM-yyyy");
									String currentdate = df.format(c.getTime());
									SharedPreferences prefs = mcontext
											.getSharedPreferences("MyPref",
													Context.MODE_PRIVATE);
									String cdate = prefs.getString(
											"current_date", "");

									if(!currentdate.equals(cdate)){
										if (AppConstant.version_flag) {
											Intent i = new Intent(
													MainActivity.this,
													UpdateActivity.class);
											startActivity(i);
											finish();
										} else {
											Intent i = new Intent(
													MainActivity.this,
													InformationScreen.class);
											startActivity(i);
											finish();
										}
									}else{
										Intent i = new Intent(
												MainActivity.this,
												InformationScreen.class);
										startActivity(i);
										finish();
									}
								}
							}

						} else {

							// Reached only when flag "1" reported a different version name or
							// code.
							all_stuff
									.DailogShowPlaystore(
											"Alert!",
											"The app version is too old. Please update the app to proceed.",
											mcontext, MainActivity.this);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			};

		});

		background.start();

		return versioncheck;
	}

	public String fetchResult(String URLSTRING) {

		// Joins the reply lines with no separators. Any failure, including a malformed URL, is
		// printed, and whatever was read so far is returned, possibly an empty string.
		StringBuilder builder = new StringBuilder();
		try {
			URL url = new URL(URLSTRING);
			URLConnection urlConnection = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();
	}
}
