/*
 * Shows a student's attendance for one month at a time and lets the user step through the months
 * returned by all_stuff.Get_CalYear. onCreate parses that month list, selects the entry matching
 * AppConstant.Month_name and shows the counts already held in AppConstant. Each arrow click moves
 * position_from and builds a one-month request. SyncMethod fetches it on a background thread and
 * passes the text to a Handler. The Handler tallies present and absent records per month, and
 * Total_percentage averages the monthly rates. The list index, arrow_month and the shared
 * ProgressDialog tie the clicks, the fetch and the display together.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDetail_Screen extends Activity{

	TextView attendance_txt,totaldays_txt,present_days_txt,absent_days_txt,top_month,total_percentage;
	ImageView back_btn,arrow_next,arrow_previous;
	Context mcontext;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	Settings mSettings;
	/**
	 * Per-month attendance rates as strings, rebuilt on each response and averaged by
	 * Total_percentage.
	 */
	ArrayList<String> persentage_list=new ArrayList<String>();
	/**
	 * Maps a month number 1 to 12 to its name at index number minus one.
	 */
	String month_Adapter[]={"January","February","March","April","May","June","July","August",
			"September","October","November","December"};
	String[] monthe={"January","February","March","April","May","June","July","August","September","October","November","December"};
	String[] to_monthe={"January","February","March","April","May","June","July","August","September","October","November","December"};
	 String url_call;
	/**
	 * currentMonth comes from Calendar.MONTH, so it is zero-based: January is 0.
	 */
	int currentMonth=0,currentYear=0;
	int selection_month=0,month_set=0;
	String selected_mon="",to_month="";
	/**
	 * position_from is the index into from_monthdata_detail of the month on screen; the arrows
	 * change it and read it.
	 */
	int position_from=0,position_to=0;
	JSONArray json_array=new JSONArray();
	JSONObject js_obj = new JSONObject();
	/**
	 * arrow_month holds the zero-based month of the displayed entry, so it can be compared with
	 * currentMonth to hide the next arrow.
	 */
	int next_click=0,arrow_month=0;
	ArrayList<FromMonthDataDetail> from_monthdata_detail=new ArrayList<FromMonthDataDetail>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		mSettings=new Settings(mcontext);
		setContentView(R.layout.attendance_detail);
		all_stuff=new GetAllStuff();
		loading=new ProgressDialog(mcontext);
		arrow_next=(ImageView)findViewById(R.id.arrow_next);
		arrow_previous=(ImageView)findViewById(R.id.arrow_previous);
		totaldays_txt=(TextView)findViewById(R.id.totaldays_txt);
		present_days_txt=(TextView)findViewById(R.id.present_days_txt);
		absent_days_txt=(TextView)findViewById(R.id.absent_days_txt);
		total_percentage=(TextView)findViewById(R.id.attendance_txt);
		top_month=(TextView)findViewById(R.id.top_month);
		back_btn=(ImageView)findViewById(R.id.back_btn);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        Log.e("",currentYear+"/"+currentMonth);
        // If parsing fails partway, the list keeps the entries added so far and the screen carries
        // on with them.
        try{
         	String cal_year=all_stuff.Get_CalYear(mcontext);
         	JSONArray calyear=new JSONArray(cal_year);
         	for(int i=0;i<calyear.length();i++){
         		
         		// Each element must carry the keys value, year, month and fmonth, or getString
         		// throws and stops the loop.
         		this.from_monthdata_detail.add(new FromMonthDataDetail(calyear.getJSONObject(i).getString("value"), calyear.getJSONObject(i).getString("year"), calyear.getJSONObject(i).getString("month"),calyear.getJSONObject(i).getString("fmonth")));
         	}
         }catch(Exception e){
         	e.printStackTrace();
         }
        Log.e("app month", ""+AppConstant.Month_name);
        // Picks the first entry whose month matches AppConstant.Month_name, ignoring case; with no
        // match, position_from stays 0, selected_mon stays empty and arrow_month stays 0.
        for(int ss=0;ss<from_monthdata_detail.size();ss++){
        if((from_monthdata_detail.get(ss).getOnlyMonth().equalsIgnoreCase(AppConstant.Month_name))){
         	position_from=ss;
         	position_to=ss;
         	selected_mon=from_monthdata_detail.get(ss).getMonth_No()+"/"+from_monthdata_detail.get(ss).getYear();
         	top_month.setText(from_monthdata_detail.get(ss).getMonth_Name());
         	// Month_No "03" parses to 3, and the next line turns it into 2, which is Calendar's
         	// March.
         	arrow_month=Integer.parseInt(from_monthdata_detail.get(ss).getMonth_No());
         	arrow_month=arrow_month-1;
         	break;
         	
         }
        }
		// back button
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// arrow setting
		if(position_from==0){
			arrow_previous.setVisibility(View.INVISIBLE);
		}else{
			arrow_previous.setVisibility(View.VISIBLE);
		}
		arrow_previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					if(position_from!=0){
							// A fresh array and object on each click make the request carry
							// exactly one object.
							json_array=new JSONArray();
							js_obj =new JSONObject();
							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("student_id", AppConstant.Student_id);
							position_from=position_from-1;
							
							top_month.setText(from_monthdata_detail.get(position_from).getOnlyMonth()+" "+from_monthdata_detail.get(position_from).getYear());
							selected_mon=from_monthdata_detail.get(position_from).getMonth_No()+"/"+from_monthdata_detail.get(position_from).getYear();
							arrow_month=Integer.parseInt(from_monthdata_detail.get(position_from).getMonth_No());
							arrow_month=arrow_month-1;
							// from and to are the same value, so the request covers just the
							// selected month.
							js_obj.put("from",selected_mon);
							js_obj.put("to",selected_mon);
							json_array.put(js_obj);
							// The JSON text is appended directly to the attendance API address to
							// form the request.
							url_call=mSettings.getAttendanceApi()+json_array.toString();

							// When offline, no request is sent, but the title, position and arrows
							// have already moved to the new month.
							if(all_stuff.isNetworkAvailable(mcontext)){
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod(url_call);
					           }else{
					        	   all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
					           }
							if(position_from==0){
								arrow_previous.setVisibility(View.INVISIBLE);
							}else{
								arrow_previous.setVisibility(View.VISIBLE);
							}
							// Compares the month only, not the year, so the next arrow hides on
							// any entry whose month equals the current calendar month.
							if(arrow_month==currentMonth)
								arrow_next.setVisibility(View.INVISIBLE);
							else
								arrow_next.setVisibility(View.VISIBLE);
							
						}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		arrow_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					
					Log.e("p f", ""+position_from);
					Log.e("size", ""+from_monthdata_detail.size());
					
					int finalpos=0;
					// finalpos is the last index; on the last entry a click does nothing.
					finalpos=from_monthdata_detail.size()-1;
				if(position_from!=finalpos){
							json_array=new JSONArray();
							js_obj =new JSONObject();
							js_obj.put("school_id", AppConstant.School_id);
							js_obj.put("student_id", AppConstant.Student_id);
							position_from=position_from+1;
							top_month.setText(from_monthdata_detail.get(position_from).getOnlyMonth()+" "+from_monthdata_detail.get(position_from).getYear());
							selected_mon=from_monthdata_detail.get(position_from).getMonth_No()+"/"+from_monthdata_detail.get(position_from).getYear();
							arrow_month=Integer.parseInt(from_monthdata_detail.get(position_from).getMonth_No());
							arrow_month=arrow_month-1;
							js_obj.put("from",selected_mon);
							js_obj.put("to",selected_mon);
							json_array.put(js_obj);
							url_call=mSettings.getAttendanceApi()+json_array.toString();

							if(all_stuff.isNetworkAvailable(mcontext)){
								loading.setMessage("\tLoading...");
								loading.setCanceledOnTouchOutside(false);
								loading.setCancelable(false);
								loading.show();
								SyncMethod(url_call);
					           }else{
					        	   all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.",mcontext);
					           }
							if(arrow_month==currentMonth)
								arrow_next.setVisibility(View.INVISIBLE);
							else
								arrow_next.setVisibility(View.VISIBLE);
							if(position_from==0){
								arrow_previous.setVisibility(View.INVISIBLE);
							}else{
								arrow_previous.setVisibility(View.VISIBLE);
							}
						
						}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		
		
		// Both AppConstant values must be integer strings, because this parseInt is not inside any
		// try.
		int totaldd=0;
		totaldd=Integer.parseInt(AppConstant.present_d)+Integer.parseInt(AppConstant.absent_d);
		
		totaldays_txt.setText(totaldd+"");
		present_days_txt.setText(""+Integer.parseInt(AppConstant.present_d));
		absent_days_txt.setText(""+Integer.parseInt(AppConstant.absent_d));
		total_percentage.setText(AppConstant.attendance_d+" %");
		
		if(arrow_month==currentMonth){
			arrow_next.setVisibility(View.INVISIBLE);
		}else
			arrow_next.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Runs the blocking fetch off the UI thread and hands a non-empty result to handler11 for
	 * display.
	 */
	public void SyncMethod(final String GetUrl){
		final Thread background =new Thread(new Runnable(){
			public void run(){
				try{
					String url=GetUrl;
					url=url.trim();
					Log.e("Url",""+url);
					String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);
				}catch(Throwable t){
					// On failure the dialog is cancelled from this background thread and a
					// connection error is shown.
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
					Log.i("Animation", "Thread  exception " + t);
				}		
			}
			private void threadMsg(String msg) {
				// An empty response, as a failed fetch gives, closes the dialog and reports a
				// connection error.
				if (!msg.equals(null)&& !msg.equals("")) {
					// The response travels in the Bundle under the key "message", which
					// handleMessage reads back.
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
			// handler to get response
			private final Handler handler11 = new Handler() {
				// handler11 is created when the Runnable is built inside SyncMethod, on the
				// calling UI thread, so handleMessage runs there and may update the views.
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Response", ">>" + aResponse);
					// The dialog is closed before parsing, so it goes away even when parsing
					// throws.
					loading.cancel();
					try{
						// A response of "0" sets every count to zero; "2" changes nothing on
						// screen beyond closing the dialog.
						if(aResponse.equalsIgnoreCase("0")){
							totaldays_txt.setText("0");
							present_days_txt.setText("0");
							absent_days_txt.setText("0");
							total_percentage.setText("0");
							persentage_list=new ArrayList<String>();
						}else if(aResponse.equalsIgnoreCase("2")){
							
						}else{
							String pres="present";
							String absen="absent";			
							String month_data="",month_no="",monget;
							int counter_p=0,counter_a=0,count_i=0,count_a=0;
							Float presentget;
							ArrayList<String> present_list=new ArrayList<String>();
							ArrayList<String> absent_list=new ArrayList<String>();
							ArrayList<String> month_No_Get=new ArrayList<String>();
							// Any other response must be a JSON array of records, each with
							// attendance_date and consider_as_present.
							JSONArray get_res=new JSONArray(aResponse);
							// Records are grouped by the month of their date. A new month starts a
							// new slot, and later records of the same month raise that slot's
							// count in place.
							for(int aa=0;aa<get_res.length();aa++){
								// month_view takes the second dash-separated field, so
								// "2024-03-15" gives "03".
								month_no=month_view(get_res.getJSONObject(aa).getString("attendance_date"));
								if(month_no.equalsIgnoreCase(month_data)){
									if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)){
										counter_p++;
										// The slot at count_i is replaced with the new count:
										// three present records in one month give "1", then "2",
										// then "3".
										if(present_list.size()>0){
											present_list.remove(count_i);
										}
										present_list.add(count_i, ""+counter_p);
									}else if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)){
										counter_a++;
										if(absent_list.size()>0){
											absent_list.remove(count_a);
										}
										absent_list.add(count_a, ""+counter_a);
									}
								}else{
									month_data=month_no;
									monget=null;
									monget=month_no;
									// "03" parses to 3 and selects month_Adapter[2], March.
									int monddd=Integer.parseInt(monget);
									month_No_Get.add(month_Adapter[monddd-1]);
									Log.e("count i", ">>"+count_i);
									
									if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(pres)){
											// The first record uses slot 0; each later month
											// advances count_i only when that month's first record
											// is present.
											if(aa==0){
												count_i=aa;
											}else{
												count_i++;
											}
											// The count restarts at 1 for the first record of the
											// new month.
											counter_p=0;
											counter_p++;
											present_list.add(count_i, ""+counter_p);
									}else if(get_res.getJSONObject(aa).getString("consider_as_present").equalsIgnoreCase(absen)){
											if(aa==0){
												count_a=aa;
											}else{
												count_a++;
											}
											counter_a=0;
											counter_a++;
											absent_list.add(count_a, ""+counter_a);
									}
								}
								
							}
							Log.e("Month name", " size-->"+month_No_Get.size());
							Log.e("presen", " size-->"+present_list.size());
							Log.e("absent", " size-->"+absent_list.size());
							persentage_list=new ArrayList<String>();
							// Chooses the branch by whether any absence was seen at all.
							if(absent_list.size()>0){
							
							for(int i=0;i<month_No_Get.size();i++){
								  
								 // a month of absences alone has no present count
								 presentget=i<present_list.size()?Float.parseFloat(present_list.get(i)):0f;
								Log.e("presentget", ""+presentget);
								// The text views are overwritten on each pass, so the last month's
								// counts stay on screen.
								present_days_txt.setText(""+presentget.intValue());
								Float absentget=Float.parseFloat(absent_list.get(i));
								Log.e("absentget", ""+absentget);
								absent_days_txt.setText(""+absentget.intValue());
								Float total_both=presentget+absentget;
								totaldays_txt.setText(""+total_both.intValue());
								Log.e("both", ""+total_both);
								Float final_get=0.0f;
								// With 18 present and 2 absent, this gives 18 / 20 * 100 = 90.0.
								final_get=(presentget/total_both)*100.0f;
								Log.e("Final get", ""+final_get);
								persentage_list.add(""+final_get);
							}
							}else{
								// With no absences, each month with present records scores 100.0.
								for(int i=0;i<month_No_Get.size();i++){
									  
									presentget=Float.parseFloat(present_list.get(i));
									Log.e("presentget", ""+presentget);
									present_days_txt.setText(""+presentget.intValue());
									
									absent_days_txt.setText("0");
									int absentget=Integer.parseInt("0");
									Float total_both=presentget+absentget;
									totaldays_txt.setText(""+total_both.intValue());
									
									Float final_get=0.0f;
									final_get=(presentget/total_both)*100.0f;
									Log.e("Final get", ""+final_get);
									persentage_list.add(""+final_get);
								}
							}
							// The shown percentage becomes the mean of the monthly rates,
							// replacing the last month's counts-based view.
							Total_percentage(persentage_list);
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}
	/**
	 * Splits on "-" and returns the second part; a string without a dash throws
	 * ArrayIndexOutOfBoundsException, which handleMessage's catch absorbs.
	 */
	public String month_view(String date_get){
		return date_get.split("-")[1];
		
	}
	/**
	 * Shows the unweighted mean of the monthly rates to two decimals: "90.0" and "80.0" give
	 * "85.00 %". An empty list leaves totalget null, so the division throws NullPointerException,
	 * which the caller's catch absorbs.
	 */
	public void Total_percentage(ArrayList<String> aveg){
		Float totalget=null;
		for(int v=0;v<aveg.size();v++){
			if(totalget==null){
				totalget=Float.parseFloat(aveg.get(v));
			}else{
			totalget=totalget+Float.parseFloat(aveg.get(v));
			}
		}
		Float total_ave=totalget/aveg.size();
		String to_get=String.format("%.02f",total_ave);
		total_percentage.setText(to_get+" %");
	}

}
