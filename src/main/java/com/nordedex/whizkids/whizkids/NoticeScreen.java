/*
 * Shows a list of school notices for the current student, fetched from a server and styled by flag
 * and date. onCreateView picks the student. If the id saved under temp_Student_id differs from
 * AppConstant.Student_id, get_student first loads that student's record, stores its ids in
 * AppConstant and shared preferences, and only then requests notices; otherwise notices are
 * requested at once. Each request runs on a background thread and hands the reply to a Handler,
 * which closes the shared loading dialog and updates the views. NoticeAdapter then builds one row
 * per parsed NoticeSetGet.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeScreen extends Fragment {
	GetAllStuff all_stuff;
	Settings mSettings;
	NoticeAdapter adapter;
	Context mcontext;
	ListView listView;
	/**
	 * One dialog shared by both requests; each reply handler cancels it, and the chained notice
	 * request after get_student shows it again.
	 */
	ProgressDialog loading;
	JSONArray json_array;
	JSONObject js_obj;
	TextView no_records;
	/**
	 * The notice request URL, rebuilt in both request paths before SyncMethod is called.
	 */
	String url_call;
	/**
	 * Replaced with a fresh list on each successful notice reply, and a new adapter is built over
	 * it.
	 */
	ArrayList<NoticeSetGet> list_data = new ArrayList<NoticeSetGet>();

	/**
	 * Today's date as yyyy-MM-dd, set in onCreateView; rows whose notice_date string equals it,
	 * ignoring case, get the green title colour, so server dates must use the same format to
	 * match.
	 */
	String CurrentDate = "";

	public NoticeScreen() {
		json_array = new JSONArray();
		js_obj = new JSONObject();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.noticescreen, container, false);
		mcontext = getActivity();
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);
		loading = new ProgressDialog(mcontext);
		no_records = (TextView) rootView.findViewById(R.id.no_records);
		no_records.setText("No Notices");
		listView = (ListView) rootView.findViewById(R.id.listView_notice);
		// The date is captured once per view creation, so a fragment kept open past midnight keeps
		// comparing rows against the earlier day.
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		CurrentDate = df.format(c.getTime());
		try {

			// loading Notice list
			AppConstant.Which_data = 1;
			// An empty saved temp_Student_id means no other student was chosen, so the logged-in
			// AppConstant.Student_id is used and the check below goes straight to the notice
			// request.
			String temp_stud_id = getActivity()
					.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
					.getString("temp_Student_id", "");
			if (temp_stud_id.equalsIgnoreCase("")) {
				temp_stud_id = AppConstant.Student_id;
			}
			if (!temp_stud_id.equalsIgnoreCase(AppConstant.Student_id)) {

				// A different student is selected, so its record must be loaded first; the notice
				// request then happens inside that reply's handler, not here.
				get_student(temp_stud_id);

			} else {
				// The request body is a one-element JSON array holding student_id, school_id and
				// type "1", appended directly to the notice API URL; the same shape is rebuilt
				// after get_student.
				json_array = new JSONArray();
				js_obj = new JSONObject();
				js_obj.put("student_id", AppConstant.Student_id);
				js_obj.put("school_id", AppConstant.School_id);
				js_obj.put("type", "1");
				json_array.put(js_obj);
				url_call = mSettings.getAllNoticeApi() + json_array.toString();
				String url_call = this.url_call;
				// Offline, no request is made and only an error dialog appears.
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

		} catch (Exception e) {
			// Any failure in this block is only logged, so the inflated view is still returned.
			e.printStackTrace();
		}
		return rootView;
	}

	private SharedPreferences getSharedPreferences(String string) {
		return null;
	}

	/**
	 * Builds a one-element array holding only student_id, appends it to the student lookup URL and
	 * starts SyncMethod_get_student behind the loading dialog; offline it only shows an error.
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
				all_stuff
						.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// .............***Sync Methods***............ //

	/***
	 * Get All Notice.
	 * 
	 */

	public void SyncMethod(final String GetUrl) {
		// The fetch runs off the main thread. The Handler below is created while this Runnable is
		// constructed, so it belongs to the thread that called SyncMethod, and its handleMessage
		// runs there, where views may be changed.
		Thread background = new Thread(new Runnable() {

			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					// Any throwable from fetchResult ends the thread after closing the dialog,
					// with no message shown to the user.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// Just end the thread
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);
				}
			}

			// An empty result closes the loading dialog and reports a connection error.
			private void threadMsg(String msg) {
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

			// Define the Handler that receives messages from the thread and
			// update
			// the progress

			@SuppressLint("HandlerLeak")
			private final Handler handler112 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						// The server signals no notices with "0", "[]" or "2"; each of these shows
						// the No Notices text instead of the list.
						if (aResponse.equalsIgnoreCase("0")
								|| aResponse.equalsIgnoreCase("[]")) {
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else if (aResponse.equalsIgnoreCase("2")) {
							no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							no_records.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Any other reply must be a JSON array whose objects each have
							// attention_message, notice_image, notice_date and flag. getString
							// throws on a missing key, which aborts the whole parse into the catch
							// below, so no adapter is set.
							JSONArray get_res = new JSONArray(aResponse);
							list_data = new ArrayList<NoticeSetGet>();
							for (int i = 0; i < get_res.length(); i++) {
								list_data.add(new NoticeSetGet(get_res
										.getJSONObject(i).getString(
												"attention_message"),
										get_res.getJSONObject(i)
												.getString("notice_image")
												.toString(), get_res
												.getJSONObject(i).getString(
														"notice_date"),
										get_res.getJSONObject(i).getString(
												"flag")));
							}
							// A new adapter is built for every reply rather than updating the
							// previous one.
							adapter = new NoticeAdapter(mcontext, list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();

	}

	public void SyncMethod_get_student(final String GetUrl) {
		// Same thread-and-Handler pattern as SyncMethod, but the reply is a student record that,
		// on success, triggers the notice request.
		Thread background1 = new Thread(new Runnable() {

			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					Log.e("Url11", "" + url);
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable e) {
					// Just end the thread
					loading.cancel();
				}
			}

			private void threadMsg(String msg) {

				// As for the notice request, an empty reply here closes the dialog and shows a
				// connection error.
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

			// Define the Handler that receives messages from the thread and
			// update the progress

			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					Log.e("Response login", ">>" + aResponse);

					loading.cancel();
					try {

						// Reply "0" is treated as a connection failure and "2" as invalid
						// credentials; neither case loads notices.
						if (aResponse.equalsIgnoreCase("0")) {

							loading.cancel();

							all_stuff.DailogShow("Error!", "Connection Error",
									mcontext);

						} else if (aResponse.equalsIgnoreCase("2")) {

							loading.cancel();

							all_stuff.DailogShow("Error!",
									"Username or Password not valid.", mcontext);

						} else {
							// Only the first object of the reply is used. optString yields an
							// empty string for a missing field, so only a non-array reply or an
							// empty array throws here.
							JSONArray temp_data = new JSONArray(aResponse);
							AppConstant.School_id = temp_data.getJSONObject(0)
									.optString("school_id");
							AppConstant.Student_id = temp_data.getJSONObject(0)
									.optString("student_id");
							// The name is first, middle and last joined with single spaces, so a
							// missing middle name leaves two spaces in the middle.
							AppConstant.Student_name = temp_data
									.getJSONObject(0).optString("first_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"middle_name")
									+ " "
									+ temp_data.getJSONObject(0).optString(
											"last_name");
							AppConstant.Student_image = temp_data
									.getJSONObject(0)
									.optString("student_photo");
							AppConstant.Student_array = temp_data
									.getJSONObject(0);
							AppConstant.student_data = temp_data
									.getJSONObject(0);
							AppConstant.Standard = temp_data.getJSONObject(0)
									.optString("standard");
							Log.e("class id", ">>>"
									+ temp_data.getJSONObject(0).optString(
											"class_id"));
							AppConstant.Class_id = temp_data.getJSONObject(0)
									.optString("class_id");
							AppConstant.Division_id = temp_data.getJSONObject(0)
									.optString("division_id");
							AppConstant.Division_Show = temp_data
									.getJSONObject(0).optString("division");
							AppConstant.academic_year_id = temp_data
									.getJSONObject(0).optString(
											"academic_year_id");
							// Writing temp_Student_id equal to the new Student_id makes the next
							// onCreateView take the direct notice path instead of reloading the
							// student.
							SharedPreferences tempPref = mcontext
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = tempPref.edit();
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
							// With this student now current, the notice request is built and sent
							// exactly as in onCreateView.
							json_array = new JSONArray();
							js_obj = new JSONObject();
							js_obj.put("student_id", AppConstant.Student_id);
							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("type", "1");
							json_array.put(js_obj);
							url_call = mSettings.getAllNoticeApi()
									+ json_array.toString();
							String url_call = NoticeScreen.this.url_call;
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

					} catch (Exception e) {

						// Unlike the notice handler, a parse failure here also closes the dialog
						// and reports a connection error.
						loading.cancel();

						all_stuff.DailogShow("Error!", "Connection Error.",
								mcontext);
						e.printStackTrace();
					}
				}
			};
		});
		background1.start();

	}

	// ................*** Listview Adapter ***.................//

	public class NoticeAdapter extends ArrayAdapter<NoticeSetGet> {
		Intent msg;
		/**
		 * The same list passed to super, so positions here match the adapter's count.
		 */
		ArrayList<NoticeSetGet> Items;
		Context context;
		private LayoutInflater mInflater;

		public NoticeAdapter(Context context, ArrayList<NoticeSetGet> Items) {
			super(context, R.layout.notice_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A ViewHolder is tagged only when a row is first inflated, and
			// every branch below resets the highlight label, background and title colour, so a
			// reused row keeps no earlier styling.
			View rowView = convertView;
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.notice_list_row, parent,
						false);
				setViewHolder(rowView);
			}

			final ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// The subject text is rendered as HTML.
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getSubject()));
				vh.icon.setImageResource(R.drawable.attantion_icon);

				// The image icon shows only when notice_image is non-empty; tapping it opens the
				// image.
				if (Items.get(position).getimgname().toString().equals("")) {

					vh.notice_image.setVisibility(View.GONE);

				} else {

					vh.notice_image.setVisibility(View.VISIBLE);

				}

				// Flag "1" marks a highlighted notice and takes priority over the date check.
				// Otherwise a notice dated today gets a green title and any other date gets dark
				// blue, both on a white background.
				if (Items.get(position).getFlag().toString().equals("1")) {
					vh.txt_highlight.setVisibility(View.VISIBLE);
					vh.ll_highlight
							.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.highlight_bg));
					vh.header_title.setTextColor(getResources().getColor(
							R.color.black));

				} else {

					if (CurrentDate.equalsIgnoreCase(Items.get(position)
							.getNDate())) {
						vh.txt_highlight.setVisibility(View.GONE);
						vh.ll_highlight.setBackgroundColor(getResources()
								.getColor(R.color.white));
						vh.header_title.setTextColor(getResources().getColor(
								R.color.greeno));

					} else {
						vh.txt_highlight.setVisibility(View.GONE);
						vh.ll_highlight.setBackgroundColor(getResources()
								.getColor(R.color.white));

						vh.header_title.setTextColor(getResources().getColor(
								R.color.dark_blue));
					}

				}

				vh.notice_image.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						// The image URL reaches NoticeImage through AppConstant.notice_image_url
						// rather than through the Intent; it is built as Notif_Image_Url_1
						// followed by the stored image name.
						AppConstant.notice_image_url = AppConstant.Notif_Image_Url_1
								+ Items.get(position).getimgname();

						Intent i = new Intent(context, NoticeImage.class);
						startActivity(i);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		/**
		 * Looks up the row's five child views once and stores them as the row tag that getView
		 * reads.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) rowView.findViewById(R.id.icon);
			vh.notice_image = (ImageView) rowView
					.findViewById(R.id.image_notice);
			vh.ll_highlight = (LinearLayout) rowView
					.findViewById(R.id.ll_highlight);
			vh.txt_highlight = (TextView) rowView
					.findViewById(R.id.txt_highlight);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;
			public ImageView notice_image;
			public LinearLayout ll_highlight;
			public TextView txt_highlight;
		}
	}

}
