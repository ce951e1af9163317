/*
 * Shows a list of messages fetched from a server, falling back to a "No NEWS." label when there
 * are none. On creation it compares the student id saved in the "MyPref" preferences with
 * AppConstant.Student_id. If they match, it requests the messages at once; otherwise it first
 * looks up that student, copies the result into AppConstant and the preferences, and then makes
 * the same message request. Each request runs on a background thread and passes the response body
 * to a Handler that updates the views. The loading dialog is shown before each request and
 * cancelled when a response or an error arrives.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodNewsScreen extends Fragment{
	Context mcontext;
	GetAllStuff all_stuff;
	String url_call;
	/**
	 * Replaced by a fresh list on each successful message response and handed to a new adapter, so
	 * rows never accumulate across responses.
	 */
	ArrayList<GoodNewsSetGet> list_data = new ArrayList<GoodNewsSetGet>();

	Settings mSettings;
	ProgressDialog loading;
	NoticeAdapter adapter;
	TextView no_records;
	/**
	 * These two request fields are rebuilt from scratch before each message request rather than
	 * appended to.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	ListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {		
		View rootView = inflater.inflate(R.layout.goodnewsscreen, container,false);	
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);
		loading = new ProgressDialog(mcontext);
		AppConstant.Which_data = 2;
		no_records = (TextView)rootView.findViewById(R.id.no_records);
		no_records.setText("No NEWS.");
		listView = (ListView)rootView.findViewById(R.id.listView_goodnws);	

		try{
			SharedPreferences mpref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			// "temp_Student_id" is written by the student lookup below after a successful
			// response.
			String temp_stud_id = mpref.getString("temp_Student_id", "");

			// An empty saved id falls back to the current AppConstant.Student_id, which makes the
			// equality test below true and takes the direct message path.
			if(temp_stud_id.equalsIgnoreCase("")){
				temp_stud_id = AppConstant.Student_id;
			}


			if (temp_stud_id.equalsIgnoreCase("")){
				temp_stud_id = AppConstant.Student_id;
			}


			// Matching ids mean AppConstant already holds this student's data; a different saved
			// id must be resolved through get_student first.
			if(temp_stud_id.equalsIgnoreCase(AppConstant.Student_id)){
				json_array = new JSONArray();
				js_obj = new JSONObject();
				js_obj.put("student_id",AppConstant.Student_id);
				js_obj.put("school_id",AppConstant.School_id);
				js_obj.put("type","2");
				json_array.put(js_obj);
				// The JSON text is appended directly to the base URL, so the query carries one
				// array holding an object with student_id, school_id and type "2".
				url_call = mSettings.getAllNoticeApi() + json_array.toString();
				String temp_url_call_all = url_call;
				// When offline no request is made and both views keep their layout state.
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
			}else{
				get_student(temp_stud_id);			
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
	}

	/**
	 * Fetches the URL off the UI thread and forwards the body to handler112; the UI is only
	 * touched from that handler or the empty-body branch.
	 */
	public void SyncMethod(final String GetUrl) {
		Thread background = new Thread(new Runnable() {

			public void run() {

				try {
					String url = GetUrl;
					url = url.trim();
					
					// ...Fetch

					String SetServerString = all_stuff.fetchResult(url);					
					// ..Notify
					threadMsg(SetServerString);

				} catch (Throwable t) {
					// On any throwable no message is sent, so the list and the no-record label
					// stay unchanged.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				// An empty body sends no message; it closes the loading dialog and reports a
				// connection error, and the list is not updated.
				if (!msg.equals(null) && !msg.equals("")) {

					Message msgObj = handler112.obtainMessage();

					Bundle b = new Bundle();
					b.putString("message", msg);

					msgObj.setData(b);

					handler112.sendMessage(msgObj);

				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			// Handler to get the response from the thread on the UI thread

			@SuppressLint("HandlerLeak")
			private final Handler handler112 = new Handler() {

				// handler112 is built when the Runnable is constructed inside SyncMethod, so it
				// binds to the calling thread's looper; in the shown calls that is the UI thread,
				// where this method then runs.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					// Cancelled before parsing so the dialog closes on every path, including a
					// parse failure.
					loading.cancel();

					try {					

						// "0" and an empty JSON array both mean there is nothing to show.
						if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("[]")) {						


							if (aResponse.equalsIgnoreCase("2")) {
								no_records.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);		
							} else {
								// The views switch before parsing, so if parsing throws, the list
								// stays visible with whatever adapter it had.
								no_records.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);	
								JSONArray get_res = new JSONArray(aResponse);
								list_data = new ArrayList<GoodNewsSetGet>();
								for (int loopCount = 0; loopCount < get_res
										.length(); loopCount++) {
									// Every element must carry "attention_message"; getString
									// throws on a missing key, which abandons the whole list. For
									// example, [{"attention_message":"<b>Hi</b>"}] yields one row.
									list_data.add(new GoodNewsSetGet(get_res.getJSONObject(loopCount).getString("attention_message")));
								}
								adapter = new NoticeAdapter(mcontext,list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}

						} else {
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);		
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
	 * Resolves a saved student id to a full student record before messages can be requested; the
	 * request body is a one-element array holding only student_id.
	 */
	private void get_student(String temp_studid) {
		try{
			JSONArray temp_json_array = new JSONArray();
			JSONObject temp_js_obj = new JSONObject();	
			temp_js_obj.put("student_id",temp_studid);

			temp_json_array.put(temp_js_obj);	
			String test_url_call = mSettings.get_student()+temp_json_array.toString();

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
		}catch (Exception e) {
			e.printStackTrace();	
		}
	}

	/**
	 * Same thread-and-handler pattern as SyncMethod, but the response goes to handler11, which
	 * stores the student and then chains into SyncMethod.
	 */
	public void SyncMethod_get_student(final String GetUrl) {

		Thread background1 = new Thread(new Runnable() {

			public void run() {

				try {
					String url = GetUrl;
					url = url.trim();
					Log.e("Url11", "" + url);

					// ...Fetch

					String SetServerString = all_stuff.fetchResult(url);					
					// ..Notify
					threadMsg(SetServerString);

				} catch (Throwable t) {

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

				}else{

					loading.cancel();

					all_stuff
					.DailogShow("Error!",
							"Connection Error.",
							mcontext);
				}
			}

			// Handler to get the response from the thread on the UI thread

			@SuppressLint("HandlerLeak")
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {

					// Get the student response

					String aResponse = msg.getData().getString("message");

					Log.e("Response login", ">>" + aResponse);

					loading.cancel();

					try {
						// "0" and "2" are status codes reported as errors; any other body is
						// parsed as a student array.
						if (aResponse.equalsIgnoreCase("0")) {
							loading.cancel();
							all_stuff
							.DailogShow(
									"Error!",
									"Connection Error",
									mcontext);
						} else if (aResponse.equalsIgnoreCase("2")) {
							loading.cancel();
							all_stuff
							.DailogShow(
									"Error!",
									"Username or Password not valid.",
									mcontext);
						} else {

							// Only the first element is read; an empty array makes
							// getJSONObject(0) throw, which lands in the catch below.
							JSONArray temp_data = new  JSONArray(aResponse);
							AppConstant.School_id = temp_data.getJSONObject(0).optString("school_id");
							AppConstant.Student_id = temp_data.getJSONObject(0).optString("student_id");
							// optString yields "" for a missing field, so a student with first
							// "Ann", no middle name and last "Lee" gets "Ann  Lee" with two
							// spaces.
							AppConstant.Student_name = temp_data.getJSONObject(0).optString("first_name")+" "+temp_data.getJSONObject(0).optString("middle_name")+" "+temp_data.getJSONObject(0).optString("last_name");
							AppConstant.Student_image = temp_data.getJSONObject(0).optString("student_photo");
							AppConstant.Student_array = temp_data.getJSONObject(0);
							AppConstant.student_data = temp_data.getJSONObject(0);
							AppConstant.Standard = temp_data.getJSONObject(0).optString("standard");
							Log.e("class id",">>>"+temp_data.getJSONObject(0).optString("class_id"));
							AppConstant.Class_id = temp_data.getJSONObject(0).optString("class_id");
							AppConstant.Division_id = temp_data.getJSONObject(0).optString("division_id");
							AppConstant.Division_Show = temp_data.getJSONObject(0).optString("division");
							AppConstant.academic_year_id = temp_data.getJSONObject(0).optString("academic_year_id");



							SharedPreferences mPref = mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mPref.edit();
							editor.putString("School_id", AppConstant.School_id);
							editor.putString("Student_id", AppConstant.Student_id);
							// Saving temp_Student_id equal to Student_id means the next
							// onCreateView takes the direct message path while
							// AppConstant.Student_id keeps this value.
							editor.putString("temp_Student_id", AppConstant.Student_id);


							editor.commit();

							all_stuff.Save_Ids(AppConstant.School_id,AppConstant.Student_id,AppConstant.Class_id,mcontext,AppConstant.Student_image,AppConstant.Student_name,AppConstant.Division_id,AppConstant.academic_year_id,AppConstant.Division_Show,AppConstant.Standard);
							json_array = new JSONArray();
							js_obj = new JSONObject();
							js_obj.put("student_id",AppConstant.Student_id);
							js_obj.put("school_id",AppConstant.School_id);
							js_obj.put("type","2");
							json_array.put(js_obj);
							url_call = mSettings.getAllNoticeApi() + json_array.toString();
							String temp_url_call_all = url_call;
							if (all_stuff.isNetworkAvailable(mcontext)) {
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								// Called here on the UI thread, so the new handler112 is again
								// bound to the main looper.
								SyncMethod(url_call);
							} else {
								all_stuff.DailogShow("Error!",
										"The Internet connection appears to be offline.",
										mcontext);
							}
						}

					} catch (Exception e) {
						// Any parse failure or missing first element shows a connection error
						// instead of updating the list.
						loading.cancel();
						all_stuff
						.DailogShow(
								"Error!",
								"Connection Error.",
								mcontext);						
						e.printStackTrace();
					}
				}
			};

		});

		background1.start();

	}


	/**
	 * Binds each message to a row layout, reusing recycled rows through a ViewHolder kept in the
	 * row's tag.
	 */
	public class NoticeAdapter extends ArrayAdapter<GoodNewsSetGet> {
		private LayoutInflater mInflater;
		Context context;
		ArrayList<GoodNewsSetGet> Items;
		Intent msg;

		public NoticeAdapter(Context context,
				ArrayList<GoodNewsSetGet> Items) {
			super(context, R.layout.goodnws_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Inflation and view lookup happen only for new rows; recycled rows already carry
			// their holder.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.goodnws_list_row, parent,
						false);
				setViewHolder(rowView);
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// The message text is rendered as HTML, so markup from the server is formatted
				// rather than shown literally; every row gets the same icon.
				vh.header_title.setText(Html.fromHtml(Items.get(position).getSubject()));

				vh.icon.setImageResource(R.drawable.goodnews_icon);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();


			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);


			rowView.setTag(vh);
		}

		private class ViewHolder {
			public ImageView icon;
			public TextView header_title;

		}
	}	
}
