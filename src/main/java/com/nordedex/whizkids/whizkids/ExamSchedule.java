/*
 * Shows a parent's list of exams for one student. onCreateView builds a one-element JSON array of
 * school, class, student and parent ids and appends it to the exam schedule API URL. SyncMethod
 * then fetches that URL on a background thread and passes the text to a Handler, which fills
 * list_data and binds it to the ListView through ExanSecAdapter. Tapping a row, or a row's result
 * icon, stores the exam's id and title in AppConstant statics before starting the detail or result
 * screen. A second request for bubble counts is sent at the end of onCreateView.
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

public class ExamSchedule extends Fragment{

	ListView listview;
	Context mcontext;
	ExanSecAdapter adapter;
	TextView no_Records;
	GetAllStuff all_stuff;
	Settings mSettings;
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	String url_call;
	ProgressDialog loading;
	/**
	 * Replaced with a new list by each handled response, and read by the row click listener, so a
	 * click always indexes the most recently built list.
	 */
	ArrayList<ExamSecGetandSet> list_data = new ArrayList<ExamSecGetandSet>();
	Act_TabBar atb;
	Intent detail_call;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.examsecscreen,
				container, false);
		mcontext = getActivity();
		mSettings=new Settings(mcontext);
		all_stuff = new GetAllStuff();
		atb=new Act_TabBar();
		loading= new ProgressDialog(mcontext);
		// One Intent is built here and reused for every row click, because the chosen exam travels
		// through AppConstant rather than through extras.
		detail_call = new Intent(mcontext, ExamSchduleDetails.class);
		no_Records = (TextView) rootView.findViewById(R.id.no_records);
		listview = (ListView) rootView.findViewById(R.id.list_data);
		try {
			// Runs before AppConstant.School_id, Class_id and Student_id are read into the request
			// below.
			all_stuff.Get_Both_id(mcontext);
			// Any exception in this block, such as login data without an "id" key, skips the whole
			// fetch, so no dialog is shown and the list stays empty.
			String parent_idget = new JSONObject(
					all_stuff.Get_LoginData(mcontext)).getString("id");
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);
			js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("parent_id", parent_idget);
			json_array.put(js_obj);
			// The JSON text is appended directly after the API base string, so the URL ends in an
			// array of one object.
			url_call = mSettings.getExamScheduleApi()
					+ json_array.toString();
			Log.e("Call url", "" + url_call);

			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				// The dialog cannot be dismissed by the user; it closes only when the fetch fails,
				// returns nothing, or the handler receives a response.
				loading.show();
				SyncMethod(url_call);

			} else {
				all_stuff
						.DailogShow(
								"Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}
		} catch (Exception e1) {e1.printStackTrace();}

		// Title and id go into AppConstant statics, which the started activity must read after
		// this call.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppConstant.top_label = list_data.get(position).getTitle();
				AppConstant.Exam_id = list_data.get(position).getId();
				startActivity(detail_call);
			}
		});

		// Second, separate request for bubble counts; it sends school, parent and student ids but
		// no class id.
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1=new JSONObject();
			String parent_idget = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj1.put("school_id",AppConstant.School_id);
			final_obj1.put("parent_id",parent_idget);
			final_obj1.put("student_id",AppConstant.Student_id);
			final_send1.put(final_obj1);

			String url_bubble=mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext,final_send1,url_bubble);
		}
		catch(Exception e1){e1.printStackTrace();}

		return rootView;

	}

	/**
	 * Network work runs on a new thread, and views are only changed from handler11.
	 */
	public void SyncMethod(final String GetUrl) {

		Thread background = new Thread(new Runnable() {

			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();

					String SetServerString ="";

					SetServerString =all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					// Any failure during the fetch just closes the dialog, without showing a
					// message.
					loading.cancel();
				}
			}

			private void threadMsg(String msg) {

				// Only a non-empty result is posted to the handler. A null result throws here
				// instead and ends up in the Throwable catch above.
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

			// Created when the anonymous Runnable is constructed, which is on the thread calling
			// SyncMethod. Called from onCreateView, that is the main thread, so handleMessage can
			// update views.
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Response exam",">>"+aResponse);
					loading.cancel();

					try {

						// The body "0" clears the list and shows the no-records label. "2" leaves
						// the screen as it was. Any other text must parse as a JSON array.
						if (aResponse.equalsIgnoreCase("0")) {
							list_data = new ArrayList<ExamSecGetandSet>();
							adapter = new ExanSecAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							no_Records.setVisibility(View.VISIBLE);

						} else if (aResponse.equalsIgnoreCase("2")) {

						} else {
							// If parsing fails, the catch below leaves list_data and the adapter
							// unchanged.
							JSONArray get_res = new JSONArray(aResponse);
							list_data = new ArrayList<ExamSecGetandSet>();

							if (get_res.length() <= 0) {
								no_Records.setVisibility(View.VISIBLE);
							} else {
								no_Records.setVisibility(View.GONE);
							}

							// Each entry needs id, exam_name, from_date, to_date, is_grading and
							// show_Result. A missing key throws and stops the loop before the
							// adapter is replaced.
							for (int aa = 0; aa < get_res.length(); aa++) {
								String todate_get="";

								// Without a usable end date the exam ends on its start date
								if(get_res.getJSONObject(aa).getString("to_date").equalsIgnoreCase("") || get_res.getJSONObject(aa).getString("to_date").equalsIgnoreCase("null") || get_res.getJSONObject(aa).getString("to_date").equalsIgnoreCase(null))
								{
									todate_get=changeDateFormat(get_res.getJSONObject(aa).getString("from_date"));
								}
								else
								{
									todate_get = changeDateFormat(get_res.getJSONObject(aa).getString("to_date"));
								}

								list_data.add(new ExamSecGetandSet(get_res
										.getJSONObject(aa).getString("id"),
										get_res.getJSONObject(aa).getString(
												"exam_name"), changeDateFormat(get_res.getJSONObject(aa).getString("from_date")),
										todate_get, get_res.getJSONObject(aa),get_res.getJSONObject(aa).getString("is_grading"),get_res.getJSONObject(aa).getString("show_Result")));
							}
							// A new adapter is made for each response rather than updating the old
							// one.
							adapter = new ExanSecAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			};

		});
		background.start();

	}

	/**
	 * Converts a yyyy-MM-dd string to dd-MMM-yyyy, with the month name in the default locale.
	 * Unparseable input returns an empty string, and the failure is only logged.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate="";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try{
			Date date = date_format.parse(oldDate);
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format1.format(date);
		}catch(Exception e){e.printStackTrace();}
		return newDate;
	}

	/**
	 * Each row shows an exam's title and dates, plus an icon that opens that exam's result.
	 */
	public class ExanSecAdapter extends ArrayAdapter<ExamSecGetandSet> {

		Context context;
		Intent msg;
		ArrayList<ExamSecGetandSet> Items;
		private LayoutInflater mInflater;

		public ExanSecAdapter(Context context, ArrayList<ExamSecGetandSet> Items) {
			super(context, R.layout.exam_sec_list_row, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			View rowView = convertView;
			// A holder is attached only when a row is first inflated; recycled rows reuse the tag
			// set by setViewHolder.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.exam_sec_list_row, parent,
						false);
				setViewHolder(rowView);
			}

			vh = (ViewHolder) rowView.getTag();

			try {

				{
					vh.header_title.setText(Items.get(position).getTitle());
					vh.from_txt.setText(Items.get(position).getFromDate());
					vh.to_txt.setText(Items.get(position).getToDate());
					// The click listener is replaced on every bind, so a recycled row opens the
					// exam at its current position.
					vh.show_result.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("show result",""+Items.get(position).getShow_result());
							Log.e("click result",""+Items.get(position).getClickShow());

							// The clickShow value "0" blocks the result screen with a feedback
							// notice. Otherwise the grading flag is reduced to exactly "1" or "0"
							// in AppConstant.Grading before ExamSchduleResult starts.
							if (Items.get(position).getClickShow().equalsIgnoreCase("0")) {
								all_stuff.DailogShow("Alert!", "Please submit feedback for all the teachers in Teacher's Feedback for this exam, then only you will be able to view the result for this exam.", mcontext);
							} else {
								if(list_data.get(position).getGrading().equalsIgnoreCase("1")){
									AppConstant.Grading   = "1";
								}else{
									AppConstant.Grading   = "0";
								}
								AppConstant.top_label = list_data.get(position).getTitle();
								AppConstant.Exam_id = Items.get(position).getId();
								Intent result_show=new Intent(mcontext,ExamSchduleResult.class);
								startActivity(result_show);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * Looks up the row's views once and stores them as the row's tag for getView to read back.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.from_txt = (TextView) rowView.findViewById(R.id.from_value);
			vh.to_lbl = (TextView) rowView.findViewById(R.id.to_lbl);
			vh.to_txt = (TextView) rowView.findViewById(R.id.to_value);
			vh.show_result = (ImageView) rowView.findViewById(R.id.showresult);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title, from_txt, to_lbl, to_txt;
			public ImageView show_result;
		}

	}

}
