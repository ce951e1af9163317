/*
 * Shows the current student's attention messages in a fragment list, fetched from the server on
 * background threads. onCreateView reads a stored student id from the "MyPref" preferences and
 * compares it with AppConstant.Student_id. If they match, it sends the list request at once.
 * Otherwise get_student first loads that student's record, copies its fields into AppConstant and
 * the preferences, and then sends the same list request from its handler. Each request runs on a
 * new Thread whose reply goes through a Handler that closes the shared loading dialog and then
 * fills the ListView through NoticeAdapter or shows the no_records text.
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

public class AttentionScreen extends Fragment {
	/**
	 * Rebuilt on each successful list reply, so the list always reflects only the latest reply.
	 */
	AttentionScreen.NoticeAdapter adapter;
	Context mcontext;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	TextView no_records;
	Settings mSettings;
	/**
	 * Full list request URL: the notice API base from Settings followed by the JSON text of
	 * json_array, rebuilt before every list request.
	 */
	String url_call;
	/**
	 * Replaced, not appended to, on each list reply; NoticeAdapter wraps this same list object.
	 */
	ArrayList<AttentionSetGet> list_data = new ArrayList<AttentionSetGet>();

	ListView listView;
	/**
	 * Request parameters: a one-element array holding an object with student_id, school_id and
	 * type, rebuilt from AppConstant before each list request.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.attentionscreen, container,
				false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);
		loading = new ProgressDialog(mcontext);
		AppConstant.Which_data = 3;
		no_records = (TextView) rootView.findViewById(R.id.no_records);
		// Stays hidden until a reply leads to no list being shown.
		no_records.setText("Nothing to worry. Your champ is doing very well right now!");

		listView = (ListView) rootView.findViewById(R.id.listView_attention);

		try {

			SharedPreferences prefs = getActivity().getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			// An empty stored id falls back to the current one, so the comparison below takes the
			// direct path; e.g. stored "" with Student_id "12" sends the list request, while
			// stored "17" with Student_id "12" calls get_student("17").
			String temp_stud_id = prefs.getString("temp_Student_id", "");

			if (temp_stud_id.equalsIgnoreCase("")) {
				temp_stud_id = AppConstant.Student_id;
			}

			if (!temp_stud_id.equalsIgnoreCase(AppConstant.Student_id)) {

				// No list request here; get_student's handler sends it after AppConstant holds the
				// new student's ids.
				AttentionScreen.this.get_student(temp_stud_id);

			} else {

				json_array = new JSONArray();
				js_obj = new JSONObject();

				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("type", "3");
				json_array.put(js_obj);
				url_call = mSettings.getAllNoticeApi() + json_array.toString();
				String url_call = AttentionScreen.this.url_call;

				// The dialog is made non-cancellable, so only the reply handler or the failure
				// paths in SyncMethod close it.
				if (all_stuff.isNetworkAvailable(mcontext)) {
					loading.setMessage("\tLoading...");
					loading.setCanceledOnTouchOutside(false);
					loading.setCancelable(false);
					loading.show();
					SyncMethod(url_call);
				} else {
					// Offline: nothing is fetched, and the list and no_records keep their layout
					// visibility.
					all_stuff.DailogShow("Error!",
							"The Internet connection appears to be offline.",
							mcontext);
				}

			}

		} catch (Exception e) {
			// Errors from building the JSON or starting the request are only printed; the inflated
			// view is still returned.
			e.printStackTrace();
		}

		return rootView;
	}

	/**
	 * Sends a one-element array holding just the given student_id to the Settings.get_student URL,
	 * sharing the loading dialog with the list request; the reply is handled in
	 * SyncMethod_get_student.
	 */
	private void get_student(String temp_studid) {

		try {
			JSONArray temp_json_array = new JSONArray();
			JSONObject temp_js_obj = new JSONObject();

			temp_js_obj.put("student_id", temp_studid);
			temp_json_array.put(temp_js_obj);
			String test_url_call = mSettings.get_student()
					+ temp_json_array.toString();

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

	// Method for fetching data from server.....
	public void SyncMethod(final String GetUrl) {

		// The Runnable and its handler112 field are created here on the calling thread, so the
		// handler posts replies back to that thread's Looper; both callers run on the UI thread.
		Thread background = new Thread(new Runnable() {

			// fetches the server response in the background
			public void run() {

				try {

					String url = GetUrl;
					// Leading and trailing whitespace is trimmed before fetching.
					url = url.trim();

					String SetServerString = "";
					SetServerString = all_stuff.fetchResult(url);

					// The fetched text is handed to threadMsg while still on the background
					// thread.
					threadMsg(SetServerString);

				} catch (Throwable t) {
					// Any failure, including one in threadMsg, closes the dialog with only a log
					// entry and no message to the user.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// An empty reply closes the loading dialog and reports a connection error.
				if (!msg.equals(null) && !msg.equals("")) {
					// The reply text travels in the Message's Bundle under the key "message",
					// which handleMessage reads back.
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

			// handler for getting a response from a thread
			private final Handler handler112 = new Handler() {
				// Runs on the handler's thread and closes the dialog first. Replies "0", "[]" and
				// "2" all show no_records; anything else is parsed as a JSON array with one row
				// per object. For example,
				// [{"attention_message":"Late"},{"attention_message":"Absent"}] shows two rows.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					loading.cancel();

					try {

						if (!aResponse.equalsIgnoreCase("0")
								&& !aResponse.equalsIgnoreCase("[]")) {

							// Matches case-insensitively, like the checks above.
							if (aResponse.equalsIgnoreCase("2")) {
								no_records.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								no_records.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);

								JSONArray get_res = new JSONArray(aResponse);

								list_data = new ArrayList<AttentionSetGet>();
								for (int i = 0; i < get_res.length(); i++) {

									// getString throws when an object lacks attention_message,
									// which sends control to the catch below, so no adapter is set
									// for that reply.
									list_data
											.add(new AttentionSetGet(get_res
													.getJSONObject(i)
													.getString(
															"attention_message")));

								}

								// A fresh adapter is set for each reply rather than updating the
								// old one.
								adapter = new AttentionScreen.NoticeAdapter(
										mcontext, list_data);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							}

						} else {

							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						// Parse errors are only printed; no dialog is shown here.
						e.printStackTrace();
					}
				}
			};
		});
		// Start Thread
		background.start();
	}

	/**
	 * Same background-thread and Handler pattern as SyncMethod, but its handler loads one student
	 * record and then chains into SyncMethod.
	 */
	public void SyncMethod_get_student(final String GetUrl) {

		Thread background1 = new Thread(new Runnable() {

			// fetches the student data in the background
			public void run() {

				try {

					String url = GetUrl;
					url = url.trim();

					Log.e("Url11", "" + url);

					String SetServerString = "";

					SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					// A failure closes the dialog without logging or showing a message.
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
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}

			// handler for getting a response from a thread
			private final Handler handler11 = new Handler() {
				// "0" and "2" each show an error dialog. Any other reply is parsed as a JSON
				// array, and only its first object is used to refresh the student fields in
				// AppConstant.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					Log.e("Response login", ">>" + aResponse);
					loading.cancel();

					try {

						if (aResponse.equalsIgnoreCase("0")) {
							loading.cancel();

							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);
						} else if (aResponse.equalsIgnoreCase("2")) {
							loading.cancel();
							all_stuff.DailogShow("Error!",
									"Username or Password not valid.",
									mcontext);

						} else {

							// An empty array or non-array text throws at this line or at
							// getJSONObject(0), which ends in the Connection Error dialog in the
							// catch below.
							JSONArray temp_data = new JSONArray(aResponse);

							AppConstant.School_id = temp_data.getJSONObject(0)
									.optString("school_id");
							AppConstant.Student_id = temp_data.getJSONObject(0)
									.optString("student_id");
							// optString returns "" for a missing key, so the parts are still
							// joined with spaces; e.g. first "Asha", no middle_name, last "Rao"
							// gives "Asha  Rao".
							AppConstant.Student_name = temp_data
									.getJSONObject(0)
									.optString("first_name")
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

							// Writing temp_Student_id equal to the new Student_id makes the
							// comparison in onCreateView match next time, as long as
							// AppConstant.Student_id keeps this value.
							SharedPreferences prefs = mcontext
									.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("School_id",
									AppConstant.School_id);
							editor.putString("Student_id",
									AppConstant.Student_id);
							editor.putString("temp_Student_id",
									AppConstant.Student_id);
							// commit writes synchronously before the ids are saved and the list is
							// requested.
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

							// Builds the list request exactly as onCreateView's direct path does,
							// now using the ids just loaded.
							json_array = new JSONArray();
							js_obj = new JSONObject();

							js_obj.put("student_id", AppConstant.Student_id);
							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("type", "3");
							json_array.put(js_obj);
							url_call = mSettings.getAllNoticeApi()
									+ json_array.toString();
							String url_call = AttentionScreen.this.url_call;

							if (all_stuff.isNetworkAvailable(mcontext)) {
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();

								// Called from this handler's thread, so the new handler112 binds
								// to the same Looper.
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
						// Covers JSON errors as well as failures while saving the ids or starting
						// the list request.
						loading.cancel();

						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);

						e1.printStackTrace();
					}

				}
			};
		});
		// Start Thread
		background1.start();

	}

	// Adapter for the attention list
	public class NoticeAdapter extends ArrayAdapter<AttentionSetGet> {
		Intent msg;
		Context context;
		ArrayList<AttentionSetGet> Items;
		private LayoutInflater mInflater;

		/**
		 * The same list is passed to ArrayAdapter and kept in Items, so the item count and the
		 * rows come from one list.
		 */
		public NoticeAdapter(Context context, ArrayList<AttentionSetGet> Items) {
			super(context, R.layout.attention_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Reuses convertView when one is given; only newly inflated rows get a new ViewHolder, and
		 * reused rows already carry theirs as the tag.
		 */
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.attention_list_row,
						parent, false);

				setViewHolder(rowView);
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {
				// The message is rendered as HTML, so markup such as "<b>Late</b>" shows as bold
				// text, not tags.
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getSubject()));

				// Every row gets the same icon, whatever the message.
				vh.icon.setImageResource(R.drawable.attantion_icon);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * Finds the row's views once and stores them in the row's tag, so getView avoids
		 * findViewById on recycled rows.
		 */
		private void setViewHolder(View rowView) {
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
