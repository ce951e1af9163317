/*
 * A fragment that lets a logged-in parent send a feedback or suggestion message to the server. On
 * Send, it checks connectivity and that the message is non-empty. It then builds a one-element
 * JSON array from the parent id in stored login data, the current student id and the URL-encoded
 * message, and appends it to a URL from Settings. A blocking progress dialog is shown while
 * SyncMethod fetches that URL on a background thread, and the reply comes back through a Handler
 * that closes the dialog and reports the status. Tapping the list row opens
 * FeedbackAndSuggestionList directly.
 */
package com.nordedex.whizkids.whizkids;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordedex.whizkids.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackAndSuggestion extends Fragment {

	/**
	 * Hosting activity, set in onCreateView and used for every dialog, toast and intent, including
	 * those raised from the background callbacks.
	 */
	Context mcontext;
	
	Settings mSettings;
	/**
	 * One dialog reused for each send; it is shown just before SyncMethod and closed by cancel()
	 * on every reply or error path.
	 */
	ProgressDialog loading;
	
	GetAllStuff all_stuff;

	Button send_btn;
	EditText et_msg;
	
	LinearLayout list_rl;
	ImageView list_btn;
 
	ImageView menuclick;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		final View rootView = inflater.inflate(R.layout.feedback_and_suggestion,
				container, false);
		/**************All objects declare here****************/

		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);

		loading = new ProgressDialog(mcontext);

		
		send_btn = (Button)rootView.findViewById(R.id.send_btn);
		et_msg = (EditText)rootView.findViewById(R.id.fs_msg_txt);
		
		list_rl=(LinearLayout)rootView.findViewById(R.id.list_rl);
		
		list_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(mcontext, FeedbackAndSuggestionList.class));
			}
		});
		
		send_btn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				if(all_stuff.isNetworkAvailable(mcontext))
				{
					// Only an exactly empty string is rejected, so a message of spaces is still
					// sent.
					if (et_msg.getText().toString().equalsIgnoreCase(""))
					{
						all_stuff.DailogShow("Error!","Please enter suggestion.",mcontext);
					}
					else
					{
						try
	            		{
		            		JSONArray final_send = new JSONArray();
		        			JSONObject final_obj = new JSONObject();
		            		
		            		// Login data is stored as JSON text, and a missing "id" throws here,
		            		// so the click ends in the catch block with nothing sent.
		            		JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));
		            		
		            		String msg = et_msg.getText().toString();
		            		String parent_id = getdata11.getString("id");
		            		
		            		final_obj.put("parent_id", parent_id);
		            		final_obj.put("student_id", AppConstant.Student_id);
		            		// Encoding keeps the message usable inside a URL, e.g. "hi there"
		            		// becomes "hi+there".
		            		final_obj.put("fbk_msg", URLEncoder.encode(msg));
		            		
		            		final_send.put(final_obj);
		            			            			
	            			// The JSON text is appended as-is to the base URL, e.g. base +
	            			// [{"parent_id":"5","student_id":"2","fbk_msg":"hi+there"}].
	            			String url_listing = mSettings.getFeedbackSugg()+final_send.toString();
		                    Log.e("Final url",""+url_listing);
		                    if(all_stuff.isNetworkAvailable(mcontext))
							{
		                    	loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								// Not cancellable, so the user stays blocked until a reply or
								// error path calls cancel().
								loading.setCancelable(false);
								loading.show();
								
			                    SyncMethod(url_listing);
							}
							else
							{
								all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
							}           			
	            		}
	            		catch(Exception e)
	            		{
	            			e.getStackTrace();
	            		}
					}
				}
				else
				{
					all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
				}
				
			}

			private String URLEncoder(String message) {
				return null;
			}
		});
		 	
		return rootView;
	}

	
	 /**
	  * Every call starts a new thread that fetches GetUrl once; the caller must have shown the
	  * loading dialog, because every outcome cancels it.
	  */
	 public void SyncMethod(String GetUrl)
		{
			final String url=GetUrl;
			Thread background = new Thread(new Runnable() 
			{
				public void run()
				{		
					try
					{
						String SetServerString = "";	
						String geturl = url.trim();
						        // The fetched text goes to threadMsg, which still runs on this
						        // background thread.
						        SetServerString = all_stuff.fetchResult1(geturl);
						      
							threadMsg(SetServerString);
					}
					catch(Throwable t)
					{
						// Any failure during the fetch only closes the dialog and logs it, so the
						// user sees no error message.
						loading.cancel();
						Log.e("Animation", "Thread  exception " +t);
					}
				}
				private void threadMsg(String msg) 
				{
					// An empty response closes the loading dialog and reports a connection error.
					if (!msg.equals(null) && !msg.equals("")) 
					{
						// The reply travels in the message's Bundle under the key "message", which
						// handleMessage reads back.
						Message msgObj = handler11.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler11.sendMessage(msgObj);
					}
					else
					{
						loading.cancel();
						all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					}
				}
				
				// Handler that receives the server response from the thread and updates the UI
				private final Handler handler11 = new Handler() 
				{
					// The handler is built when the Runnable is constructed, on the thread that
					// called SyncMethod (the UI thread for a click), so this runs there and may
					// touch views.
					public void handleMessage(Message msg) 
					{
		
						String aResponse = msg.getData().getString("message");
						loading.cancel();
						try {
							JSONArray ar11 = new JSONArray(aResponse);
							// Only the first array element is read. A status of "0" asks the user
							// to retry, and any other value counts as success, e.g.
							// [{"status":"1"}] clears the box, shows the toast and opens the list.
							JSONObject ob1=ar11.getJSONObject(0);
							
							String per="";
							
							per=ob1.getString("status");
							
							if(per.equalsIgnoreCase("0"))
							{
								all_stuff.DailogShow("Alert!","Please try again.",mcontext);
							}
							else
							{
								et_msg.setText("");
								Toast.makeText(mcontext, "Thank you for sending your feedback or suggestion. We will get back to you soon", Toast.LENGTH_LONG).show();
								Intent i = new Intent(mcontext, FeedbackAndSuggestionList.class);
								startActivity(i);
						        						
							}
							
						}
						catch(Exception e)
						{
							// A reply that is not a JSON array, or lacks "status", ends here with
							// the dialog already closed.
							e.printStackTrace();
						}
					}
				};
			});
			background.start();
		}
	 
	 
}
