/*
 * Lists the subjects, dates, times and marks of one exam. onCreate shows AppConstant.top_label as
 * the title and sends AppConstant.Exam_id, as a one-element JSON array appended to the details API
 * URL, through SyncMethod when the network is up. SyncMethod fetches on a background thread and
 * passes the text to a Handler created on the calling thread. That Handler builds
 * ExamDetailGetandSet rows with changeDateFormat, Get_Day and GetTime and shows them through
 * ExanDetailResultAdapter. The back button only finishes the activity.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSchduleDetails extends Activity 
{
	GetAllStuff all_stuff;
	ProgressDialog loading;
	Context mcontext;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so the order must start with Sunday.
	 */
	final String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
		Settings mSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examdetailscreen);
		mcontext =  this;
		
		mSettings = new Settings(mcontext);
		
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		
		listview = (ListView) findViewById(R.id.list_data);
		title_lbl=(TextView)findViewById(R.id.title_lbl);
		
		// Read from the shared static field, so the title is whatever an earlier screen last
		// stored there.
		title_lbl.setText(AppConstant.top_label);
		
		back_btn = (ImageView)findViewById(R.id.back_btn);
		
		back_btn.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				finish();
			}
		});
		
     try
     {
    	  all_stuff.Get_Both_id(mcontext);
  		
  		json_array=new JSONArray();
  		js_obj = new JSONObject();
  		
  		js_obj.put("exam_id", AppConstant.Exam_id);
  		
  		json_array.put(js_obj);
  		
  		// The URL is the API base followed by the array text, ending in something like
  		// [{"exam_id":...}].
  		url_call =mSettings.getExamScheduleDetailsApi() +json_array.toString();
    	  	
    	  	if(all_stuff.isNetworkAvailable(mcontext)==true)
    		{
    			    loading.setMessage("\tLoading...");
    			    loading.setCanceledOnTouchOutside(false);
    			    // The dialog cannot be dismissed by the user, so it stays up until the handler
    			    // or a failure path cancels it.
    			    loading.setCancelable(false);
    				loading.show();
    				
    				SyncMethod(url_call);
    		}
    		else
    		{
    			all_stuff.DailogShow("Error!", "The Internet connection appears to be offline." ,mcontext);
    		}
     }
     
     catch(Exception e)
     {
    	 e.printStackTrace();
     }
	}
	public void SyncMethod(final String GetUrl) {
		Thread background = new Thread(new Runnable() {

			// After call for background.start this run method call
			public void run() {
				try {
				
					String url = GetUrl;
					url = url.trim();	
					// fetchResult blocks this background thread; any Throwable only closes the
					// progress dialog.
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					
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
				// Created with the Runnable on the thread that called SyncMethod, so handleMessage
				// runs there and can touch the list view.
				public void handleMessage(Message msg) {

					 String aResponse = msg.getData().getString("message");
					 loading.cancel();
				
					 try
					 {
						  // A reply of "0" shows an empty list, and "2" leaves the current list
						  // unchanged.
						  if(aResponse.equalsIgnoreCase("0"))
						  {
							  
							  list_data = new ArrayList<ExamDetailGetandSet>();
							  adapter = new ExanDetailResultAdapter(mcontext,list_data );
							  listview.setAdapter(adapter);
							  adapter.notifyDataSetChanged();
							  
						  }
							  
						  
						    else  if(aResponse.equalsIgnoreCase("2"))
						  {
							  
						  }
						  else
						  {      try
						         {
							           // A reply that is not a JSON array, or a row missing a key,
							           // is caught by this inner try and leaves the previous list
							           // showing.
							           JSONArray get_res = new JSONArray(aResponse);
								   
								      list_data = new ArrayList<ExamDetailGetandSet>();
								     for(int aa=0;aa<get_res.length();aa++)
								     {
									
								    	    String from_date=get_res.getJSONObject(aa).getString("from_date");
									
								    	    // The date text is the dd-MMM-yyyy form, a space, then
								    	    // the weekday name, both parsed from the same
								    	    // from_date.
								    	    String date_day=changeDateFormat(from_date)+" "+Get_Day(from_date);
									
									
									    String from_time=get_res.getJSONObject(aa).getString("from_time");
									    String from_show=GetTime(from_time);
									    // Times are read as HH:mm:ss, so "09:00:00" and "12:30:00"
									    // give "09:00 AM To 12:30 PM" in an English locale.
									    String to_show=" To "+GetTime(get_res.getJSONObject(aa).getString("to_time"));
									
									    String time_show=from_show+to_show;
									   
									   // The constructor order is date text, subject, time text,
									   // passing, then out_of.
									   list_data.add(new ExamDetailGetandSet(date_day,get_res.getJSONObject(aa).getString("subject"),time_show,
											   get_res.getJSONObject(aa).getString("passing"),get_res.getJSONObject(aa).getString("out_of")));
									     }
								   
								    adapter = new ExanDetailResultAdapter(mcontext,list_data );
								    listview.setAdapter(adapter);
								    adapter.notifyDataSetChanged();
							  }
						    catch(Exception e)
						    {
						    	e.printStackTrace();
						    }
							
						  }
					
					 }
					 catch(Exception ex)
					 {
						 ex.printStackTrace();
					 }
				}
			};

		});

		background.start();

	}
		//Convert the Date Format
		public String changeDateFormat(String old_date)
		{
			String new_date="";
			/*Input    :- yyyy-MM-dd 
			 
				 Output   :- dd-MMM-yyyy*/
				 SimpleDateFormat date_format= new SimpleDateFormat("yyyy-MM-dd"); 
				 Date date;
				try {
					date = date_format.parse(old_date);
					
					SimpleDateFormat date_format1= new SimpleDateFormat("dd-MMM-yyyy"); 
				     new_date =date_format1.format(date);
				} catch (Exception e) {
				  e.printStackTrace();
				}
			return new_date;
			
		}
		
		
		/**
		 * Turns a yyyy-MM-dd string into its weekday name through Calendar; for example, a
		 * Wednesday gives DAY_OF_WEEK 4, index 3, "Wednesday".
		 */
		public String Get_Day(String date_day) {

			Calendar calendar = Calendar.getInstance();
			String dayget = "";
			Date date = new Date();

			try {
				SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// If parsing fails, date keeps the current time from new Date(), so today's
					// weekday is returned.
					date = date_format.parse(date_day);
				} catch (Exception e) {
					e.printStackTrace();
				}
				calendar.setTime(date);
				int selectedday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 lands in
				// days[0..6].
				dayget = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];

			} catch (Exception e) {
				e.printStackTrace();
			}
			return dayget;
		}
		
		/**
		 * Reformats a 24-hour HH:mm:ss time as hh:mm with an AM/PM marker; "14:30:00" becomes
		 * "02:30 PM", and input that cannot be parsed returns an empty string.
		 */
		public String GetTime(String timeget)
		{
			String convertedTime=timeget;
		  
		    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
		    String formattedTime="";
		    // get the time string in the new desired format...
		    Date dt;
			try 
			
			{
				dt = sdf.parse(convertedTime);
				
				formattedTime = sdfs.format(dt);
				// now 'formattedTime' contains the output in the desired format...
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		    
		    
			return formattedTime;
		    

		}

		public class ExanDetailResultAdapter extends ArrayAdapter<ExamDetailGetandSet>
		{
			Context context;
			ArrayList<ExamDetailGetandSet> Items;
			private LayoutInflater mInflater;
			Intent msg;
		public ExanDetailResultAdapter(Context context,
				ArrayList<ExamDetailGetandSet> Items) {
					super(context, R.layout.examdetail_list_row, Items);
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

					// Only freshly inflated rows get a ViewHolder tag; recycled rows already carry
					// one.
					if (rowView == null) {
						rowView =mInflater.inflate(R.layout.examdetail_list_row, parent, false);
						setViewHolder(rowView);

					}

					ViewHolder vh = (ViewHolder) rowView.getTag();
					try {
						vh.edate.setText(Items.get(position).getEDate());
						vh.subject.setText(Items.get(position).getSubject());
						vh.etime.setText(Items.get(position).getETime());
	
						// The passing mark plus a trailing " / " sits before the out_of value, so
						// a row reads like "35 / 100".
						String mini_ma=Items.get(position).getEPassing()+" / ";
						vh.mini_marks.setText(mini_ma);
						vh.max_marks.setText(Items.get(position).getETotal());
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					return rowView;
				}

				private void setViewHolder(View rowView) {

					ViewHolder vh = new ViewHolder();
					vh.edate = (TextView) rowView.findViewById(R.id.date_d_txt);
					vh.subject = (TextView) rowView.findViewById(R.id.subj_d_txt);
					vh.etime= (TextView)rowView.findViewById(R.id.time_d_txt);
					vh.mini_marks= (TextView)rowView.findViewById(R.id.mini_mark_txt);
					vh.max_marks= (TextView)rowView.findViewById(R.id.max_mark_txt);
					
					rowView.setTag(vh);

				}

				private class ViewHolder {
					public TextView edate, subject,max_marks,etime,
							mini_marks;

				}
		}
		
		/**
		 * Replaced with a new list on each successful response, and wrapped by a fresh adapter
		 * each time.
		 */
		ArrayList<ExamDetailGetandSet> list_data = new ArrayList<ExamDetailGetandSet>();
		ExanDetailResultAdapter adapter;
		ListView listview;
		String url_call;
		JSONArray json_array=new JSONArray();
		JSONObject js_obj = new JSONObject();
		TextView title_lbl;
		ImageView back_btn;
}
