/*
 * Shows a student's profile in an editable form and sends the edited fields back to the server. On
 * creation the activity builds a one-element JSON array with student and parent ids, appends it to
 * the profile URL and fetches it on a background thread. A Handler created on the UI thread passes
 * the reply to SetData, which fills the views, the gender spinner and the birth date, and builds
 * the date picker. The update button gathers the editable fields, URL-encodes them into a second
 * JSON array appended to the edit URL, and SyncMethod_SetData posts that reply back the same way
 * to show a toast and leave the screen.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.imageloader.ImageLoaderImage;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the birth-date field; every other button has its own
 * anonymous listener set in onCreate.
 */
public class DashboardDetailScreenEdit extends Activity implements View.OnClickListener{

	Context mcontext;
	Settings mSettings;
	
	/**
	 * Helper used for login data, network checks, dialogs and the blocking fetchResult call that
	 * both worker threads make.
	 */
	GetAllStuff all_stuff;
	JSONObject getdata = new JSONObject();
	/**
	 * Reassigned in onCreate to hold the one-element request array for the profile fetch.
	 */
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	/**
	 * Profile request URL: the profile API base followed by the JSON array text, e.g. base plus
	 * [{"student_id":...,"parent_id":...}].
	 */
	String url_call;
	/**
	 * Pattern dd-MM-yyyy is used to show a picked date, and setDateTimeField splits the field text
	 * on '-' expecting that same day-first order, so the two must stay in step.
	 */
	SimpleDateFormat dateFormatter;
	
	ImageView back_btn,user_img;
	TextView user_name,user_email,
	father_mo_txt,guardian_name_txt,guardian_mobile_txt,guardian_landline_txt,
	roll_txt,grn_txt,fathername_txt,parentemail_txt,
	class_txt,division_txt;
	/**
	 * Views the user may change; their text is read by the update button. The TextViews declared
	 * above are filled from the profile but never sent, except db_txt, whose text is sent as the
	 * birth date.
	 */
	EditText corre_txt,mothername_txt,plb_txt,cast_txt,religion_txt,nationality_txt,emrno_txt,paddress_txt,
	mothers_mo_txt,landline_no_txt,blgroup_txt,fatherocu_txt,fatherocuadd_txt,motherocu_txt,motherocuadd_txt;
	TextView db_txt;
	Spinner spin_gender;
	/**
	 * Built by setDateTimeField, which only SetData calls, so it stays null until a profile reply
	 * has been applied; onClick relies on that having happened.
	 */
	DatePickerDialog bdayDatePickerDialog;
	/**
	 * One dialog shared by the profile fetch and the update; each flow shows it before starting
	 * its thread and cancels it on a reply or a failure.
	 */
	ProgressDialog loading;
	ImageLoaderImage loader;
	Button update_btn,cancel_btn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_detail_screen_edit);
        
        mcontext = DashboardDetailScreenEdit.this;
        mSettings = new Settings(mcontext);
        all_stuff = new GetAllStuff();
        loader = new ImageLoaderImage(mcontext);
        loading = new ProgressDialog(mcontext);
        user_name = (TextView)findViewById(R.id.user_name); 
        user_email = (TextView)findViewById(R.id.user_email); 
        user_img = (ImageView)findViewById(R.id.student_image); 
        back_btn = (ImageView)findViewById(R.id.back_btn);
        update_btn = (Button)findViewById(R.id.update_btn);
        cancel_btn = (Button)findViewById(R.id.cancel_btn);
        
        class_txt = (TextView)findViewById(R.id.class_txt);
        division_txt = (TextView)findViewById(R.id.division_txt); 
        parentemail_txt = (TextView)findViewById(R.id.parentemail_txt); 
        father_mo_txt = (TextView)findViewById(R.id.father_mo_txt); 
        guardian_name_txt = (TextView)findViewById(R.id.guardian_name_txt); 
        guardian_mobile_txt = (TextView)findViewById(R.id.guardian_mobile_txt); 
        guardian_landline_txt = (TextView)findViewById(R.id.guardian_landline_txt); 
        roll_txt = (TextView)findViewById(R.id.roll_txt); 
        grn_txt = (TextView)findViewById(R.id.grn_txt); 
        db_txt = (TextView)findViewById(R.id.db_txt); 
        fathername_txt = (TextView)findViewById(R.id.fathername_txt); 
        paddress_txt = (EditText)findViewById(R.id.paddress_txt);
        blgroup_txt = (EditText)findViewById(R.id.blgroup_txt); 
        mothername_txt = (EditText)findViewById(R.id.mothername_txt); 
        mothers_mo_txt = (EditText)findViewById(R.id.mothers_mo_txt); 
        landline_no_txt = (EditText)findViewById(R.id.landline_no_txt); 
        corre_txt = (EditText)findViewById(R.id.corre_txt); 
        plb_txt = (EditText)findViewById(R.id.plb_txt); 
        cast_txt = (EditText)findViewById(R.id.cast_txt); 
        religion_txt = (EditText)findViewById(R.id.religion_txt); 
        nationality_txt = (EditText)findViewById(R.id.nationality_txt); 
        emrno_txt = (EditText)findViewById(R.id.emrno_txt);
        fatherocu_txt = (EditText)findViewById(R.id.fatherocu_txt);
        fatherocuadd_txt = (EditText)findViewById(R.id.fatherocuadd_txt);
        motherocu_txt = (EditText)findViewById(R.id.motherocu_txt);
        motherocuadd_txt = (EditText)findViewById(R.id.motherocuadd_txt);
        
        // Locale.US keeps the digits and separators fixed whatever the device language.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // No input type stops the keyboard from editing the date text directly, so the date is
        // meant to change only through the picker.
        db_txt.setInputType(InputType.TYPE_NULL);
        // Clicks reach this activity's onClick, which opens the birth-date picker.
        db_txt.setOnClickListener(this);
        // Must run before the profile reply arrives, because SetData selects a position on the
        // adapter built there.
        addItemsOnSpinner_gender();
        // Back and cancel behave alike: they open the read-only detail screen and finish this one,
        // so the edit screen is not left in the back stack.
        back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mcontext,DashboardDetailScreen.class);
				startActivity(i);
				finish();
			}
		});
        cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mcontext,DashboardDetailScreen.class);
				startActivity(i);
				finish();
			}
		});
        // Reads each editable field, encodes it and sends the whole set as a JSON array inside the
        // edit request URL; any exception, such as unparseable login data, is printed and nothing
        // is sent.
        update_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
try{
	String gender="";
	String bgroup="";
	String bd_date="";
	String plac_bd="";
	String cast="";
	String religion="";
	String nationality="";
	String emrno="";
	String mothername="";
	String paddress="";
	String mothers_mo="";
	String landline_no="";
	String corre="";
	String fatherocu="";
	String fatherocuadd="";
	String motherocu="";
	String motherocuadd="";
	
		// The spinner items are never blank, so the selected text is always used, including
		// "Select" when no gender was chosen.
		if(spin_gender.getSelectedItem().toString().trim().equalsIgnoreCase("")){
			gender="";
		}
		else{
			gender=spin_gender.getSelectedItem().toString();
		}
		// Each value stays an empty string unless its view has text, so all seventeen keys are
		// always present in the request.
		if(!blgroup_txt.getText().toString().equalsIgnoreCase("")){
			bgroup=blgroup_txt.getText().toString();
		}
		if(!db_txt.getText().toString().equalsIgnoreCase("")){
			bd_date=db_txt.getText().toString();
		}
		if(!plb_txt.getText().toString().equalsIgnoreCase("")){
			plac_bd=plb_txt.getText().toString();
		}
		if(!cast_txt.getText().toString().equalsIgnoreCase("")){
			cast=cast_txt.getText().toString();
		}
		if(!religion_txt.getText().toString().equalsIgnoreCase("")){
			religion=religion_txt.getText().toString();
		}
		if(!nationality_txt.getText().toString().equalsIgnoreCase("")){
			nationality=nationality_txt.getText().toString();
		}
		if(!emrno_txt.getText().toString().equalsIgnoreCase("")){
			emrno=emrno_txt.getText().toString();
		}
		if(!mothername_txt.getText().toString().equalsIgnoreCase("")){
			mothername=mothername_txt.getText().toString();
		}
		if(!paddress_txt.getText().toString().equalsIgnoreCase("")){
			paddress=paddress_txt.getText().toString();
		}
		if(!mothers_mo_txt.getText().toString().equalsIgnoreCase("")){
			mothers_mo=mothers_mo_txt.getText().toString();
		}
		if(!landline_no_txt.getText().toString().equalsIgnoreCase("")){
			landline_no=landline_no_txt.getText().toString();
		}
		if(!corre_txt.getText().toString().equalsIgnoreCase("")){
			corre=corre_txt.getText().toString();
		}
		if(!fatherocu_txt.getText().toString().equalsIgnoreCase("")){
			fatherocu=fatherocu_txt.getText().toString();
		}
		if(!fatherocuadd_txt.getText().toString().equalsIgnoreCase("")){
			fatherocuadd=fatherocuadd_txt.getText().toString();
		}
		if(!motherocu_txt.getText().toString().equalsIgnoreCase("")){
			motherocu=motherocu_txt.getText().toString();
		}
		if(!motherocuadd_txt.getText().toString().equalsIgnoreCase("")){
			motherocuadd=motherocuadd_txt.getText().toString();
		}
	// Runs before AppConstant.School_id and AppConstant.Student_id are read below.
	all_stuff.Get_Both_id(mcontext);
	
	// The stored login data is parsed as a JSON object, and its id field is sent as parent_id.
	JSONObject getdata_ll = new JSONObject(all_stuff.Get_LoginData(mcontext));
	String parent_id = getdata_ll.getString("id");
	
    JSONArray array_para =new JSONArray();
    JSONObject obj_para =new JSONObject();
 	
 	// Each value is URL-encoded before it goes into the JSON, because the array text is appended
 	// straight onto the request URL; e.g. a space becomes + and a comma becomes %2C.
 	String gender_1=URLEncoder.encode(gender);
 	String bgroup_1=URLEncoder.encode(bgroup);
 	String bd_date_1=URLEncoder.encode(bd_date);
 	String plac_bd_1=URLEncoder.encode(plac_bd);
 	String cast_1=URLEncoder.encode(cast);
 	String religion_1=URLEncoder.encode(religion);
 	String nationality_1=URLEncoder.encode(nationality);
 	String emrno_1=URLEncoder.encode(emrno);
 	String mothername_1=URLEncoder.encode(mothername);
 	String paddress_1=URLEncoder.encode(paddress);
 	String mothers_mo_1=URLEncoder.encode(mothers_mo);
 	String landline_no_1=URLEncoder.encode(landline_no);
 	// The three address fields have double quotes swapped for single quotes before encoding, e.g.
 	// 12 "A" Road becomes 12 'A' Road, so they cannot clash with the JSON quoting.
 	String corre_1=URLEncoder.encode(corre.replace('"','\''));
 	String fatherocu_1=URLEncoder.encode(fatherocu);
 	String fatherocuadd_1=URLEncoder.encode(fatherocuadd.replace('"','\''));
 	String motherocu_1=URLEncoder.encode(motherocu);
 	String motherocuadd_1=URLEncoder.encode(motherocuadd.replace('"','\''));	
    obj_para.put("parent_id",parent_id);
 	obj_para.put("school_id",AppConstant.School_id);
 	obj_para.put("student_id",AppConstant.Student_id);
 	obj_para.put("gender",gender_1);
 	obj_para.put("bgroup",bgroup_1);
 	obj_para.put("dob",bd_date_1);
 	obj_para.put("place_bday",plac_bd_1);
 	obj_para.put("cast",cast_1);
 	obj_para.put("religion",religion_1);
 	obj_para.put("nationality",nationality_1);
 	obj_para.put("emrno",emrno_1);
 	obj_para.put("mother_name",mothername_1);
 	obj_para.put("paddr",paddress_1);
 	obj_para.put("mother_mob_no",mothers_mo_1);
 	obj_para.put("landline",landline_no_1);
 	obj_para.put("corre_addr",corre_1);
 	obj_para.put("fatherocu",fatherocu_1);
 	obj_para.put("fatherocu_addr",fatherocuadd_1);
 	obj_para.put("motherocu",motherocu_1);
 	obj_para.put("motherocu_addr",motherocuadd_1);
 	array_para.put(obj_para);
 	// The result is the edit endpoint followed by the array text; only the field values were
 	// encoded, not the JSON braces and quotes around them.
 	String url_ld_data = mSettings.getEdit_information()+array_para.toString();
 	
	Log.e("url call",""+url_ld_data);
	// The dialog is shown and the thread started only when a network is found; otherwise an
	// offline message appears and nothing is sent.
	if (all_stuff.isNetworkAvailable(mcontext)) {
		loading.setMessage("\tLoading...");
		loading.setCanceledOnTouchOutside(false);
		loading.setCancelable(false);
		loading.show();
		
		SyncMethod_SetData(url_ld_data);
	} else {
		all_stuff.DailogShow("Error!",
				"The Internet connection appears to be offline.", mcontext);
	}
	}catch (Exception e) {
		e.printStackTrace();
	}
			}
		});
        // Profile fetch: runs after every listener is in place, builds
        // [{"student_id":...,"parent_id":...}], appends it to the profile API URL and starts the
        // worker thread.
        try{
        	JSONObject getdata_ll = new JSONObject(all_stuff.Get_LoginData(mcontext));
        	String parent_id = getdata_ll.getString("id");
        	all_stuff.Get_Both_id(mcontext);
    	json_array = new JSONArray();
    	js_obj = new JSONObject();
    	js_obj.put("student_id", AppConstant.Student_id);
    	js_obj.put("parent_id", parent_id);

    	json_array.put(js_obj);
    	url_call = mSettings.getProfileDetailApi() +json_array.toString();
    	
    	if (all_stuff.isNetworkAvailable(mcontext)) {
    		
    		loading.setMessage("\tLoading...");
    		loading.setCanceledOnTouchOutside(false);
    		loading.setCancelable(false);
    		loading.show();
    		
    		SyncMethod(url_call);
    	} else {
    		all_stuff.DailogShow("Error!",
    				"The Internet connection appears to be offline.", mcontext);
    	}
    	
    	
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
		
	}

	/**
	 * Runs fetchResult off the UI thread, then hands a non-empty reply to handler11. Any throwable
	 * in the worker, including one raised by threadMsg, only cancels the dialog and leaves the
	 * form unfilled.
	 */
	public void SyncMethod(final String GetUrl)
			{
				 Thread background = new Thread(new Runnable() {
			            public void run() {
			                 try {
			                	 String url = GetUrl;
			                		// Trimmed so spaces at either end of the built URL are not
			                		// sent.
			                		url = url.trim();
			                		String SetServerString = ""; 
			                		SetServerString =all_stuff.fetchResult(url);
			                		threadMsg(SetServerString);
								} catch (Throwable t) {
									loading.cancel();
								}
			                 }
			            private void threadMsg(String msg) {
			                    // An empty reply closes the dialog and reports a connection error.
			                    // Calling msg.equals(null) on a null reply throws, and the catch in
			                    // run then cancels the dialog.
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
			         	// Handler that receives the server response from the thread on the UI thread
			            private final Handler handler11 = new Handler() {

			                // The Handler field is initialised when the Runnable is constructed
			                // inside SyncMethod, on the calling UI thread, so the no-argument
			                // constructor binds it to that thread's looper and handleMessage runs
			                // where views may be changed.
			                public void handleMessage(Message msg) {
			                        String aResponse = msg.getData().getString("message");
			                           loading.cancel();
			                           try {
				                           if ((null != aResponse)) {
				                        	   // Replies "0" and "2" count as no data: the dialog
				                        	   // closes and the form is left as laid out. Any other
				                        	   // reply must be a JSON array whose first object is
				                        	   // the profile; a parse failure is printed and the
				                        	   // form stays empty.
				                        	   if(aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("2")){
														
												}
				                        	   else{
				                        		   try{
				            							
				           								JSONArray get_res = new JSONArray(aResponse);
				                        		   SetData(get_res.getJSONObject(0));
				                        		   } catch (Exception e) {
				           									e.printStackTrace();
				           								}
				                        	   }	
				                        	   }
			                           }catch (Exception e) {
										e.printStackTrace();
									}
			                 }
			                };
					 }
				);

								background.start();

				
			}

	
	 /** Set Data from server */
	  public void SetData(JSONObject getdata)
	     {
		// optString gives "null" for a JSON null and "" for a missing key, so these checks skip
		// JSON nulls, while a missing key sets the view to empty text.
		try{
				///----------  Profile Name Set
			String full_name = getdata.optString("first_name")+" "+getdata.optString("middle_name")+" "+getdata.optString("last_name");
			
			user_name.setText(full_name);
			
			if(!getdata.optString("email").equalsIgnoreCase("null")
					&& !getdata.optString("email").equalsIgnoreCase(null)){
				user_email.setText(getdata.optString("email"));
			}
			if(!getdata.optString("mothers_name").equalsIgnoreCase("null")){
				mothername_txt.setText(getdata.optString("mothers_name"));
			}
			// The same email value fills both the header and the parent email field.
			if(!getdata.optString("email").equalsIgnoreCase("null")){
				parentemail_txt.setText(getdata.optString("email"));
			}
			if(!getdata.optString("permanent_address").equalsIgnoreCase("null")){
				paddress_txt.setText(getdata.optString("permanent_address"));
			}
			if(!getdata.optString("mobile").equalsIgnoreCase("null")){
				father_mo_txt.setText(getdata.optString("mobile"));
			}
			if(!getdata.optString("mothers_mobile").equalsIgnoreCase("null")){
				mothers_mo_txt.setText(getdata.optString("mothers_mobile"));
			}
			if(!getdata.optString("landline_no").equalsIgnoreCase("null")){
				landline_no_txt.setText(getdata.optString("landline_no"));
			}
			if(!getdata.optString("correspondence_address").equalsIgnoreCase("null")){
				corre_txt.setText(getdata.optString("correspondence_address"));
			}
			if(!getdata.optString("parent_name").equalsIgnoreCase("null")){
				fathername_txt.setText(getdata.optString("parent_name"));
			}
			if(!getdata.optString("fathers_occupation").equalsIgnoreCase("null")){
				fatherocu_txt.setText(getdata.optString("fathers_occupation"));
			}
			if(!getdata.optString("mothers_occupation_address").equalsIgnoreCase("null")){
				motherocuadd_txt.setText(getdata.optString("mothers_occupation_address"));
			}
			if(!getdata.optString("mothers_occupation").equalsIgnoreCase("null")){
				motherocu_txt.setText(getdata.optString("mothers_occupation"));
			}
			if(!getdata.optString("fathers_occupation_address").equalsIgnoreCase("null")){
				fatherocuadd_txt.setText(getdata.optString("fathers_occupation_address"));
			}
			if(!getdata.optString("standard").equalsIgnoreCase("null")){
				class_txt.setText(getdata.optString("standard"));
			}
			if(!getdata.optString("division").equalsIgnoreCase("null")){
				division_txt.setText(getdata.optString("division"));
			}
			if(!getdata.optString("guardian_name").equalsIgnoreCase("null")){
				guardian_name_txt.setText(getdata.optString("guardian_name"));
			}
			if(!getdata.optString("guardian_mobile").equalsIgnoreCase("null")){
				guardian_mobile_txt.setText(getdata.optString("guardian_mobile"));
			}
			if(!getdata.optString("guardian_landline_no").equalsIgnoreCase("null")){
				guardian_landline_txt.setText(getdata.optString("guardian_landline_no"));
			}
			if(!getdata.optString("roll_no").equalsIgnoreCase("null")){
				roll_txt.setText(getdata.optString("roll_no"));
			}
			if(!getdata.optString("grn").equalsIgnoreCase("null")){
				grn_txt.setText(getdata.optString("grn"));
			}
			// Positions match the list built in addItemsOnSpinner_gender: 1 for Male, 2 for Female
			// and 0 for any other value, compared without case.
			if(!getdata.optString("gender").equalsIgnoreCase("null")){
				String s1 = getdata.optString("gender");
				if(s1.equalsIgnoreCase("Male")){
					spin_gender.setSelection(1);
				}
				else if(s1.equalsIgnoreCase("Female")){
					spin_gender.setSelection(2);
				}
				else{
					spin_gender.setSelection(0);
				}
			}
			if(!getdata.optString("blood_group").equalsIgnoreCase("null")){
				blgroup_txt.setText(getdata.optString("blood_group"));
			}
			
			// The picker is built in both branches. When a stored date exists it is shown first,
			// so setDateTimeField reads it back and the picker opens on that date; e.g.
			// "03-15-2010" from the server shows as 15-03-2010.
			if(getdata.optString("date_of_birth").equalsIgnoreCase("null")){
				setDateTimeField();
				}else{
					db_txt.setText(changeDateFormat(getdata.optString("date_of_birth")));
			setDateTimeField();
				}
			if(!getdata.optString("place_of_birth").equalsIgnoreCase("null")){
				plb_txt.setText(getdata.optString("place_of_birth"));
			}
			if(!getdata.optString("caste").equalsIgnoreCase("null")){
				cast_txt.setText(getdata.optString("caste"));
			}
			if(!getdata.optString("religion").equalsIgnoreCase("null")){
				religion_txt.setText(getdata.optString("religion"));
			}
			if(!getdata.optString("nationality").equalsIgnoreCase("null")){
				nationality_txt.setText(getdata.optString("nationality"));
			}
			if(!getdata.optString("emergency_no").equalsIgnoreCase("null")){
				emrno_txt.setText(getdata.optString("emergency_no"));
			}
			
				}catch (Exception e) {
					e.printStackTrace();
				}
		////----------  Image URL Set
		try{
		    if(!getdata.optString("student_photo").equalsIgnoreCase("null")){
    			String urlget = mSettings.getImageUrl()+getdata.optString("student_photo");
    			loader.DisplayImage(urlget, user_img);
    		}
    	   		
			}catch (Exception e) {
				e.printStackTrace();
				}
}
	  
	  /**
	   * Same worker and UI-thread handler pattern as SyncMethod, applied to the update request.
	   */
	  public void SyncMethod_SetData(final String GetUrl)
		{
			 Thread background = new Thread(new Runnable() {
		            public void run() {
		                 try {
		                		String url = GetUrl;
		                		url = url.trim();
		                		String SetServerString = ""; 
		                		SetServerString =all_stuff.fetchResult(url);
		                		threadMsg(SetServerString);
							} catch (Throwable t) {
								// Unlike the profile fetch, a throwable here is also logged before
								// the dialog closes.
								loading.cancel();
								Log.e("Animation", "Thread  exception " + t);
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
		         // Handler that receives the server response from the thread on the UI thread
		            private final Handler handler11 = new Handler() {

		                public void handleMessage(Message msg) {
		                        String aResponse = msg.getData().getString("message");
		                           loading.cancel();
		                           try {
			                           if ((null != aResponse)) {
			                        	   // Only the reply "0", in any case, counts as failure: a
			                        	   // toast shows and this screen finishes without
			                        	   // reopening the detail screen. Any other non-empty
			                        	   // reply is treated as success and returns to
			                        	   // DashboardDetailScreen.
			                        	   if(aResponse.equalsIgnoreCase("0")){
			                        		   Toast.makeText(mcontext, "Information not updated.", Toast.LENGTH_LONG).show();
												finish();
												
											}
			                        	   else{
			                        		    Toast.makeText(mcontext, "Information updated successfully.", Toast.LENGTH_LONG).show();
			                        		    Intent i = new Intent(mcontext,DashboardDetailScreen.class);
			                        			startActivity(i);
			                        			finish();
			                        	   }	
			                        	   }
		                           }catch (Exception e) {
									e.printStackTrace();
								}
		                 }
		                };
				 }
			);

							background.start();

			
		}
	  
	  /** Change Date format */
	  public String changeDateFormat(String oldDate)
	  {
		  // Converts month-first server dates to the day-first form the picker code splits, e.g.
		  // 03-15-2010 becomes 15-03-2010. The default lenient parse rolls out-of-range parts
		  // over, so 13-01-2010 becomes 01-01-2011. If parsing fails, the error is printed and the
		  // empty string is returned, which leaves the date field blank.
		  String newDate="";
		  SimpleDateFormat date_format = new SimpleDateFormat("MM-dd-yyyy");
		  try{
		  Date date = date_format.parse(oldDate);
		  SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MM-yyyy");
		  newDate = date_format1.format(date);
		  }catch (Exception e) {
			e.printStackTrace();
		}
			return newDate;
	  }
	  
	  /** Spinner View */
	  public void addItemsOnSpinner_gender() {
      	// Looks up and stores the spinner here, so spin_gender is null until this method runs.
      	spin_gender = (Spinner) findViewById(R.id.spin_gender);
        List<String> list = new ArrayList<String>();
        list.add("Select");
        list.add("Male");
        list.add("Female");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_gender.setAdapter(dataAdapter);
	  }
	  
	  /** Date Picker View */
	  private void setDateTimeField() {
  		
  		// Reads the day-first text in the date field; e.g. 15-03-2010 splits into day 15, month
  		// index 2 (Calendar months start at 0) and year 2010. Text that is not three
  		// dash-separated numbers throws, and SetData's catch then skips the picker and every field
  		// filled after the date.
  		String dob = db_txt.getText().toString();
  		String[] s1;
  		int year1 = 0;
  		int month1 = 0;
  		int day1 = 0;
  		// An empty field leaves year, month and day at 0, and the picker is opened with those
  		// values.
  		if(!dob.equals("")){
  			s1 = dob.split("-");
  			year1 = Integer.parseInt(s1[2]); 
  			month1 = Integer.parseInt(s1[1])-1; 
  			day1 = Integer.parseInt(s1[0]);
  		}
  		
  		
  		Calendar newCalendar = Calendar.getInstance();
  		bdayDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

  		    // A picked date is written back in dateFormatter's dd-MM-yyyy, e.g. 5 January 2011
  		    // (monthOfYear 0) shows as 05-01-2011, which the update then sends as dob.
  		    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
  		        Calendar newDate = Calendar.getInstance();
  		        newDate.set(year, monthOfYear, dayOfMonth);
  		        db_txt.setText(dateFormatter.format(newDate.getTime()));
  		    }

  		},year1, month1, day1);
  	}
	@Override
	public void onClick(View v) {
		// Only the birth-date field is routed here; the dialog it shows is the one
		// setDateTimeField last built.
		if(v==db_txt){
			bdayDatePickerDialog.show();
		}
	}
}
