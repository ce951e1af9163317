/*
 * Shows a student's extracurricular events for a chosen range of months, on a screen with a
 * slide-out menu drawer and a bottom bar. onCreate reads the stored calendar-year months into
 * from_monthdata. It sets the "from" month to the first entry and the "to" month to the entry for
 * today's year and month, then requests the list at once. Tapping either month row opens
 * DailogFromMonth, which updates position_from/position_to and the year-month strings that the Go
 * button sends later. SyncMethod fetches on a background thread and passes the reply to a Handler,
 * which rebuilds ExtraCurriAdapter or shows the no-records view.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.ExtraCurriGetSet;
import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Act_TabBar so that initialize_Bottombar can be called on this activity through super.
 */
public class ExtraCurriScreen extends Act_TabBar{
	Context mcontext;
	
	ListView listView;
	
	TextView  no_records,from_date,to_date;
	
	/**
	 * Replaced by a new list on every successful reply, and each new list gets a new
	 * ExtraCurriAdapter, so rows are never merged across requests.
	 */
	ArrayList<ExtraCurriGetSet> list_data = new ArrayList<ExtraCurriGetSet>();
	ExtraCurriAdapter adapter;
	
	ArrayList<String> persentage_list = new ArrayList<String>();
	
	Act_TabBar atb;
	
	GetAllStuff all_stuff;
	
	ProgressDialog loading;
	Settings mSettings;
	
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
    private int mActiveViewId;

    private MenuDrawer mMenuDrawer;
    private MenuDrawer right;
    ImageView menuclick;
    
    
    LinearLayout ll_from,ll_to,top_ll;
	Button go_btn;
   	
	String[] month_Adapter = {"January","February","March","April","May","June","July","August","September","October","November","December"};
		
	String [] monthe = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String [] monthe1 = {"June","July","August","September","October","November","December","January","February","March","April","May"};
	String [] to_monthe = {"January","February","March","April","May","June","July","August","September","October","November","December"};
	String [] to_monthe1 = {"January","February","March","April","May"};

	ArrayList<String> month_all = new ArrayList<String>();
	ArrayList<String> month_selection = new ArrayList<String>();
	
	String [] percen = {"80%","90%","55%","80%","90%","55%","80%","90%","55%","80%","90%","55%"};
	
	/**
	 * currentMonth_1 is Calendar.MONTH, which is zero-based, while currentMonth is one-based and
	 * zero-padded. For March that is 2 and "03", matching the "month" strings in the calendar-year
	 * data.
	 */
	int  currentMonth_1 = 0;
	String currentMonth = "0";
	int currentYear =0 ; 
	String url_call;
	/**
	 * 1 means the "from" picker and 2 the "to" picker; DailogFromMonth gets it as its selected
	 * argument.
	 */
	int selection_month = 0;
	
	/**
	 * Both hold "year-month", built from one FromMonthData entry, and are sent as fromDate and
	 * toDate. to_month stays empty if no calendar entry matches the current month.
	 */
	String selected_mon = "";
	String to_month = "";
	
	FromMonthAdapter from_month;
	
	
	/**
	 * Indexes into from_monthdata. Go rejects a range whose from index is greater than its to
	 * index, so the order of the stored calendar entries decides which month counts as earlier.
	 */
	int position_from = 0;
   	int position_to = 0;
   	
   	/**
   	 * Both are recreated before each request so that parameters from an earlier request never
   	 * build up in the array.
   	 */
   	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	/**
	 * Shared by both month pickers and by the default-range setup in onCreate.
	 */
	ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
      if (savedInstanceState != null) {
          mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
      }
      
      int width = getWindowManager().getDefaultDisplay().getWidth();
        // The drawer takes two-thirds of the screen width on tablets, for example 1200 px wide
        // gives a menu 800 px wide.
        int finalwidth = width - width/3;
      
      // The drawer slides in from the END edge with the content drawn over it; the activity layout
      // is then set through the drawer rather than setContentView.
      mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,Position.END);
      
      mMenuDrawer.setContentView(R.layout.extracurriscreen);
      mMenuDrawer.setMenuView(R.layout.drawer_layout);
      
      all_stuff = new GetAllStuff();
      atb = new Act_TabBar();
      initialize_Controls();
      mSettings = new Settings(mcontext);
      if(all_stuff.isTablet(mcontext))
      {
      	mMenuDrawer.setMenuSize(finalwidth);
      }
      
      loading = new ProgressDialog(mcontext);
      
      top_ll  = (LinearLayout) findViewById(R.id.top_ll);
      no_records =(TextView)findViewById(R.id.no_records);
      from_date = (TextView) findViewById(R.id.from_date);
      to_date = (TextView) findViewById(R.id.to_date);
      ll_from  = (LinearLayout) findViewById(R.id.ll_from);
      ll_to = (LinearLayout) findViewById(R.id.ll_to);
      go_btn = (Button) findViewById(R.id.go_btn);
      listView = (ListView) findViewById(R.id.list_data);
      menuclick = (ImageView) findViewById(R.id.menuclick);
      // The bottom bar is set up again before each toggle, not only once in onCreate.
      menuclick.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			initialize_Controls();
			
			mMenuDrawer.toggleMenu();
		}
	});
      Calendar c = Calendar.getInstance(); 
      currentYear = c.get(Calendar.YEAR);
      currentMonth_1 = c.get(Calendar.MONTH);
      currentMonth = pad(currentMonth_1 + 1);
      
      try
   	  {
    	  String cal_year = all_stuff.Get_CalYear(mcontext);
    	  JSONArray calyear = new JSONArray(cal_year);
    	  for(int i=0;i<calyear.length();i++)
    	  {
    		  // Each calendar entry has "value", "year" and "month" strings; "value" is the text
    		  // shown in to_date when the current month matches.
    		  from_monthdata.add(new FromMonthData(calyear.getJSONObject(i).getString("value"),calyear.getJSONObject(i).getString("year"),calyear.getJSONObject(i).getString("month")));
    		  // Both sides are strings, so the year is compared as currentYear+"" and the month as
    		  // the padded form. If no entry matches, position_to stays 0 and to_date keeps its
    		  // layout text.
    		  if(calyear.getJSONObject(i).getString("year").equalsIgnoreCase(currentYear+"") && calyear.getJSONObject(i).getString("month").equalsIgnoreCase(currentMonth))
    		  {
    			  to_date.setText(calyear.getJSONObject(i).getString("value"));
    			  to_month = calyear.getJSONObject(i).getString("year")+"-"+calyear.getJSONObject(i).getString("month");
    			  position_to = i;
    		  }
   		  }
    	  // from_monthdata.get(0) throws IndexOutOfBoundsException, which this catch also
    	  // handles, when the calendar-year array is empty.
    	  selected_mon = from_monthdata.get(0).getYear()+"-"+from_monthdata.get(0).getMonth_No();
		  from_date.setText(from_monthdata.get(0).getMonth_Name());
    	
   	  }
      catch(JSONException | IndexOutOfBoundsException e)
   	  {
   		   e.printStackTrace();
   	  }
      
      // position_to was moved above to the index of the matched current month.
      position_from = 0;
      
      ll_from.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 // The index tells the shared dialog which field and position to update when a row is
			 // picked.
			 selection_month = 1;
			 DailogFromMonth(mcontext, selection_month);
		}
	});
      
      ll_to.setOnClickListener(new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			 selection_month = 2;
  			 DailogFromMonth(mcontext, selection_month);
  		}
  	});
     
     
     for(int m=0;m<monthe.length;m++)
     {
     	month_all.add(monthe[m]);
     }
     
    go_btn.setOnClickListener(new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			try
  			{
	  			 // With the defaults, position_from is 0 and position_to is the current month's
	  			 // index, so the first press passes this check unless no month matched and a later
	  			 // "from" pick is above 0.
	  			 if(position_from>position_to)
	    		  {
	    			  all_stuff.DailogShow("Error!", "Invalid Selection", mcontext);
	    		  }
	  			else
	  			{
	  				json_array = new JSONArray();
	    			js_obj = new JSONObject();
	    			
	    			// The AppConstant ids are read as they stand here; Get_Both_id is called in
	    			// onCreate before the default request.
	    			js_obj.put("school_id", AppConstant.School_id);js_obj.put("student_id", AppConstant.Student_id);
	    			js_obj.put("class_id", AppConstant.Class_id);
	    			js_obj.put("fromDate", selected_mon);js_obj.put("toDate",to_month);
	    			
	    			json_array.put(js_obj);
	    			
	    			// The JSON array text is appended as it is to the base listing URL, so the
	    			// request carries one object with the ids and the year-month range.
	    			url_call =  mSettings.getExtraCurriListing()+json_array.toString();
	    	
	    	    	// The dialog cannot be dismissed by the user, so it stays up until the reply
	    	    	// handler or a failure path cancels it.
	    	    	if(all_stuff.isNetworkAvailable(mcontext)){
	    				
	    	    		loading.setMessage("\tLoading...");
	    	    		loading.setCanceledOnTouchOutside(false);
	    	    		loading.setCancelable(false);
	    	    		loading.show();
	    	    		SyncMethod(url_call);
	    			}else {
	    				
	    				 all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
	    			}
	  			}
  			 
  			}
 			
 			catch(Exception e1)
 			{
 				e1.printStackTrace();
 			}
  		}
  	});
     
     
     // Loads the default range once on open, using the same parameters the Go button builds.
     try
		{
			//default data here
    	all_stuff.Get_Both_id(mcontext);
			
			json_array = new JSONArray();
			js_obj = new JSONObject();
			
			js_obj.put("school_id", AppConstant.School_id);js_obj.put("student_id", AppConstant.Student_id);
			js_obj.put("class_id", AppConstant.Class_id);
			js_obj.put("fromDate", selected_mon);js_obj.put("toDate",to_month);
			
			json_array.put(js_obj);
			
			url_call =  mSettings.getExtraCurriListing()+json_array.toString();
			String url_cal  = url_call;
	    	if(all_stuff.isNetworkAvailable(mcontext)){
				
	    		loading.setMessage("\tLoading...");
	    		loading.setCanceledOnTouchOutside(false);
	    		loading.setCancelable(false);
	    		loading.show();
	    		SyncMethod(url_call);
			}else {
				
				 all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		}
		
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
     
     
     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	});

       
    	// Requests the bubble count with the parent id read from the "id" field of the stored
    	// login JSON; any failure here is only printed and leaves the screen as is.
    	try{
    		
    		JSONArray final_send1 = new JSONArray();
    		JSONObject final_obj1 = new JSONObject();
    		
    		JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));
    		String parent_id_count = getdata11.getString("id");
    		
    		all_stuff.Get_Both_id(mcontext);
    		final_obj1.put("school_id", AppConstant.School_id);
    		final_obj1.put("parent_id", parent_id_count);
    		final_obj1.put("student_id", AppConstant.Student_id);
    		
    		final_send1.put(final_obj1);
    		
    		String url_bubble = mSettings.getBubbleCount();
    		
    		all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
    	}catch(Exception e1)
    	{
    		e1.printStackTrace();
    	}

        
	}
	
/**
 * Delegates to the inherited bottom-bar setup; it runs once in onCreate and again on every menu
 * tap.
 */
private void initialize_Controls() {
	
	super.initialize_Bottombar(13);
}

/**
 * Builds a new dialog on every call, listing every entry of from_monthdata. The pick is written
 * back into the activity fields that onCreate and the Go button read.
 */
public void DailogFromMonth(Context mcontext,int selected)
{
	try
	{
		
		// Copied into a final local so that the anonymous item listener can read it.
		final int selection = selected;
		final Dialog dialog = new Dialog(mcontext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.month_layout);
		dialog.getWindow().setGravity(Gravity.CENTER);
        // Full width and content height over a transparent background, so only the layout's own
        // drawing shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
    	TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
		TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
		cancellbl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
		ListView listview_mon = (ListView) dialog.findViewById(R.id.listView1);
		
		// A new adapter is bound to the shared month list each time, so it reflects whatever
		// from_monthdata holds at that moment.
		from_month = new FromMonthAdapter(mcontext, from_monthdata);
		listview_mon.setAdapter(from_month);
		from_month.notifyDataSetChanged();
		
		// Scrolls the list to the current choice for that field; any other value of selected
		// leaves the title and scroll position unchanged.
		if(selected == 1)
		{
			title_one.setText("Select Month From");
			listview_mon.setSelection(position_from);
		}
		else if(selected == 2)
		{
			title_one.setText("Select Month To");
			listview_mon.setSelection(position_to);
		}
		
		listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Any value other than 1 is treated as the "to" picker here.
				if(selection == 1)
    			{
					position_from = arg2;
					selected_mon = from_monthdata.get(arg2).getYear()+"-"+from_monthdata.get(arg2).getMonth_No();
    				from_date.setText(from_monthdata.get(arg2).getMonth_Name());
    			}
    			else
    			{
    				position_to = arg2;
    				to_month = from_monthdata.get(arg2).getYear()+"-"+from_monthdata.get(arg2).getMonth_No();
    				to_date.setText(from_monthdata.get(arg2).getMonth_Name());
    			}
				
				dialog.cancel();
    		}
 		});
		
		dialog.show();
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Row adapter for the month picker; the click listener reads from_monthdata by position directly
 * rather than through getItem.
 */
public class FromMonthAdapter extends BaseAdapter
{
	Context context;
	 
	ArrayList<FromMonthData> Items;
	Intent msg;
	
	private LayoutInflater mInflater;
	    public FromMonthAdapter(Context context, ArrayList<FromMonthData> Items) {
	    	this.context = context;
	        this.Items = Items;
	      
	        this.mInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    @SuppressLint("NewApi")
		public int getCount() {
	        return Items.size();
	    }

	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }

	   
	 
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // reuse views
	        View rowView;
	        // Inflates a row and attaches its holder only when no recycled view is offered;
	        // recycled rows already carry the holder from setViewHolder.
	        if (convertView == null) {
	            rowView = mInflater.inflate(R.layout.month_list_row, parent,
	                    false);
	            
	            
	            // configure view holder
	            setViewHolder(rowView);
	        } else {
	            rowView = convertView;
	        }
	 
	        final ViewHolder vh = (ViewHolder) rowView.getTag();
	        // fill data
	        try {
	        	vh.header_title.setText(Items.get(position).getMonth_Name());
	        	}
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        
	        return rowView;
	    }
 
	    // view holder for smoother scrolling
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


/**
 * Runs the blocking fetch off the calling thread and passes a non-empty reply to handler11 as the
 * "message" string of a Bundle.
 */
public void SyncMethod(final String GetUrl) {
		// The Runnable is created on the calling thread, so its handler11 field is built there and
		// is bound to that thread's looper, which is the UI thread when called from onCreate or a
		// click.
		Thread background = new Thread(new Runnable() {

	        public void run() {

	        	try{
					String ParseUrl = GetUrl;
					ParseUrl = ParseUrl.trim();
					Log.e("curri",""+ParseUrl);
					
					
					// fetchResult is called here on the background thread.
					String SetServerString = all_stuff.fetchResult(ParseUrl);
						
					// Thread has completed processing, send message
				threadMsg(SetServerString);
			
		}
		catch (Throwable t){

			// Any failure in the fetch closes the loading dialog and is only logged, so the list
			// keeps its earlier contents.
			loading.cancel();
			Log.i("Animation", "Thread  exception " + t);
			
			}
	       
	        }

	        // Runs on the background thread, right after the fetch returns.
	        private void threadMsg(String msg) {

	         // msg.equals(null) is never true for a non-null string, so only the empty-string test
	         // filters anything; an empty reply closes the loading dialog and reports a connection
	         // error.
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

	        // Define the Handler that receives messages from the thread and updates the list
	        private final Handler handler11 = new Handler() {

	            // Runs on the handler's looper thread and always closes the loading dialog before
	            // reading the reply.
	            @Override
	            public void handleMessage(Message msg) {

				String aResponse = msg.getData().getString("message");
				loading.cancel();

				try {
					// The reply is one of three cases: "0" empties the list and shows no_records,
					// "2" leaves the screen unchanged, and anything else is parsed as a JSON array
					// of events.
					if(aResponse.equalsIgnoreCase("0"))
					{
						 list_data = new ArrayList<ExtraCurriGetSet>();
							
						 adapter = new ExtraCurriAdapter(mcontext, list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							
							top_ll.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
					}
					else if(aResponse.equalsIgnoreCase("2"))
					{
					}
					else
					{
						// The header is shown again before parsing, so a reply that fails to parse
						// still leaves it visible.
						top_ll.setVisibility(View.VISIBLE);
						no_records.setVisibility(View.GONE);
						JSONArray get_result = new JSONArray(aResponse);

						list_data = new ArrayList<ExtraCurriGetSet>();
						
						for(int c=0;c<get_result.length();c++)
						{
							// Each event becomes a title, a reformatted event_date and an
							// is_participation flag, kept in reply order.
							list_data.add(new ExtraCurriGetSet(get_result.getJSONObject(c).getString("title"),changeDateFormat(get_result.getJSONObject(c).getString("event_date")),get_result.getJSONObject(c).getString("is_participation")));
						}
						

						adapter = new ExtraCurriAdapter(mcontext, list_data);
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


/**
 * Parses a "yyyy-MM-dd" string and formats it as "dd MMM yyyy", so a day of 7 in month 3 comes out
 * as "07 Mar" followed by the year in the default locale. Input that fails to parse returns an
 * empty string, so the row shows no date.
 */
public String changeDateFormat(String oldDate)
{
	String newDate = "";
	
	
	SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
	
	try{
			Date date = date_format.parse(oldDate);
			 
			SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
			 newDate = date_format1.format(date);
	}
	
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
	return newDate;
}

/**
 * Left-pads to two digits, so 3 gives "03" and 12 gives "12". It is called with Calendar.MONTH
 * plus one, which is always from 1 to 12.
 */
private static String pad(int c) {
    if (c >= 10)
        return String.valueOf(c);
    else
        return "0" + String.valueOf(c);
}


/**
 * Binds events to extracurri_list_row, reusing recycled rows through a ViewHolder kept in the row
 * tag.
 */
public class ExtraCurriAdapter extends ArrayAdapter<ExtraCurriGetSet> {
	Context context;
	 
	ArrayList<ExtraCurriGetSet> Items;
	Intent msg;
	
	private LayoutInflater mInflater;
	    public ExtraCurriAdapter(Context context, ArrayList<ExtraCurriGetSet> Items) {
	        super(context, R.layout.extracurri_list_row, Items);
	     
	    	this.context = context;
	        this.Items = Items;
	      
	        this.mInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    
	 
	    @Override
	    @SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
	        // reuse views
	        View rowView;
	        if (convertView == null) {
	            rowView = mInflater.inflate(R.layout.extracurri_list_row, parent,
	                    false);
	            
	            
	            // configure view holder
	            setViewHolder(rowView);
	        } else {
	            rowView = convertView;
	        }
	 
	        final ViewHolder vh = (ViewHolder) rowView.getTag();
	        // fill data
	        try {
	        	// The title is read as HTML, so markup in the server's text is rendered rather
	        	// than shown as plain characters.
	        	vh.header_title.setText(Html.fromHtml(Items.get(position).getTitle()));
	        	vh.date_show.setText(Items.get(position).getShowDate());
	        	
	        	// A participation flag of "0" shows the no_p drawable, and any other value shows
	        	// yes_p; resources come from the enclosing activity.
	        	if(Items.get(position).getPshow().equalsIgnoreCase("0"))
	        	{
	        		vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_p));
	        	}
	        	else
	        	{
	        		vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.yes_p));
	        	}
	        	}
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        
	        return rowView;
	    }
 
	    // view holder for smoother scrolling
	    private void setViewHolder(View rowView) {
	        ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.date_show = (TextView) rowView.findViewById(R.id.date_show);
			vh.yes_no_img = (ImageView) rowView.findViewById(R.id.yes_no_img);
	       
	        rowView.setTag(vh);
	 
	    }
	 
	    private class ViewHolder {
	    	
	    	
	    	public TextView header_title,date_show;
	    	
	    	public ImageView yes_no_img;

	    }

}
}
