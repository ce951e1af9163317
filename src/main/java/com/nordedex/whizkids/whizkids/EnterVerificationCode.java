/*
 * Lets the user submit a verification code and, if the server accepts it, opens the new-password
 * screen. The OK handler checks that the code is non-empty and that a network is available, builds
 * a one-element JSON array from the user id and code, and shows a progress dialog that the user
 * cannot dismiss. It then calls verifycodeSyncMethod, which runs fetchResult on a new thread and
 * passes the body to a Handler. The Handler closes the dialog and reads the reply.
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

import com.nordedex.whizkids.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterVerificationCode extends Activity{

	Button  btn_ok,btn_cancel;
	Context mcontext;
	EditText et_vcode;
	TextView lbl_link;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	Settings mSettings;
	/**
	 * user_id comes from the "user_id" intent extra, or is null when the intent has no extras; it
	 * is sent to the server and forwarded to NewPassword.
	 */
	String user_id ="",url_call;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_verification_code);
		
		this.mcontext=this;
		
		mSettings = new Settings(mcontext);
		
		all_stuff=new GetAllStuff();
		
		loading = new ProgressDialog(mcontext);
		
		btn_ok=(Button)findViewById(R.id.btn_ok);
		
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		
		et_vcode=(EditText)findViewById(R.id.verif_code);
		
		lbl_link=(TextView)findViewById(R.id.lbl_txt1);
		lbl_link.setText(Html.fromHtml("<a href=\"http://vendor.example\">Acme Software</a>"));
		lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
		
		Bundle extras = getIntent().getExtras();
		if(extras ==null) {
			user_id = null;
		}
		else {
			user_id= extras.getString("user_id");
		}
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dash = new Intent(mcontext,LoginScreen.class);
    			// With CLEAR_TOP, an existing LoginScreen in the task is reused and the activities
    			// above it are removed.
    			dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(dash);
				finish(); 		      		
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This test uses the untrimmed text, while the code actually sent is trimmed
				// below.
				if (et_vcode.getText().toString().equalsIgnoreCase("")) {
					all_stuff.DailogShow("Error!", "Please enter verification code.", mcontext);
				}
				else {
					if (all_stuff.isNetworkAvailable(mcontext)) {
						
						String verif_code= et_vcode.getText().toString().trim();
						
						try {
							
							// A fresh array and object are built on every click, so repeated
							// attempts never add extra entries to the shared fields.
							json_array= new JSONArray();
							
							js_obj = new JSONObject();
							
							js_obj.put("user_id",user_id);
							
							js_obj.put("v_code",verif_code);
							
							json_array.put(js_obj);
							
							// For example, user "42" and code "1234" give the base URL followed by
							// [{"user_id":"42","v_code":"1234"}].
							url_call=mSettings.getverifyCodeUrl()+json_array.toString();

							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							// Because the dialog is not cancelable, it stays up until the Handler
							// or an error path cancels it.
							loading.setCancelable(false);
							loading.show();
							
							verifycodeSyncMethod(url_call, json_array);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",
								mcontext);
					}
				}
				
			}
		});
		
	}
	
	public void verifycodeSyncMethod(String GetUrl, final JSONArray dataget) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					String SetServerString = "";
					
					String Url = GetUrl;

					Url = Url.trim();

					// The blocking network read runs here on the worker thread, not on the UI
					// thread.
					SetServerString = fetchResult(Url);
					
					threadMsg(SetServerString);
					
				} catch (Throwable t) {
					// Any throwable closes the dialog, so the screen is not left blocked behind
					// it.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty string means fetchResult read nothing, which includes the case where it
				// caught an exception.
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

			// Handles the server response on the UI thread
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					
					String aResponse = msg.getData().getString("message");
					
					loading.cancel();
					
					try {
												
						JSONArray obj= new JSONArray(aResponse);
						
						// The reply must be a JSON array whose first object holds "codestatus".
						// Only "0" rejects the code; any other value, or a missing key (optString
						// gives ""), continues to NewPassword.
						if(obj.getJSONObject(0).optString("codestatus").equalsIgnoreCase("0")) {
							
							all_stuff.DailogShow("Error!", "Entered Verification Code is wrong..", mcontext);
						}
						else {
							
							
							Intent i =new Intent(EnterVerificationCode.this,NewPassword.class);
							// NewPassword receives the same user id that was verified.
							i.putExtra("user_id",user_id);
							startActivity(i);
							finish();
						}
											
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			};

		});
		t.start();
	}
	
	/**
	 * Joins all response lines with no separators. On any exception it returns whatever was read
	 * so far, which may be "".
	 */
	public String fetchResult(String urlString) {
		StringBuilder sb = new StringBuilder();
		try {

			URL url = new URL(urlString);
			URLConnection yc = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

			String inputLine;
			while ((inputLine = in.readLine()) != null)
				sb.append(inputLine);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
