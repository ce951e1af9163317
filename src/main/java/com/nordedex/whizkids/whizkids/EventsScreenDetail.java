/*
 * Shows the detail screen for the event held in AppConstant.Event_detail: its title, its date, and
 * a tabbed gallery of pictures, audio links and video links. onCreate sets up the image loader and
 * the tab and row click handlers, then sends one request for the event's media. SyncMethod fetches
 * the reply on a background thread and hands it to a handler that parses three JSON arrays, fills
 * three adapters and selects the picture tab. Row clicks index pic_array, audi_array and vid_array
 * by position, so these arrays must stay in the same order as the adapter lists built from them.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.EventGellaryAudioGetSet;
import com.nordedex.whizkids.GetSet.EventGellaryGetSet;
import com.nordedex.whizkids.GetSet.EventGellaryVideoGetSet;
import com.nordedex.whizkids.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsScreenDetail extends Activity{
	 GetAllStuff all_stuff;
	 TextView top_title,date_txt,no_records;
	 ProgressDialog loading;
	 Context mcontext;
	 Settings mSettings;
	 MyAdapter adapter;
	 MyAdapterAudio adapter_a;
	 MyAdapterVideo adapter_v;
	 ListView audi_list,video_list;
	 GridView gridView;
	 LinearLayout pic_ll,video_ll,audi_ll;
	 FrameLayout pic_view,video_view,audi_view;
	 TextView pic_txt,video_txt,audi_txt;
	 ImageLoaderConfiguration config;
	 File cacheDir;
	 DisplayImageOptions options;
	 ImageLoader loader_async;
	 ImageView back_click;
	 /**
	  * Item lists that back the three adapters; each reply replaces them with new lists rather
	  * than clearing them.
	  */
	 ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
	 ArrayList<EventGellaryAudioGetSet> data_list_a = new ArrayList<EventGellaryAudioGetSet>();
	 ArrayList<EventGellaryVideoGetSet> data_list_v = new ArrayList<EventGellaryVideoGetSet>();
	 /**
	  * Raw media arrays from the last parsed reply; they start empty, so SetdataAll shows the
	  * no-records text if it is called before any reply arrives.
	  */
	 JSONArray pic_array=new JSONArray();
	 JSONArray vid_array=new JSONArray();
	 JSONArray audi_array=new JSONArray();
	 /**
	  * Selected tab: 1 for pictures, 2 for audio, 3 for video; set by the tab listeners and read
	  * by the grid click handler, which only acts on 1.
	  */
	 int pos=1;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.eventsdetailscreen);
	         mcontext=this; 
			 all_stuff=new GetAllStuff();
			 loading=new ProgressDialog(mcontext);
			 mSettings=new Settings(mcontext);
			 cacheDir = StorageUtils.getCacheDirectory(mcontext);
				// Three download threads at below-normal priority in FIFO order, an in-memory LRU
				// cache of 2 * 1024 * 1024 = 2,097,152 bytes, and a disk cache capped at 50 * 1024
				// * 1024 bytes and 100 files named by hash code.
				config = new ImageLoaderConfiguration.Builder(mcontext).threadPoolSize(3)
						.threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(QueueProcessingType.FIFO)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
						.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
						.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
						.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
						.imageDownloader(new BaseImageDownloader(mcontext))
						.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
						.writeDebugLogs().build();
				ImageLoader.getInstance().init(config);
				loader_async = ImageLoader.getInstance();
				// Display options shared by all three adapters: one placeholder drawable while
				// loading, on failure and for empty URIs; images are cached on disk only and
				// decoded as RGB_565, which uses two bytes per pixel.
				options = new DisplayImageOptions.Builder()
						.showImageOnFail(R.drawable.loading_img).showImageForEmptyUri(R.drawable.loading_img)
						.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
						.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).build();
				
						pic_ll=(LinearLayout)findViewById(R.id.pic_ll);
						audi_ll=(LinearLayout)findViewById(R.id.audi_ll);
						video_ll=(LinearLayout)findViewById(R.id.video_ll);
						pic_view=(FrameLayout)findViewById(R.id.pic_view);
						audi_view=(FrameLayout)findViewById(R.id.audi_view);
						video_view=(FrameLayout)findViewById(R.id.video_view);
				
						video_txt=(TextView) findViewById(R.id.video_txt);
						audi_txt=(TextView) findViewById(R.id.audi_txt);
						pic_txt=(TextView) findViewById(R.id.pic_txt);
						no_records=(TextView) findViewById(R.id.no_records);
						
						audi_list=(ListView) findViewById(R.id.audi_list);
						video_list=(ListView) findViewById(R.id.video_list);
				     	
				        back_click = (ImageView) findViewById(R.id.backbtn);
				        back_click.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								finish();
								
							}
						});
				        
				        // Each tab listener stores its number in pos before calling SetdataAll, so
				        // the grid click handler sees the current tab.
				        pic_ll.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
							pos=1;
							SetdataAll(1);	
							}
						});
				        
				        audi_ll.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
							pos=2;
							SetdataAll(2);	
							}
						});
				      
				        video_ll.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
							pos=3;
							SetdataAll(3);	
							}
						});
				     	
				
				top_title = (TextView) findViewById(R.id.top_title);
				date_txt = (TextView) findViewById(R.id.date_txt);
				// The title may hold HTML markup; if a key is missing, the exception is only
				// printed and any later header step is skipped.
				try
				{
					Log.e("Event data", ""+AppConstant.Event_detail);
					top_title.setText(Html.fromHtml(""+AppConstant.Event_detail.getString("title"))); 
					date_txt.setText(changeDateFormat(AppConstant.Event_detail.getString("event_date")));
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				gridView = (GridView) findViewById(R.id.gridview);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
					// Only the picture tab opens a full-screen view; the tapped position is passed
					// through AppConstant.pic_pos, and the image list through
					// AppConstant.Pic_array, which is set when the reply is parsed.
					if(pos==1)
					{
						AppConstant.pic_pos=position;
						Intent i=new Intent(mcontext,FullImageActivity.class);
						startActivity(i);
					}else if(pos==2)
					{
						
					}else if(pos==3)
					{
						
					}
						
						}
				});
				
				audi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try
						{
							// a_v marks the source as audio (1) or video (2), and A_V_object holds
							// the tapped entry in AppConstant; arg2 indexes audi_array directly,
							// which matches the adapter because that adapter was built from the
							// array in order.
							AppConstant.a_v=1;
							AppConstant.A_V_object=audi_array.getJSONObject(arg2);
							Log.e("Data", ""+AppConstant.A_V_object);
							// Backslashes are stripped first, and an empty link does nothing. A
							// link containing "embed/" is cut at that marker: for example,
							// "x/embed/abc" splits into ["x/", "abc"], and "abc" is opened with
							// check "0". Any other link is opened whole with check "1".
							String link=AppConstant.A_V_object.getString("audiolink").replace("\\", "");
							if(!link.equalsIgnoreCase(""))
							{
								if (link.contains("embed/")) {

									String[] separated = link.split("embed/");
									Log.e("u id", "AA>>>>" + separated[1]);
									watchYoutubeVideo(separated[1], "0");
								} else
									watchYoutubeVideo(link, "1");
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
				});
				video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try
						{
							// Same flow as the audio list, except that a_v is set to 2 and the
							// link is read from the "youtubelink" key of vid_array.
							AppConstant.a_v=2;
							AppConstant.A_V_object=vid_array.getJSONObject(arg2);
							String link=AppConstant.A_V_object.getString("youtubelink").replace("\\", "");
							if(!link.equalsIgnoreCase(""))
							{
								if (link.contains("embed/")) {

									String[] separated = link.split("embed/");
									Log.e("u id", "AA>>>>" + separated[1]);
									watchYoutubeVideo(separated[1], "0");
								} else
									watchYoutubeVideo(link, "1");
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
				});
				try 
				{
					// The request parameter is a JSON array holding one object with the school id
					// and this event's id; its text is appended to the event-detail base address.
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();

					obj_para.put("school_id",AppConstant.School_id);
					obj_para.put("event_id",AppConstant.Event_detail.getString("id")); 
					

					array_para.put(obj_para);

					String url_call = mSettings.getEventDetail()
							+ array_para.toString();
					Log.e("url_call", ">>" + url_call);
					// The progress dialog cannot be dismissed by the user; it is closed by the
					// reply handler, by the empty-reply path, or when the fetch throws. Without a
					// network, only an error dialog appears and the lists stay empty.
					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod(url_call);
					} else
						all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);

				}catch(Exception e)
				{
					e.printStackTrace();
				}
	        
	 }
	 /**
	  * Switches the visible tab (1 pictures, 2 audio, 3 video). The chosen header gets the
	  * selected background, the other two headers get the unselected one, and the other two frames
	  * are hidden. The chosen frame is shown only if its raw array is non-empty; otherwise
	  * no_records shows a message. Any other value of a changes nothing, and every branch sets all
	  * three labels to white.
	  */
	 public void SetdataAll(int a)
	 {
		 if(a==1)
			{
				pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
				audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				audi_view.setVisibility(View.GONE);
				video_view.setVisibility(View.GONE);
				
				pic_txt.setTextColor(getResources().getColor(R.color.white));
				video_txt.setTextColor(getResources().getColor(R.color.white));
				audi_txt.setTextColor(getResources().getColor(R.color.white));
				if(pic_array.length()>0){
					try
					{
						pic_view.setVisibility(View.VISIBLE);
						no_records.setVisibility(View.GONE);
					}catch(Exception e)
					{
						e.printStackTrace();
					}}else
					{
						pic_view.setVisibility(View.GONE);
						no_records.setVisibility(View.VISIBLE);
						no_records.setText("No Picture Available");
					}
			}else if(a==2)
			{
				audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
				pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				pic_view.setVisibility(View.GONE);
				video_view.setVisibility(View.GONE);
				
				audi_txt.setTextColor(getResources().getColor(R.color.white));
				video_txt.setTextColor(getResources().getColor(R.color.white));
				pic_txt.setTextColor(getResources().getColor(R.color.white));
				if(audi_array.length()>0){
					audi_view.setVisibility(View.VISIBLE);
					no_records.setVisibility(View.GONE);
				}else
				{
					audi_view.setVisibility(View.GONE);
					no_records.setVisibility(View.VISIBLE);
					no_records.setText("No Audio Available");
				}
			}else if(a==3)
			{
				video_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_selected));
				audi_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				pic_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_txt_unsel));
				pic_view.setVisibility(View.GONE);
				audi_view.setVisibility(View.GONE);
				
				video_txt.setTextColor(getResources().getColor(R.color.white));
				pic_txt.setTextColor(getResources().getColor(R.color.white));
				audi_txt.setTextColor(getResources().getColor(R.color.white));
				if(vid_array.length()>0){
					video_view.setVisibility(View.VISIBLE);
					no_records.setVisibility(View.GONE);
				}else
				{
					video_view.setVisibility(View.GONE);
					no_records.setVisibility(View.VISIBLE);
					no_records.setText("No Video Available");
				}
			}
	 }
	 /**
	  * With check "0", id is treated as a bare video id and opened through the vnd.youtube scheme;
	  * any other check value parses id as a full URI. If no activity can handle the intent, it
	  * falls back to the web watch page built by appending id.
	  */
	 public void watchYoutubeVideo(String id,String check){
			
			try{
				if(check.equalsIgnoreCase("0"))
				{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
				startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
					startActivity(intent);
				}
			}catch(ActivityNotFoundException ex){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
				startActivity(intent);
			}
		}
	 /**
	  * handler11 is created together with the Runnable, on the thread that calls SyncMethod, so
	  * its handleMessage runs on that thread's looper; onCreate calls SyncMethod on the main
	  * thread, so the views are updated there.
	  */
	 public void SyncMethod(final String GetUrl) {
			Thread background = new Thread(new Runnable() {

				// After call for background.start this run method call
				public void run() {

					try {

						String url = GetUrl;
						url = url.trim();
						String SetServerString = all_stuff.fetchResult(url);
						threadMsg(SetServerString);

					} catch (Throwable t) {
						// Any failure in the fetch or in the handoff only closes the dialog and
						// logs; the user sees no error.
						loading.cancel();
						Log.e("Animation", "Thread  exception " + t);
					}
				}

				private void threadMsg(String msg) {

					// An empty reply closes the progress dialog and reports a connection error.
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

				private final Handler handler11 = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");

						Log.e("DAta", "screen>>"+ aResponse);
						loading.cancel();
						try  
						{
							// A reply of "0", in any case, only replaces the three item lists with
							// empty ones; the adapters, the raw arrays and the visible tab are
							// left as they were.
							if (aResponse.equalsIgnoreCase("0")) {
								data_list = new ArrayList<EventGellaryGetSet>();
								data_list_a= new ArrayList<EventGellaryAudioGetSet>();
								data_list_v= new ArrayList<EventGellaryVideoGetSet>();
									
							} else {
								// The reply must be a JSON object with "pic_listing",
								// "video_listing" and "audio_listing" arrays; if one is missing,
								// the exception skips every later step, including the adapter
								// updates and the tab switch.
								JSONObject get_res=new JSONObject(aResponse);
								pic_array=new JSONArray();
								vid_array=new JSONArray();
								audi_array=new JSONArray();
								pic_array=get_res.getJSONArray("pic_listing");
								Log.e("pic", ""+pic_array);
								// Shared with the full-image screen, which reads it together with
								// AppConstant.pic_pos.
								AppConstant.Pic_array=pic_array;
								vid_array=get_res.getJSONArray("video_listing");
								Log.e("vid", ""+vid_array);
								audi_array=get_res.getJSONArray("audio_listing");
								Log.e("audi", ""+audi_array);
									data_list = new ArrayList<EventGellaryGetSet>();
									data_list_a= new ArrayList<EventGellaryAudioGetSet>();
									data_list_v= new ArrayList<EventGellaryVideoGetSet>();
									// Each picture item takes its index as a string id, plus its
									// "pic_url"; a missing key throws and stops all later steps.
									for (int c = 0; c < pic_array.length(); c++)
										data_list.add(new EventGellaryGetSet(""+c,pic_array.getJSONObject(c).getString("pic_url")));
									adapter = new MyAdapter(mcontext, data_list);
									gridView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									for (int a = 0; a < audi_array.length(); a++) {
										data_list_a.add(new EventGellaryAudioGetSet(a
												+ "", audi_array.getJSONObject(a)
												.getString("audiolink"), audi_array.getJSONObject(a).getString("title")));

									}
									
									adapter_a = new MyAdapterAudio(mcontext, data_list_a);
									audi_list.setAdapter(adapter_a);
									adapter_a.notifyDataSetChanged();
									for (int v = 0; v < vid_array.length(); v++) {
										data_list_v.add(new EventGellaryVideoGetSet(v
												+ "", vid_array.getJSONObject(v)
												.getString("youtubelink"), vid_array.getJSONObject(v).getString("title")));

									}
									
									adapter_v = new MyAdapterVideo(mcontext, data_list_v);
									video_list.setAdapter(adapter_v);
									adapter_v.notifyDataSetChanged();
							
									// Shows the picture tab only after all three adapters are set.
									SetdataAll(1);
							}// Else End
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
			});

			// Start Thread
			background.start();

		}
	 /**
	  * Reformats a "yyyy-MM-dd" string as "dd MMM yyyy", with the month abbreviated in the default
	  * locale; for example, day 7 becomes "07". On a parse failure or null input it returns an
	  * empty string.
	  */
	 public String changeDateFormat(String date ){
			String d="";
			SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date_ = date_format.parse(date);
				SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
				 d = date_format1.format(date_);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return d;
		}
	 /**
	  * Adapter for video rows; it keeps a reference to the passed list rather than copying it, so
	  * each reply builds a new adapter.
	  */
	 private class MyAdapterVideo extends BaseAdapter {
			private List<EventGellaryVideoGetSet> items = new ArrayList<EventGellaryVideoGetSet>();
			private LayoutInflater inflater;
			Context c1;

			public MyAdapterVideo(Context context,
					ArrayList<EventGellaryVideoGetSet> items) {
				super();
				inflater = LayoutInflater.from(context);
				c1 = context;
				this.items = items;
			}

			
			public int getCount() {

				return items.size();
			}

		
			public Object getItem(int i) {

				return items.get(i);
			}

			/**
			 * Every row reports id 0; the click handlers use the position instead.
			 */
			public long getItemId(int i) {
				return 0;
			}

		
			public View getView(int i, View view, ViewGroup viewGroup) {
				View v = view;
				ImageView picture;
				TextView name;

				if (v == null) {
					v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
					// The image and text views are stored as tags keyed by their own ids on first
					// inflation, so a recycled row skips findViewById.
					v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
					v.setTag(R.id.text, v.findViewById(R.id.text));
				}

				picture = (ImageView) v.getTag(R.id.picture_a);
				name = (TextView) v.getTag(R.id.text);

				EventGellaryVideoGetSet item = (EventGellaryVideoGetSet) getItem(i);

				// A thumbnail is requested only for links containing "embed/"; the part after the
				// marker is used as the video id in the thumbnail address, so "x/embed/abc"
				// requests the default image for "abc". Other links start no image load for the
				// row.
				String img = item.getUrl();
				if (!img.equalsIgnoreCase("")) {
					img = img.replace("\\", "");
					if (img.contains("embed/")) {

						String[] separated = img.split("embed/");
						Log.e("u id", "VVV>>>>" + separated[1]);
						String final_url = "http://img.youtube.com/vi/"
								+ separated[1] + "/default.jpg";
						loader_async
								.displayImage(final_url, picture, options);
					}
				}
				name.setText(item.TVname);

				return v;
			}

		}

	 /**
	  * Adapter for audio rows, with the same layout, tag-based recycling and thumbnail rule as the
	  * video adapter; the title comes from Tname.
	  */
	 private class MyAdapterAudio extends BaseAdapter {
			private List<EventGellaryAudioGetSet> items = new ArrayList<EventGellaryAudioGetSet>();
			private LayoutInflater inflater;
			Context c1;

			public MyAdapterAudio(Context context,
					ArrayList<EventGellaryAudioGetSet> items) {
				super();
				inflater = LayoutInflater.from(context);
				c1 = context;
				this.items = items;
			}

			
			public int getCount() {

				return items.size();
			}

		
			public Object getItem(int i) {

				return items.get(i);
			}

			public long getItemId(int i) {
				return 0;
			}

		
			public View getView(int i, View view, ViewGroup viewGroup) {
				View v = view;
				ImageView picture;
				TextView name;

				if (v == null) {
					v = inflater.inflate(R.layout.gellaryrow_a_v, viewGroup, false);
					v.setTag(R.id.picture_a, v.findViewById(R.id.picture_a));
					v.setTag(R.id.text, v.findViewById(R.id.text));
				}

				picture = (ImageView) v.getTag(R.id.picture_a);
				name = (TextView) v.getTag(R.id.text);

				EventGellaryAudioGetSet item = (EventGellaryAudioGetSet) getItem(i);

				String img = item.getUrl();
				if (!img.equalsIgnoreCase("")) {
					img = img.replace("\\", "");
					if (img.contains("embed/")) {

						String[] separated = img.split("embed/");
						Log.e("u id", "AA>>>>" + separated[1]);
						String final_url = "http://img.youtube.com/vi/"
								+ separated[1] + "/default.jpg";
						loader_async
								.displayImage(final_url, picture, options);
					}
				}
				name.setText(item.Tname);

				return v;
			}

		}
/**
 * Grid adapter for pictures: each cell loads its URL, with backslashes removed, through the shared
 * loader; an empty URL starts no load.
 */
private class MyAdapter extends BaseAdapter {
		private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();
		private LayoutInflater inflater;
		Context c1;

		public MyAdapter(Context context,ArrayList<EventGellaryGetSet> items) {
			super();
			inflater = LayoutInflater.from(context);
			c1 = context;
			this.items = items;
		}

		
		public int getCount() {

			return items.size();
		}

	
		public Object getItem(int i) {

			return items.get(i);
		}

		public long getItemId(int i) {
			return 0;
		}

	
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			ImageView picture;

			if (v == null) {
				v = inflater.inflate(R.layout.gellaryrow, viewGroup, false);
				v.setTag(R.id.picture, v.findViewById(R.id.picture));
			}

			picture = (ImageView) v.getTag(R.id.picture);

			EventGellaryGetSet item = (EventGellaryGetSet) getItem(i);

			String img = item.getUrl();
			if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");
				loader_async.displayImage(img, picture,
						options);
			}

			return v;
		}

	}

}
