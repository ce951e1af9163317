/*
 * Lets a user set a new password for the user id passed in the launching intent. The OK button
 * validates the two fields, builds a one-element JSON array with the trimmed password and the user
 * id, URL-encodes it onto the new-password URL and shows a blocking progress dialog.
 * PasswordSyncMethod fetches that URL on a background thread and hands the reply to a main-thread
 * handler. The handler closes the dialog and either reports failure or returns to the login
 * screen; Cancel also returns there.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPassword extends Activity{

	Context mcontext;
	Settings mSettings;
	GetAllStuff all_stuff;
	EditText et_new_pwd,et_confirm_pwd;
	Button btn_ok,btn_cancel;
	ProgressDialog loading;
	/**
	 * Null when the intent has no extras; sent as the user_id value of the request.
	 */
	String user_id = "";
	TextView lbl_link;
	
	/**
	 * Rebuilt on every OK press so an earlier attempt's entries are not carried into a new
	 * request.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password);
		
		mcontext = this;
		mSettings = new Settings(mcontext);
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		
		btn_ok = (Button) findViewById(R.id.btn_fok);
		btn_cancel = (Button) findViewById(R.id.btn_fcancel);
		et_new_pwd = (EditText) findViewById(R.id.Edit_newpwd);
		et_confirm_pwd = (EditText) findViewById(R.id.Edit_confirmpwd);
		lbl_link = (TextView) findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html
				.fromHtml("<a href=\"http://studio.example\">Example Software Studio</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
		
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			user_id = null;
		} else {
			user_id = extras.getString("user_id");
		}
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent dash = new Intent(mcontext, LoginScreen.class);
				// CLEAR_TOP reuses a login screen already in the back stack and removes the
				// activities above it.
				dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dash);
				finish();

			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String new_pwd = et_new_pwd.getText().toString();
				String confirm_pwd = et_confirm_pwd.getText().toString();
				
				// Checks run in order: empty field, then length under 6 on the untrimmed text,
				// then mismatch. Only the first failing check shows a dialog, e.g. "abc12" fails
				// on length even when both fields match.
				if(new_pwd.equals("") || confirm_pwd.equals("")){
					all_stuff.DailogShow("Error!", "Please enter both fields.",mcontext);
				}else{
					if(new_pwd.length() < 6){
						all_stuff.DailogShow("Error!", "Password should have minimum 6 character.",mcontext);
					}else{
						if(new_pwd.equals(confirm_pwd)){
							// Only the new password is trimmed, after the checks above, and that
							// trimmed value is what is sent.
							new_pwd = et_new_pwd.getText().toString().trim();
							
							try {

								json_array = new JSONArray();
								js_obj = new JSONObject();

								js_obj.put("password", new_pwd);
								js_obj.put("user_id", user_id);

								json_array.put(js_obj);

								// The JSON text is URL-encoded so its brackets, quotes and colons
								// survive as part of the URL.
								url_call = mSettings.getnewpasswordUrl()
										+ URLEncoder.encode(json_array.toString());

								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								// Non-cancelable, so it closes only through loading.cancel() in
								// the thread or handler below.
								loading.setCancelable(false);
								loading.show();
								PasswordSyncMethod(url_call, json_array);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
						}
						else{
							all_stuff.DailogShow("Error!", "New Password and Confirm Password should be same.",mcontext);
						}
					}
					
				}
				
			}
		});
	}
	
/**
 * handler11 is built when the Runnable is constructed, on the main thread that handles the click,
 * so handleMessage runs there.
 */
public void PasswordSyncMethod(final String GetUrl, final JSONArray dataget) {

		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();

					String SetServerString = "";
					SetServerString = fetchResult(url);

					threadMsg(SetServerString);
				} catch (Throwable t) {
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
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

			// Handler that receives the server response from the thread
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					loading.cancel();

					try {
						// The reply must be a JSON array whose first object holds status. A status
						// of "0" means failure; any other value counts as success, including a
						// missing status, which optString reads as an empty string.
						JSONArray new_data_array = new JSONArray(aResponse);

						JSONObject jsonobject = new_data_array
								.getJSONObject(0);
						String success_status = jsonobject
								.optString("status");
						if (success_status.equalsIgnoreCase("0")) {
							all_stuff.DailogShow(
									"Error!",
									"Password not Reset.",
									mcontext);
						} else {
							Toast.makeText(mcontext,
									"Password Reset sucessfully.",
									Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(NewPassword.this,
									LoginScreen.class);
							startActivity(i);
							finish();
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
 * Lines are joined without separators, and any failure returns what was read so far. An empty
 * result is reported by threadMsg as a connection error.
 */
public String fetchResult(String URLSTRING) {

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
