/*
 * Read-only profile screen for the selected student and the logged-in parent. onCreate binds all
 * labels and wires the back and edit buttons. It then builds a JSON request from the parent id and
 * AppConstant.Student_id and, if a network is available, shows a progress dialog and starts
 * SyncMethod. SyncMethod fetches the reply on a background thread and passes it to a Handler,
 * which closes the dialog and calls SetData for a real record. SetData copies each profile field
 * into its label and loads the photo, using changeDateFormat for the birth date.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.imageloader.ImageLoaderImage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardDetailScreen  extends Activity 
{
	ImageView back_btn,edit_btn;
	TextView user_name,user_email,mothername_txt,parentemail_txt,paddress_txt,father_mo_txt,
	mothers_mo_txt,landline_no_txt,corre_txt,guardian_name_txt,guardian_mobile_txt,guardian_landline_txt,
	roll_txt,grn_txt,gender_txt,blgroup_txt,db_txt,plb_txt,cast_txt,religion_txt,nationality_txt,emrno_txt,
	fathername_txt,fatherocu_txt,fatherocuadd_txt,motherocu_txt,motherocuadd_txt,class_txt,division_txt;
	Context mcontext;
	ProgressDialog loading;
	JSONObject getdata = new JSONObject();
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	GetAllStuff all_stuff;
	Settings mSettings; 
	String url_call;
	ImageView user_img;
	ImageLoaderImage loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_detail_screen);
		mcontext=this;
		mSettings=new Settings(mcontext);
		all_stuff=new GetAllStuff();
		loader=new ImageLoaderImage(mcontext);
		loading=new ProgressDialog(mcontext);
		user_name=(TextView)findViewById(R.id.user_name);
		user_email=(TextView)findViewById(R.id.user_email);
		user_img=(ImageView)findViewById(R.id.student_image);
		back_btn=(ImageView)findViewById(R.id.back_btn);
		edit_btn=(ImageView)findViewById(R.id.edit_btn);
		class_txt=(TextView)findViewById(R.id.class_txt);
		division_txt=(TextView)findViewById(R.id.division_txt);
		mothername_txt=(TextView)findViewById(R.id.mothername_txt);
		parentemail_txt=(TextView)findViewById(R.id.parentemail_txt);
		paddress_txt=(TextView)findViewById(R.id.paddress_txt);
		father_mo_txt=(TextView)findViewById(R.id.father_mo_txt);
		mothers_mo_txt=(TextView)findViewById(R.id.mothers_mo_txt);
		landline_no_txt=(TextView)findViewById(R.id.landline_no_txt);
		corre_txt=(TextView)findViewById(R.id.corre_txt);
		guardian_name_txt=(TextView)findViewById(R.id.guardian_name_txt);
		guardian_mobile_txt=(TextView)findViewById(R.id.guardian_mobile_txt);
		guardian_landline_txt=(TextView)findViewById(R.id.guardian_landline_txt);
		roll_txt=(TextView)findViewById(R.id.roll_txt);
		grn_txt=(TextView)findViewById(R.id.grn_txt);
		gender_txt=(TextView)findViewById(R.id.gender_txt);
		blgroup_txt=(TextView)findViewById(R.id.blgroup_txt);
		db_txt=(TextView)findViewById(R.id.db_txt);
		plb_txt=(TextView)findViewById(R.id.plb_txt);
		cast_txt=(TextView)findViewById(R.id.cast_txt);
		religion_txt=(TextView)findViewById(R.id.religion_txt);
		nationality_txt=(TextView)findViewById(R.id.nationality_txt);
		emrno_txt=(TextView)findViewById(R.id.emrno_txt);
		
		fathername_txt=(TextView)findViewById(R.id.fathername_txt);
		fatherocu_txt=(TextView)findViewById(R.id.fatherocu_txt);
		fatherocuadd_txt=(TextView)findViewById(R.id.fatherocuadd_txt);
		motherocu_txt=(TextView)findViewById(R.id.motherocu_txt);
		motherocuadd_txt=(TextView)findViewById(R.id.motherocuadd_txt);
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Edit opens DashboardDetailScreenEdit and finishes this screen, so this screen is
				// not left on the back stack behind the editor.
				Intent i=new Intent(DashboardDetailScreen.this,DashboardDetailScreenEdit.class);
				startActivity(i);
				finish();
			}
		});
		
		try 
		{
			// The parent id is read from the stored login JSON. Any failure here or below is
			// caught and only printed, so the labels keep their layout values and no request is
			// sent.
			String parent_id=new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");

			// Get_Both_id is called before AppConstant.Student_id is read below; the request takes
			// whatever value that static field holds at this point.
			all_stuff.Get_Both_id(mcontext);

			json_array = new JSONArray();
			js_obj = new JSONObject();
			
			js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("parent_id", parent_id);
			json_array.put(js_obj);
			
			// The request is a one-element JSON array with student_id and parent_id, appended as
			// raw JSON text to the profile-detail base URL.
			url_call=mSettings.getProfileDetailApi() + json_array.toString();
			
			String url_call=this.url_call;
			
			if (all_stuff.isNetworkAvailable(mcontext)) 
			{
				// This non-cancelable dialog stays up until the Handler or an error path in
				// SyncMethod cancels it.
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void SyncMethod(final String GetUrl)
	{
		// The fetch runs on a worker thread. handler11 is created when this Runnable is built
		// inside SyncMethod, which onCreate calls on the UI thread, so handleMessage runs on the
		// UI thread's looper.
		Thread background = new Thread(new Runnable() {

		public void run( )
		{
			try
			{
			     
				String url = GetUrl;
				url = url.trim();
				String SetServerString = "";
				SetServerString = all_stuff.fetchResult(url);
				threadMsg(SetServerString);
			}
			catch(Throwable t) 
			{
				// Any failure during the fetch only closes the dialog; the user sees no message.
				loading.cancel();
			}
		 }
		   private void threadMsg(String msg) 
		   {
			   // An empty reply closes the dialog and shows a connection error; any other reply is
			   // posted to handler11 under the "message" key.
			   if (!msg.equals(null) && !msg.equals("")) 
			   {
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

	     private final Handler handler11 = new Handler() 
	     {
		    @Override
			public void handleMessage(Message msg) 
		    {
				String aResponse = msg.getData().getString("message");
				loading.cancel(); 
				
				try
					{
						// Replies "0" and "2" are treated as no data: the dialog is already closed
						// and the labels keep their layout text.
						if(aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("2"))
						{
						}
						else
						{
							try 
							{
								// Any other reply must be a JSON array, and only its first object
								// is shown. A parse failure is just printed.
								JSONArray get_res = new JSONArray(aResponse);
								SetData(get_res.getJSONObject(0));
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					} 
					catch (Exception e1) 
					{
						e1.printStackTrace();
					}
			}
         };
	});
		background.start();
	}
	
    public void SetData(JSONObject getdata)
    {
    	try 
    	{
    		// The name parts are joined with single spaces. optString gives an empty string for a
    		// missing key, so a missing middle name yields two spaces: "A" + " " + "" + " " + "B"
    		// = "A  B".
    		String full_name = getdata.optString("first_name")+" "+getdata.optString("middle_name")+" "+getdata.optString("last_name");
    		user_name.setText(full_name);
    		// The email fills both this line and the parent email label below.
    		if(!getdata.optString("email").equalsIgnoreCase("null") && !getdata.optString("email").equalsIgnoreCase(null))
    		{
    			user_email.setText(getdata.optString("email"));
    		}
    		
    		// Each label below is set only when its value is not the text "null" in any letter
    		// case. optString returns "null" for a JSON null, which is skipped, while a missing
    		// key returns "", which is set and blanks the label.
    		if(!getdata.optString("mothers_name").equalsIgnoreCase("null"))
        	{
    			mothername_txt.setText(getdata.optString("mothers_name"));
        	}
    		
    		if(!getdata.optString("email").equalsIgnoreCase("null"))
        	{
    			parentemail_txt.setText(getdata.optString("email"));
        	}
    		
    		if(!getdata.optString("permanent_address").equalsIgnoreCase("null"))
        	{
    			paddress_txt.setText(getdata.optString("permanent_address"));
        	}
    		
    		if(!getdata.optString("mobile").equalsIgnoreCase("null"))
        	{
    			father_mo_txt.setText(getdata.optString("mobile"));
        	}
    		
    		if(!getdata.optString("mothers_mobile").equalsIgnoreCase("null"))
        	{
    			mothers_mo_txt.setText(getdata.optString("mothers_mobile"));
        	}
    		
    		if(!getdata.optString("landline_no").equalsIgnoreCase("null"))
        	{
    			landline_no_txt.setText(getdata.optString("landline_no"));
        	}
    		
    		if(!getdata.optString("correspondence_address").equalsIgnoreCase("null"))
        	{
    			corre_txt.setText(getdata.optString("correspondence_address"));
        	}
    		
    		if(!getdata.optString("parent_name").equalsIgnoreCase("null"))
        	{
    			fathername_txt.setText(getdata.optString("parent_name"));
        	}
    		
    		if(!getdata.optString("fathers_occupation").equalsIgnoreCase("null"))
        	{
    			fatherocu_txt.setText(getdata.optString("fathers_occupation"));
        	}
    		
    		if(!getdata.optString("mothers_occupation_address").equalsIgnoreCase("null"))
        	{
    			motherocuadd_txt.setText(getdata.optString("mothers_occupation_address"));
        	}
    		
    		if(!getdata.optString("mothers_occupation").equalsIgnoreCase("null"))
        	{
    			motherocu_txt.setText(getdata.optString("mothers_occupation"));
        	}
    		
    		if(!getdata.optString("fathers_occupation_address").equalsIgnoreCase("null"))
        	{
    			fatherocuadd_txt.setText(getdata.optString("fathers_occupation_address"));
        	}
    		
    		if(!getdata.optString("standard").equalsIgnoreCase("null"))
        	{
    			class_txt.setText(getdata.optString("standard"));
        	}
    		
    		if(!getdata.optString("division").equalsIgnoreCase("null"))
        	{
    			division_txt.setText(getdata.optString("division"));
        	}

    		if(!getdata.optString("guardian_name").equalsIgnoreCase("null"))
        	{
    			guardian_name_txt.setText(getdata.optString("guardian_name"));
        	}
    		
    		if(!getdata.optString("guardian_mobile").equalsIgnoreCase("null"))
        	{
    			guardian_mobile_txt.setText(getdata.optString("guardian_mobile"));
        	}
    		
    		if(!getdata.optString("guardian_landline_no").equalsIgnoreCase("null"))
        	{
    			guardian_landline_txt.setText(getdata.optString("guardian_landline_no"));
        	}
    		
    		if(!getdata.optString("roll_no").equalsIgnoreCase("null"))
        	{
    			roll_txt.setText(getdata.optString("roll_no"));
        	}
    		
    		if(!getdata.optString("grn").equalsIgnoreCase("null"))
        	{
    			grn_txt.setText(getdata.optString("grn"));
        	}
    		
    		if(!getdata.optString("gender").equalsIgnoreCase("null"))
        	{
    			gender_txt.setText(getdata.optString("gender"));
        	}
    		
    		
    		if(!getdata.optString("blood_group").equalsIgnoreCase("null"))
        	{
    			blgroup_txt.setText(getdata.optString("blood_group"));
        	}
    		
    		// The birth date is reformatted first; if it cannot be parsed, changeDateFormat
    		// returns "" and the label is blanked.
    		if(!getdata.optString("date_of_birth").equalsIgnoreCase("null"))
        	{
    			db_txt.setText(changeDateFormat(getdata.optString("date_of_birth")));
        	}
    		
    		if(!getdata.optString("place_of_birth").equalsIgnoreCase("null"))
        	{
    			plb_txt.setText(getdata.optString("place_of_birth"));
        	}
    		
    		if(!getdata.optString("caste").equalsIgnoreCase("null"))
        	{
    			cast_txt.setText(getdata.optString("caste"));
        	}
    		
    		if(!getdata.optString("religion").equalsIgnoreCase("null"))
        	{
    			religion_txt.setText(getdata.optString("religion"));
        	}
    		
    		if(!getdata.optString("nationality").equalsIgnoreCase("null"))
        	{
    			nationality_txt.setText(getdata.optString("nationality"));
        	}
    		
    		if(!getdata.optString("emergency_no").equalsIgnoreCase("null"))
        	{
    			emrno_txt.setText(getdata.optString("emergency_no"));
        	}
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
    	// The photo is handled in its own try, so an exception while filling the labels above does
    	// not stop the image from loading.
    	try 
    	{
    		if(!getdata.optString("student_photo").equalsIgnoreCase("null"))
    		{
    			// The photo URL is the image base URL followed by the student_photo value as
    			// given; ImageLoaderImage loads it into user_img.
    			String urlget = mSettings.getImageUrl() + getdata.optString("student_photo");
    			loader.DisplayImage(urlget, user_img);
    		}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }

	public String changeDateFormat(String oldDate) 
	{
		String my_date ="";
		// Input is month-day-year with dashes, and output is day, short month name, year. For
		// example, "03-15-2010" becomes "15-Mar-2010" when the default locale has English month
		// names.
		SimpleDateFormat date_format = new SimpleDateFormat("MM-dd-yyyy");
		try 
		{
			// SimpleDateFormat is lenient by default, so an out-of-range month rolls over:
			// "13-01-2010" reads as January 2011 and gives "01-Jan-2011". An unparsable string or
			// null leaves my_date as "" after the stack trace is printed.
			Date date = date_format.parse(oldDate);
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");
			my_date = date_format1.format(date);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return my_date;
	}
}
