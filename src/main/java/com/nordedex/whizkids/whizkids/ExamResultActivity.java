/*
 * Shows a student's exam list and opens one exam's result when a row is tapped. onCreateView puts
 * the school, class, student and parent ids into a one-element JSON array and appends it to the
 * exam schedule API URL. When the network is up, it calls SyncMethod behind a progress dialog the
 * user cannot dismiss. SyncMethod fetches the URL on a new thread and passes the text to a Handler
 * made on the calling thread, which turns the JSON rows into ExamSecGetandSet items shown by
 * ExanSecAdapter. A second request sends school, parent and student ids to the bubble count API.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamResultActivity extends Fragment {
	Settings mSettings;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	Context mcontext;
	Intent detail_call;
// Fragment Intialization
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.examsecscreen, container, false);

		mcontext = getActivity();
		mSettings = new Settings(mcontext);

		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);

		detail_call=new Intent(mcontext, ExamSchduleDetails.class);
		
		no_Records = (TextView) rootView.findViewById(R.id.no_records);
		// The text is set here, but only the response handler changes the label's visibility.
		no_Records.setText("SORRY, RESULT NOT YET UPLOADED.");
		listview = (ListView) rootView.findViewById(R.id.list_data);

        //Exam Schedule list Api Call
		try {
			// Get_Both_id runs before the AppConstant ids are copied into the request body.
			all_stuff.Get_Both_id(mcontext);

			String get_login_value = all_stuff.Get_LoginData(mcontext);

			JSONObject json_obj1 = new JSONObject(get_login_value);
			// The parent id comes from the stored login JSON; if "id" is missing, getString
			// throws, control jumps to the catch and no request is sent.
			String parent_id = json_obj1.getString("id");

			json_array = new JSONArray();
			js_obj = new JSONObject();

			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("parent_id", parent_id);
			json_array.put(js_obj);

			// The JSON array text is appended straight after the API base, so the URL ends in
			// something like [{"school_id":...,"parent_id":...}].
			url_call = mSettings.getExamScheduleApi()
					+ json_array.toString();
			String url_call_val = url_call;
			Log.e("Call url", "" + url_call);

			// With no network only an error dialog appears and the list stays empty.
			if (all_stuff.isNetworkAvailable(mcontext) == true) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				// The dialog cannot be dismissed by the user, so it stays up until the handler or
				// a failure path cancels it.
				loading.setCancelable(false);
				loading.show();

				SyncMethod(url_call);
			} else {
				all_stuff
						.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		//List view Click Event
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // Reads list_data, which the handler replaces with the same list the adapter
                    // shows, so pos indexes the tapped row.
                    Log.e("show result", "" + list_data.get(pos).getShow_result());
                    Log.e("click result", "" + list_data.get(pos).getClickShow());

                    //Alert show for click only the particular exam
                    if (list_data.get(pos).getClickShow()
                            .equalsIgnoreCase("0")) {
                        // A ClickShow of "0" blocks the result and shows the feedback alert; any
                        // other value opens the result screen.
                        all_stuff
                                .DailogShow(
                                        "Alert!",
                                        "Please submit feedback for all the teachers in Teacher's Feedback for this exam, then only you will be able to view the result for this exam.",
                                        mcontext);
                    }
                    //To view the results for particular exam
                    else {
                        // Grading is normalised to "1" or "0": any value other than "1", ignoring
                        // case, becomes "0".
                        String grading = list_data.get(pos).getGrading();
                        if (grading.equalsIgnoreCase("1")) {
                            AppConstant.Grading = "1";
                        } else {
                            AppConstant.Grading = "0";
                        }
                        // The title and id go into AppConstant static fields before
                        // ExamSchduleResult is started.
                        AppConstant.top_label = list_data.get(pos).getTitle();
                        AppConstant.Exam_id = list_data.get(pos).getId();

                        Intent result_show = new Intent(mcontext,
                                ExamSchduleResult.class);
                        startActivity(result_show);
                    }
                }
            });

		// Kept in its own try, so a failure in the exam request above does not stop the bubble
		// count call.
		try {
			JSONArray final_send1;
			JSONObject final_obj1;

			final_send1 = new JSONArray();
			final_obj1 = new JSONObject();

			String parent_id_count = new JSONObject(
					all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return rootView;
	}

	public void SyncMethod(final String GetUrl) {
		// No reference to the thread is kept, so each call starts another independent fetch.
		Thread background = new Thread(new Runnable() {

			// After call for background.start this run method call
			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();
					// fetchResult blocks this background thread until the server text returns; any
					// Throwable only closes the progress dialog.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// just end the background thread

					loading.cancel();
				}
			}

			private void threadMsg(String msg) {

				// An empty reply is treated as a connection error; any other text is handed to the
				// handler.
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

			// Define the Handler that receives the server response from the
			// thread and updates the list
			@SuppressLint("HandlerLeak")
			private final Handler handler11 = new Handler() {
				// handler11 is built when the Runnable is created on the thread that called
				// SyncMethod, so handleMessage runs there and can update the list and labels.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.e("Response exam", ">>" + aResponse);
					loading.cancel();

					try {
						// A reply of "0" means no exams: an empty adapter is set and the
						// no-records label is shown. A reply of "2" leaves the screen unchanged.
						if (aResponse.equalsIgnoreCase("0")) {

							list_data = new ArrayList<ExamSecGetandSet>();
							adapter = new ExanSecAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							no_Records.setVisibility(View.VISIBLE);

						} else if (aResponse.equalsIgnoreCase("2")) {

						} else {

							JSONArray get_res = new JSONArray(aResponse);
							list_data = new ArrayList<ExamSecGetandSet>();

							if (get_res.length() <= 0) {
								no_Records.setVisibility(View.VISIBLE);
							} else {
								no_Records.setVisibility(View.GONE);

							}

							for (int aa = 0; aa < get_res.length(); aa++) {
								String to_dt_show;
								// A to_date that is empty or the text "null" falls back to
								// from_date, so a one-day exam shows the same date twice.
								if (get_res.getJSONObject(aa).getString("to_date")
										.equalsIgnoreCase("")
										|| get_res.getJSONObject(aa)
												.getString("to_date")
												.equalsIgnoreCase("null")
										|| get_res.getJSONObject(aa)
												.getString("to_date")
												.equalsIgnoreCase(null)) {
									String to_date = get_res.getJSONObject(aa)
											.getString("from_date");

									to_dt_show = changeDateFormat(to_date);

								} else {
									String to_date = get_res.getJSONObject(aa)
											.getString("to_date");

									to_dt_show = changeDateFormat(to_date);

								}

								String from_date = get_res.getJSONObject(aa)
										.getString("from_date");

								String frm_dt_show = changeDateFormat(from_date);
								// Each row keeps the id, name, both formatted dates, the whole
								// JSON object, is_grading and show_Result. A missing key throws,
								// and the catch drops the rest of the response.
								list_data.add(new ExamSecGetandSet(get_res
										.getJSONObject(aa).getString("id"),
										get_res.getJSONObject(aa).getString(
												"exam_name"),
										frm_dt_show,
										to_dt_show, get_res.getJSONObject(aa),
										get_res.getJSONObject(aa).getString(
												"is_grading"),get_res.getJSONObject(aa).getString("show_Result")));

							}

							// A new adapter is built over the new list on every response.
							adapter = new ExanSecAdapter(mcontext, list_data);

							listview.setAdapter(adapter);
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

	public class ExanSecAdapter extends ArrayAdapter<ExamSecGetandSet> {
		Context context;
		ArrayList<ExamSecGetandSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public ExanSecAdapter(Context context, ArrayList<ExamSecGetandSet> Items) {
			super(context, R.layout.exam_sec_list_row, Items);
			this.context = context;
			this.Items = Items;

			// Create a LayoutInflater for this adapter
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// Only freshly inflated rows get a ViewHolder tag; recycled rows already carry one, so
			// getTag below finds it.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.exam_sec_list_row, parent,
						false);
				setViewHolder(rowView);

			}

			ViewHolder vh = (ViewHolder) rowView.getTag();
			try {

				// Only the title and the two dates are filled; to_lbl and show_result are looked
				// up but left as inflated.
				vh.header_title.setText(Items.get(position).getTitle());
				vh.from_txt.setText(Items.get(position).getFromDate());
				vh.to_txt.setText(Items.get(position).getToDate());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {

			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.from_txt = (TextView) rowView.findViewById(R.id.from_value);
			vh.to_lbl = (TextView) rowView.findViewById(R.id.to_lbl);
			vh.to_txt = (TextView) rowView.findViewById(R.id.to_value);

			vh.show_result= (ImageView)rowView.findViewById(R.id.showresult);
			rowView.setTag(vh);

		}

		private class ViewHolder {
			public TextView header_title, from_txt, to_lbl, to_txt;
			public ImageView show_result;

		}
	}

	/**
	 * Replaced by the handler on each response; the adapter wraps the same list object.
	 */
	ArrayList<ExamSecGetandSet> list_data = new ArrayList<ExamSecGetandSet>();
	ExanSecAdapter adapter;
	ListView listview;
	String url_call;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	TextView no_Records;

	/**
	 * Parses yyyy-MM-dd and prints dd-MMM-yyyy in the default locale, so day 5 of month 3 becomes
	 * 05-Mar- followed by the year in English. Input that cannot be parsed returns an empty
	 * string.
	 */
	public String changeDateFormat(String old_date) {
		String new_date = "";
		/*
		 * Input :- yyyy-MM-dd
		 * 
		 * Output :- dd-MMM-yyyy
		 */
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = date_format.parse(old_date);

			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
			new_date = date_format1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new_date;

	}

}
