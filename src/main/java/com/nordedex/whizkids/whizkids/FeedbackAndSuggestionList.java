/*
 * An activity that lists the feedback already sent for the logged-in parent and current student,
 * inside a slide-out menu drawer and the bottom bar inherited from Act_TabBar. onCreate attaches
 * the drawer, builds a one-element JSON request holding the parent and student ids, and appends it
 * to the all-feedback URL. When online, it shows a blocking dialog and calls SyncMethod, which
 * fetches on a background thread. A non-empty reply is passed to a Handler created on the calling
 * thread. That handler either fills the ListView through NoticeAdapter or shows a "no suggestion"
 * label.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackAndSuggestionList extends Act_TabBar
{
	Context mcontext;
	
	Settings mSettings;
	ProgressDialog loading;
	
	GetAllStuff all_stuff;
	Act_TabBar atb;
	
	ListView listView;
	ImageView back_click;
	ImageView menuclick;
	TextView txt_no_records;
	
	NoticeAdapter adapter;
	
	/**
	 * Replaced by a fresh list on each successful reply rather than appended to.
	 */
	ArrayList<NoticeSetGet> list_data = new ArrayList<NoticeSetGet>();
	
	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	private MenuDrawer mMenuDrawer;
	private int mActiveViewId;
	private MenuDrawer right;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mcontext=this;
		// On recreation, the saved active view id is restored before the drawer is rebuilt.
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
			
		}
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The drawer width is two thirds of the screen using integer division, e.g. 1000 px gives
		// 1000 - 333 = 667. It is applied only on tablets.
		int finalwidth = width - (width/3);

		// The drawer hosts the content layout, so every findViewById below must come after
		// setContentView on the drawer.
		mMenuDrawer = MenuDrawer.attach(this, net.simonvt.menudrawer.MenuDrawer.Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.feedback_and_suggestion_list);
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
		
		this.back_click = (ImageView) findViewById(R.id.back_click);
		this.listView = (ListView) findViewById(R.id.listView1);
		this.txt_no_records = (TextView) findViewById(R.id.no_records);
		
		this.menuclick = (ImageView) findViewById(R.id.menuclick);
		
		menuclick.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
				// The bottom bar is set up again before each drawer toggle.
				initialize_Controls();
				mMenuDrawer.toggleMenu();
			}
		});
		
		back_click.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				finish();
			}
		});
		
		try {
			
			String getlogindata = all_stuff.Get_LoginData(mcontext);
			JSONObject ob1 = new JSONObject(getlogindata);
			String parent_id = ob1.getString("id");
			
			json_array= new JSONArray();
			js_obj = new JSONObject();
			
			// Produces the request [{"parent_id":..., "student_id":...}], the same shape the send
			// screen uses but without a message.
			js_obj.put("parent_id", parent_id);
			js_obj.put("student_id", AppConstant.Student_id);
			json_array.put(js_obj);
			
			String url_call = mSettings.getAllFeedback()+json_array.toString();
			
			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod(url_call);
			}
			else
			{
				// When offline nothing is fetched, and the screen keeps its layout's initial
				// views.
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
			
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initialize_Controls()
	{
		super.initialize_Bottombar(16);
	}
	
	public void SyncMethod(String GetUrl)
	{
		final String url=GetUrl;
		
		Thread background = new Thread(new Runnable() 
		{
			public void run()
			{		
				try
				{
					String SetServerString = "";	
					String geturl = url.trim();
					        // The reply text is handed to threadMsg on this background thread.
					        SetServerString = all_stuff.fetchResult(geturl);
					      
						threadMsg(SetServerString);
				}
				catch(Throwable t)
				{
					// A failed fetch closes the dialog and only logs, leaving the list screen
					// unchanged.
					loading.cancel();
					Log.i("Animation", "Thread  exception " +t);
				}
			}
			private void threadMsg(String msg) 
			{
				// An empty response closes the loading dialog and reports a connection error.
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
			
			// Handler that receives the server response from the thread and updates the UI
			private final Handler handler11 = new Handler() 
			{
				// Runs on the thread that called SyncMethod (the UI thread from onCreate), because
				// the Handler is created with the Runnable.
				public void handleMessage(Message msg) 
				{
	
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
					
						// Both "0" and "[]" mean no records; any other reply is parsed as an
						// array.
						if(!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("[]"))
						{
							txt_no_records.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							
							
							JSONArray get_res = new JSONArray(aResponse);
							list_data = new ArrayList<NoticeSetGet>();
							
							for(int i = 0; i < get_res.length(); i++)
							{
								// Each element's "feedback" text becomes the first field of a row
								// object whose other three fields are empty, e.g.
								// [{"feedback":"a"},{"feedback":"b"}] gives two rows.
								list_data.add(new NoticeSetGet(get_res.getJSONObject(i).getString("feedback"), "", "", ""));
							}
							// Each reply gets a new adapter that replaces the previous one on the
							// list.
							adapter = new NoticeAdapter(mcontext, list_data);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						else
						{
							txt_no_records.setText("NO SUGGESTION.");
							txt_no_records.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					catch(Exception e)
					{
						// A malformed reply lands here after the label was hidden and the list
						// shown, so the old adapter, if any, stays visible.
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}
	/**
	 * Adapter that shows each row object's subject text with a fixed icon, caching row views in a
	 * ViewHolder kept as the row's tag.
	 */
	public class NoticeAdapter extends ArrayAdapter<NoticeSetGet> 
	{
		Context context;
		Intent msg;
		ArrayList<NoticeSetGet> Items;

		private LayoutInflater mInflater;

		public NoticeAdapter(Context context,ArrayList<NoticeSetGet> Items) 
		{
			super(context, R.layout.fdbkandsugg_list_row,Items);
			this.context = context;
			this.Items = Items;

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@SuppressLint("NewApi") 
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			
			// New rows are inflated and tagged once; recycled rows reuse the holder stored in
			// their tag.
			if (rowView == null)
			{
				rowView = mInflater.inflate(R.layout.fdbkandsugg_list_row, parent, false);
				setViewHolder(rowView);
			}
			
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try
			{
				
				// The subject is rendered as HTML, so markup such as "&amp;" displays as "&".
				vh.header_title.setText(Html.fromHtml(Items.get(position).getSubject()));
				vh.icon.setImageResource(R.drawable.attantion_icon);
					
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
			
			return rowView;
		}

		/**
		 * Looks up the row's text and icon views once and stores them as the row's tag for getView
		 * to reuse.
		 */
		private void setViewHolder(View rowView) {
			
			ViewHolder vh = new ViewHolder();
			
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			
			vh.icon = (ImageView)rowView.findViewById(R.id.icon);
			
			rowView.setTag(vh);
			
		}
		private class ViewHolder {
			
			public TextView header_title;
			public ImageView icon;
			
		}
	}
}
