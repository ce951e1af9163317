/*
 * Shows one document record taken from AppConstant.Docs_detail. onCreate builds a request from the
 * school id, document id and base URL, and SyncMethod fetches it on a worker thread, then hands
 * the text to a Handler on the main thread. The handler parses the photos and doc arrays into
 * data_list and data_list_doc, binds them to the grid and list adapters, and SetdataAll switches
 * between the picture and document panes. Tapping a document row either enqueues a DownloadManager
 * download into the edu_net folder or opens the file already there. The download receiver and
 * checkStatus clear process_running, and on success mark the row at pos_running as available.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.GetSet.EventGellaryGetSet;
import com.nordedex.whizkids.GetSet.EventGellaryVideoGetSet;
import com.nordedex.whizkids.GetSet.Product;
import com.nordedex.whizkids.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenralDocumentScreenDetail extends Activity {

	Context mcontext;
	FrameLayout pic_view, audi_view;
	TextView no_records, top_title;
	LinearLayout pic_ll, audi_ll;
	TextView audi_txt, pic_txt;
	ProgressDialog loading;
	GetAllStuff all_stuff;
	/**
	 * Holds one entry per photo, built from its index as a string and its pic_url; the response
	 * handler replaces this list on each response instead of clearing it.
	 */
	ArrayList<EventGellaryGetSet> data_list = new ArrayList<EventGellaryGetSet>();
	/**
	 * Holds one Product per doc entry, in the order of the doc array. checkStatus indexes it with
	 * pos_running, so its order must match the rows of audi_list.
	 */
	List<Product> data_list_doc = new ArrayList<Product>();
	GridView gridView;
	ImageLoaderConfiguration config;
	ImageLoader loader_async;
	DisplayImageOptions options;

	/**
	 * SetdataAll chooses between showing a pane and showing the no-records text by the length of
	 * these arrays; the response handler replaces pic_array and audi_array.
	 */
	JSONArray pic_array = new JSONArray();
	JSONArray vid_array = new JSONArray();
	JSONArray audi_array = new JSONArray();

	File cacheDir;
	/**
	 * Current tab: 1 for pictures, 2 for documents, 3 for video. The grid click listener acts only
	 * when this is 1.
	 */
	int pos = 1;

	MyAdapter adapter;
	MyAdapterAudio adapter_a;

	ListView audi_list;
	Settings mSettings;

	ImageView back_click;
	File folder;
	/**
	 * process_running is 1 from the moment a download is enqueued until checkStatus reports on it;
	 * pos_running is the adapter index of that row and stays -1 until the first download.
	 */
	int process_running = 0;
	int pos_running = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentdetailscreen);
		mcontext = this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		mSettings = new Settings(mcontext);

		cacheDir = StorageUtils.getCacheDirectory(mcontext);
		// Image loading uses 3 threads in FIFO order, a 2 MB LRU memory cache, and a disk cache
		// capped at 50 MB or 100 files, with files named by hash code.
		config = new ImageLoaderConfiguration.Builder(mcontext)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mcontext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();

		// Shows the loading_img placeholder while loading, on failure and for an empty URI. Images
		// are cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel instead of the
		// 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// FileAvailable, DownloadDocs and the row click handler each build this same edu_net path
		// by hand, so all of them must agree on the folder name.
		folder = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/edu_net");

		// have the object build the directory structure, if needed.
		if (!folder.exists()) {
			// mkdir creates only the last directory level, which is enough here because the
			// external storage root already exists.
			folder.mkdir();
		}
		pic_ll = (LinearLayout) findViewById(R.id.pic_ll);
		audi_ll = (LinearLayout) findViewById(R.id.audi_ll);
		pic_view = (FrameLayout) findViewById(R.id.pic_view);
		audi_view = (FrameLayout) findViewById(R.id.audi_view);

		audi_txt = (TextView) findViewById(R.id.audi_txt);
		pic_txt = (TextView) findViewById(R.id.pic_txt);

		no_records = (TextView) findViewById(R.id.no_records);

		audi_list = (ListView) findViewById(R.id.audi_list);

		back_click = (ImageView) findViewById(R.id.backbtn);
		back_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				finish();
			}
		});

		// The tab is stored in pos before the pane is redrawn, so the grid click listener knows
		// which tab is showing.
		pic_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				pos = 1;
				SetdataAll(1);
			}
		});
		audi_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				pos = 2;
				SetdataAll(2);
			}
		});

		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver is registered for the lifetime of this activity and released in onDestroy.
		// downloadReference starts at 0, so a broadcast carrying id 0 before any enqueue would
		// reach the query with downloadManager still null.
		registerReceiver(downloadReceiver, filter);
		top_title = (TextView) findViewById(R.id.top_title);

		try {
			
			Log.e("Docs data", ""+AppConstant.Docs_detail);
			// Html.fromHtml renders HTML markup and entities in the title. A missing key or a null
			// Docs_detail is only logged, and the title keeps its layout text.
			top_title.setText(Html.fromHtml(""
					+ AppConstant.Docs_detail.getString("document_title")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		gridView = (GridView) findViewById(R.id.gridview);
		// On the pictures tab, the tapped index is passed through AppConstant.pic_pos, alongside
		// AppConstant.Pic_array, which the response handler sets. Taps on the other tabs do
		// nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			
				if (pos == 1) {
					AppConstant.pic_pos = position;
					Intent i = new Intent(mcontext,
							FullImageActivityDocs.class);
					startActivity(i);
				} else if (pos == 2) {
					
				} else if (pos == 3) {
				
				}

			}
		});

		try {

			all_stuff.Get_Both_id(mcontext);

			// The parameters form a one-element JSON array holding school_id, document_id and
			// base_url. It is appended in its string form directly after the service address.
			JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();

			obj_para.put("school_id", AppConstant.School_id);
			obj_para.put("document_id", AppConstant.Docs_detail.getString("document_id"));
			obj_para.put("base_url", mSettings.getApiTypeBase());
			array_para.put(obj_para);

			String url_call = detailUrl() + array_para.toString();
			Log.e("url_call", ">>" + url_call);

		
			if (all_stuff.isNetworkAvailable(mcontext)) {

				// The dialog cannot be cancelled by the user, so it stays up until the response
				// handler or the worker's error path cancels it. When offline, only an error
				// dialog appears and both lists stay empty.
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();

				SyncMethod(url_call);

			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}

		} catch (Exception e1) {
			
			e1.printStackTrace();
		}

	}

	/**
	 * Tab 1 highlights the pictures tab and tab 2 the documents tab, and each then shows its pane
	 * or the no-records message depending on whether its array has entries. Tab 3 unhighlights
	 * both tabs, hides both panes and checks vid_array. Any other value changes nothing.
	 */
	public void SetdataAll(int tab) {
		
		if (tab == 1) {
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));

			audi_view.setVisibility(View.GONE);

			pic_txt.setTextColor(Color.WHITE);

			pic_txt.setTextColor(getResources().getColor(R.color.white));
			audi_txt.setTextColor(getResources().getColor(R.color.white));

			if (pic_array.length() > 0) {
				try {
					pic_view.setVisibility(View.VISIBLE);
					

					no_records.setVisibility(View.GONE);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			else {
				pic_view.setVisibility(View.GONE);

				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Picture Available");
			}

		}

		else if (tab == 2 ) {
		
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_selected));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));

			pic_view.setVisibility(View.GONE);

			audi_txt.setTextColor(getResources().getColor(R.color.white));
			pic_txt.setTextColor(getResources().getColor(R.color.white));

			Log.e("array", "doc array>>" + audi_array.length());

			if (audi_array.length() > 0) {

				audi_view.setVisibility(View.VISIBLE);
				no_records.setVisibility(View.GONE);
			} else {
				audi_view.setVisibility(View.GONE);
				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Document Available");
			}
		}

		
		else if (tab == 3) {
			
			audi_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));
			pic_ll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_txt_unsel));

			pic_view.setVisibility(View.GONE);
			audi_view.setVisibility(View.GONE);

			// The video tab draws both tab labels in dark blue, while tabs 1 and 2 draw them in
			// white.
			pic_txt.setTextColor(getResources().getColor(R.color.dark_blue));
			audi_txt.setTextColor(getResources().getColor(R.color.dark_blue));

			if (vid_array.length() > 0) {

				no_records.setVisibility(View.GONE);

			} else {

				no_records.setVisibility(View.VISIBLE);
				no_records.setText("No Video Available");
			}

		}

	}

	/**
	 * When check is "0", id is treated as a bare video id and opened with the vnd.youtube scheme;
	 * any other value treats id as a full URL. If no app handles the intent, id is appended to the
	 * youtube.com watch address, which a browser can open.
	 */
	public void watchYoutubeVideo(String id, String check) {
		try {
			if (check.equalsIgnoreCase("0")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("vnd.youtube:" + id));

				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(id));

				startActivity(intent);
			}

		} catch (ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.youtube.com/watch?v=" + id));
			startActivity(intent);
		}
	}

	public void SyncMethod(final String GetUrl) {

		// The network fetch runs on its own thread because Android throws
		// NetworkOnMainThreadException for network calls made on the main thread.
		Thread background = new Thread(new Runnable() {

			public void run() {

				try {

					String url = GetUrl;

					url = url.trim();

					String SetServerString = "";

					SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {

					// Any failure while fetching dismisses the progress dialog and is only logged;
					// the screen stays empty.
					loading.cancel();
				
					Log.e("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				// An empty response closes the progress dialog and reports a connection error.
				// msg.equals(null) is always false for a non-null string;
				// a null msg would throw here, and the throw is caught by run's catch block, which
				// cancels the dialog.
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

			// handler11 is created when the Runnable is constructed, which happens inside
			// SyncMethod on the calling thread. The no-argument Handler binds to that thread's
			// Looper, so handleMessage runs on the main thread, where views may be touched.
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.e("DAta", "screen>>" + aResponse);

					loading.cancel();

					try {
						// A response of "0" means no records. Both lists are reset, but no adapter
						// is set and SetdataAll is not called, so the panes keep their current
						// state.
						if (aResponse.equalsIgnoreCase("0")) {

							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_doc = new ArrayList<Product>();

						} else {
							// Only the first element of the response array is read. A missing
							// photos or doc key throws JSONException, which is caught at the end;
							// steps already taken remain applied, so photos can be bound while the
							// document list keeps its old contents.
							JSONArray get_res_array = new JSONArray(aResponse);
							JSONObject obj = new JSONObject();
							JSONObject get_res = get_res_array.getJSONObject(0);

							pic_array = new JSONArray();
							audi_array = new JSONArray();

							pic_array = get_res.getJSONArray("photos");
							Log.e("pic", "" + pic_array);
							// The photo array is also kept in AppConstant.Pic_array, the shared
							// holder next to pic_pos, which the grid click sets.
							AppConstant.Pic_array = pic_array;
							
							audi_array = get_res.getJSONArray("doc");
							
							Log.e("Docs Data", ">>" + audi_array);
							data_list = new ArrayList<EventGellaryGetSet>();
							data_list_doc = new ArrayList<Product>();

							for (int c = 0; c < pic_array.length(); c++) {

								// Each photo's list id is its index, for example "0" for the
								// first. MyAdapter later removes backslashes from pic_url and
								// prefixes the base URL.
								data_list.add(new EventGellaryGetSet("" + c,
										pic_array.getJSONObject(c).getString(
												"pic_url")));

							}
							adapter = new MyAdapter(mcontext, data_list);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							int available=0;
							for (int c = 0; c < audi_array.length(); c++) {
								// Each entry is checked against the local copy before its Product
								// is built. For example, if file_size is "20480" and edu_net
								// already holds a file of that name with 20480 bytes, available
								// becomes 1 and the row offers to open the file instead of
								// downloading it. A non-numeric id makes parseInt throw, which
								// stops the loop for the remaining entries.
								available=FileAvailable(audi_array.getJSONObject(c)
										.getString("file_name"), audi_array.getJSONObject(c)
										.getString("file_size"));
								data_list_doc.add(new Product(Integer
										.parseInt(audi_array
												.getJSONObject(c)
												.getString("id")), audi_array
										.getJSONObject(c).getString(
												"file_name"), audi_array
										.getJSONObject(c).getString(
												"file_title"), audi_array
										.getJSONObject(c).getString(
												"file_url"), audi_array
										.getJSONObject(c).getString(
												"file_type"), audi_array
										.getJSONObject(c).getString(
												"file_size"), available));

							}

							adapter_a = new MyAdapterAudio(mcontext,
									data_list_doc);
							audi_list.setAdapter(adapter_a);
							adapter_a.notifyDataSetChanged();
							// After loading, the documents tab is shown.
							SetdataAll(2);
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
	 * Returns 1 only when edu_net holds a file with this name whose byte length equals size parsed
	 * as a double; otherwise it returns 0. A file of 1000 bytes with size "1000" gives 1, while
	 * size "999" gives 0, so a partial or changed copy counts as not downloaded. A non-numeric
	 * size throws NumberFormatException to the caller.
	 */
	public int FileAvailable(String filename, String size) {
		String img1 = Environment.getExternalStorageDirectory() + "/edu_net/"
				+ filename;

		File file = new File(img1);

		int available;
		if (file.exists()) {

			double bytes = file.length();

			double sizeget = Double.parseDouble(size);

			Log.e("file size1", "sdcard size >>" + bytes);
			Log.e("file size1", "database size>>" + sizeget);
			if (bytes == sizeget) {


				available = 1;
			} else {

				available = 0;
			}
		} else {

			available = 0;
		}
		return available;
	}
	/**
	 * Converts a yyyy-MM-dd string into day, abbreviated month name in the default locale, and
	 * four-digit year. Input that cannot be parsed is logged and yields an empty string.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = date_format.parse(oldDate);

			SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
			newDate = date_format1.format(date);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * Holds the id that enqueue returns; the receiver handles a broadcast only when its
	 * EXTRA_DOWNLOAD_ID equals this value.
	 */
	long downloadReference;

	DownloadManager downloadManager;
	String fileuri;
	int pid;

	// Create a new DownloadManager.Request for download
	@SuppressLint("NewApi")
	public void DownloadDocs(String filename, String filetitle, String url) {

		// Each call replaces downloadReference, so the receiver matches only the latest enqueued
		// download. The row click handler's process_running check allows just one download to
		// start at a time.
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);

		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);

		// Restrict the types of networks over which this download may proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		// Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		// Set the title of this download, to be displayed in notifications (if
		// enabled).
		request.setTitle("Downloading Document");
		// Set a description of this download, to be displayed in notifications
		// (if enabled)
		request.setDescription("" + filetitle);
		// Lets the media scanner index the file once the download finishes.
		request.allowScanningByMediaScanner();
		// Set the local destination for the downloaded file to a path within
		// the public external storage directory
		request.setDestinationInExternalPublicDir("/edu_net", filename);

		// Enqueue a new download and save the referenceId
		downloadReference = downloadManager.enqueue(request);

	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {

			// check if the broadcast message is for our Enqueued download
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (downloadReference == referenceId) {

				DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
				myDownloadQuery.setFilterById(downloadReference);

				// Looks up the finished download's row by its id; checkStatus runs only if the
				// query returns a row.
				Cursor cursor = downloadManager.query(myDownloadQuery);
				if (cursor.moveToFirst()) {
					checkStatus(cursor);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate. A download that finishes after this
		// point no longer updates the list.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/**
	 * Reads the status, reason and local filename columns from the current cursor row and shows a
	 * toast with the status text. On success it marks the row at pos_running as available. It
	 * clears process_running for every status, so a failed or paused result also allows the next
	 * download to start.
	 */
	private void checkStatus(Cursor cursor) {

		// column for status
		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);
		// column for reason code if the download failed or paused
		int columnReason = cursor
				.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);
		// get the download filename
		int filenameIndex = cursor
				.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);
		int check_success = 0;
		String statusText = "";
		String reasonText = "";

		switch (status) {
		case DownloadManager.STATUS_FAILED:
			statusText = "STATUS_FAILED";
			switch (reason) {
			case DownloadManager.ERROR_CANNOT_RESUME:
				reasonText = "ERROR_CANNOT_RESUME";
				break;
			default:
				reasonText = "ERROR_UNKNOWN";
				break;
			}
			break;
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch (reason) {
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
				reasonText = "PAUSED_QUEUED_FOR_WIFI";
				break;
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
				reasonText = "PAUSED_WAITING_FOR_NETWORK";
				break;
			case DownloadManager.PAUSED_WAITING_TO_RETRY:
				reasonText = "PAUSED_WAITING_TO_RETRY";
				break;
			default:
				reasonText = "PAUSED_UNKNOWN";
				break;
			}
			break;
		case DownloadManager.STATUS_PENDING:
			statusText = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			statusText = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			statusText = "File is Downloaded Successfully.";
			check_success = 1;
			reasonText = "Filename:\n" + filename;
			break;
		}
		process_running = 0;

		Toast toast = Toast.makeText(GenralDocumentScreenDetail.this,
				statusText, Toast.LENGTH_LONG);
		// Places the toast at the top of the screen, offset 25 pixels horizontally and 400
		// vertically.
		toast.setGravity(Gravity.TOP, 25, 400);
		toast.show();

		if (check_success == 1) {

			
			// The adapter holds this same list object, so updating the Product here changes what
			// the row shows once notifyDataSetChanged redraws the icon.
			data_list_doc.get(pos_running).setAvailable(1);
			
		}

		adapter_a.notifyDataSetChanged();
	}

	/**
	 * Photo grid adapter. The ImageView is stored as a tag on each row view, so recycled rows skip
	 * findViewById. Every row reports id 0.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context c1;

		private List<EventGellaryGetSet> items = new ArrayList<EventGellaryGetSet>();

		public MyAdapter(Context context, ArrayList<EventGellaryGetSet> data) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = data;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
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
				// Removes escape backslashes from the stored path, so "\/uploads\/a.jpg" becomes
				// "/uploads/a.jpg", then prefixes the base URL from Settings.
				img = img.replace("\\", "");
				
				img = mSettings.getApiTypeBase() + img;
				
				Log.e("Img Url", "Doc section img>>" + img);

				loader_async.displayImage(img, picture, options);
			}

			return v;
		}

	}

	/**
	 * Video row adapter that shows a thumbnail and the item's TVname. Only URLs containing
	 * "embed/" get a thumbnail.
	 */
	private class MyAdapterVideo extends BaseAdapter {
		private LayoutInflater inflater;
		Context c1;

		private List<EventGellaryVideoGetSet> items = new ArrayList<EventGellaryVideoGetSet>();

		public MyAdapterVideo(Context context,
				ArrayList<EventGellaryVideoGetSet> data) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = data;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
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

			EventGellaryVideoGetSet item = (EventGellaryVideoGetSet) getItem(i);
			String img = item.getUrl();

			if (!img.equalsIgnoreCase("")) {
				img = img.replace("\\", "");

				if (img.contains("embed/")) {

					// The text after "embed/" is used as the video id; for example,
					// ".../embed/abc123" gives "abc123", which is placed into YouTube's default
					// thumbnail path.
					String[] separated = img.split("embed/");

					Log.e("u id", "VVV>>>>" + separated[1]);
					String final_url = "http://img.youtube.com/vi/"
							+ separated[1] + "/default.jpg";

				
					loader_async.displayImage(final_url, picture, options);
				}
			}

			name.setText(item.TVname);

			return v;
		}

	}

	// Definition of AsyncTask
	class backgroundmethod extends AsyncTask<JSONObject, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(JSONObject... params) {

			String strssnid = "";
			JSONObject jsonObject = new JSONObject();
			try {
				Log.e("Params", "" + params[0].toString());
				Log.e("Params", "url>>>>" + params[0].getString("url")
						+ ">>>>name" + params[0].getString("name"));

				downloadFile(params[0].getString("url"), "demo1.xlsx");

			} catch (Exception e) {
				strssnid = null;
				e.printStackTrace();
			}
			return strssnid;

		}

		// ..........On postexceute.............
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("completed", "all completed");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Blocking copy, so it must run off the main thread, as doInBackground does. The first
	 * connection is used only to log the content length; url.openStream opens a second connection
	 * for the bytes, which are copied in 1 KB chunks into folder under filename. Errors are
	 * printed and not rethrown.
	 */
	public void downloadFile(String hosturl, String filename) {
		try {

			File outputFile = new File(folder, filename);

			URL url = new URL(hosturl);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();
			Log.e("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(outputFile);

			byte data[] = new byte[1024];
			long total = 0;

			int count;
			while ((count = input.read(data)) != -1) {
				total += count;

				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On tablets (istablet == 1) only Wi-Fi counts as connected; otherwise mobile or Wi-Fi does.
	 * getNetworkInfo returns null on devices without that network type, which counts as not
	 * connected.
	 */
	private boolean isNetworkAvailable() {
			boolean checkdata;
			if (AppConstant.istablet == 1) {

				ConnectivityManager cm = (ConnectivityManager) mcontext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
						&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					
					Log.d("wifi", cm
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState().toString());
					checkdata = true;
				} else {
					checkdata = false;
				}

			} else {
		
				ConnectivityManager connectivityManager = (ConnectivityManager) mcontext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
						&& connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
						|| (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
						&& connectivityManager.getNetworkInfo(
								ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED))
				{
					Log.d("mobile", "" + connectivityManager
									.getNetworkInfo(
											ConnectivityManager.TYPE_MOBILE));
					Log.d("wifi", "" + connectivityManager
									.getNetworkInfo(
											ConnectivityManager.TYPE_WIFI));
					checkdata = true;
				} else {
					checkdata = false;
				}
			}

			return checkdata;

		}
	/**
	 * Document list adapter. items refers to the same list as data_list_doc, so checkStatus's
	 * setAvailable calls change these rows. The download_img_active icon marks a file not yet on
	 * disk (available 0), and download_img_detail marks one that can be opened.
	 */
	private class MyAdapterAudio extends BaseAdapter {
		private LayoutInflater inflater;
		Context c1;

		private List<Product> items = new ArrayList<Product>();

		public MyAdapterAudio(Context context, List<Product> data2) {
			inflater = LayoutInflater.from(context);
			c1 = context;
			items = data2;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			View v = view;
			TextView name;
			ImageView download_btn;
			if (v == null) {
				v = inflater.inflate(R.layout.docsrowlayout, viewGroup, false);
				v.setTag(R.id.text, v.findViewById(R.id.text));
				v.setTag(R.id.download_btn, v.findViewById(R.id.download_btn));
			}

			name = (TextView) v.getTag(R.id.text);
			download_btn = (ImageView) v.getTag(R.id.download_btn);
			final Product item = (Product) getItem(i);
			if (item.getAvailable() == 0) {
				download_btn.setImageDrawable(getResources().getDrawable(
						R.drawable.download_img_active));
			} else {
				download_btn.setImageDrawable(getResources().getDrawable(
						R.drawable.download_img_detail));
			}
			name.setText(item.getFtitle());
			// The listener is recreated on every bind, so the captured item and index always match
			// the row currently shown.
			download_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
					
						Log.e("download img", "img url>>"
								+ mSettings.getApiTypeBase() + item.getUrl());
						Log.e("Name and title", "Name" + item.getName()
								+ "<<Title>>" + item.getFtitle());

						// While a download is in progress, taps only show a wait message;
						// checkStatus or the catch below resets the flag.
						if (process_running == 1) {

							Toast.makeText(mcontext,
									"Please wait while file is being downloaded.",
									Toast.LENGTH_LONG).show();
						} else {

							if (isNetworkAvailable()) {
								// A size of "0" or below reports the file as missing. A
								// non-numeric size throws NumberFormatException, which is caught
								// below and resets process_running.
								if (Integer.parseInt(item.getSize())<=0)
								{
									Toast.makeText(mcontext,"File is missing." ,Toast.LENGTH_LONG).show();
								}
								else if (item.getAvailable() == 0) {

									// The flag and row index are set before enqueueing, so
									// checkStatus can find the row; if DownloadDocs throws, the
									// catch below clears the flag again.
									process_running = 1;
									pos_running = i;
									File file = new File(
											Environment
													.getExternalStorageDirectory()
													.getAbsoluteFile()
													+ "/edu_net/"
													+ item.getName());

									Log.e("Path noti",
											"Open>>"
													+ Environment
															.getExternalStorageDirectory()
															.getAbsoluteFile()
													+ "/edu_net/"
													+ item.getName());

									fileuri = Environment
											.getExternalStorageDirectory()
											.getAbsoluteFile()
											+ "/edu_net/" + item.getName();
									pid = item.getId();
									String url_ = mSettings.getApiTypeBase()
											+ item.getUrl();
									// Only spaces are encoded, so "docs/My File.pdf" becomes
									// "docs/My%20File.pdf"; other characters pass through
									// unchanged.
									url_=url_.replaceAll(" ", "%20");
									Log.e("url", ""+url_);
									DownloadDocs(item.getName(),
											item.getFtitle(), url_);

								} else {

									try {
										fileuri = Environment
												.getExternalStorageDirectory()
												.getAbsoluteFile()
												+ "/edu_net/" + item.getName();
										Intent notificationIntent = new Intent();
										notificationIntent
												.setAction(android.content.Intent.ACTION_VIEW);
										File file = new File(fileuri);
										Log.e("extention",""+fileuri.substring(fileuri.lastIndexOf(".")
												+ 1));
										// The MIME type comes from the text after the last dot, so
										// "report.pdf" gives "pdf" and then application/pdf. A
										// name without a dot gives lastIndexOf -1, so the whole
										// name is looked up as the extension.
										notificationIntent.setDataAndType(
												Uri.fromFile(file),
												MimeTypeMap.getSingleton()
														.getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".")
																+ 1)));

										// Open the downloaded file in a viewer app
										notificationIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										startActivity(notificationIntent);
									} catch (ActivityNotFoundException e) {
										Log.e("Not Found","Viewer not found");
										Toast.makeText(
												mcontext,
												"There is no Supported Application is Available to View this File",
												Toast.LENGTH_LONG).show();
									}

								}
							}
						}

					} catch (Exception e) {
						// Resets the flag so that an error while handling a tap does not block
						// later downloads.
						process_running = 0;
						e.printStackTrace();
					}
				}
			});
			return v;
		}

	}

	// Notification
	public static void sendNotificationPhoto(Context context, String fileuri,
			int pid) {
		Log.e("Docs notification", "Send  Notification");
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notifyDetails = new Notification(R.drawable.logo_app,
				"Click to open Docs!", System.currentTimeMillis());

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		int id = pid;

		String contentText = "Docs Is Now Available for Open!";
		PendingIntent contentIntent = PendingIntent.getActivity(
				context.getApplicationContext(), id, intent,
				PendingIntent.FLAG_ONE_SHOT);

		// Set the info for the views that show in the notification panel.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.logo_app);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentTitle(context.getString(R.string.app_name))
				.setContentText(contentText).setLargeIcon(bm)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.logo_app);

		// Build the notification.
		notifyDetails = builder.build();

		// Send the notification.
		mNotificationManager.notify(id, notifyDetails);

	}

	/** The service page that lists the document's photos and files. */
	String detailUrl() {
		// Returns the base service address from Settings; onCreate appends the JSON parameter
		// array to it.
		return mSettings.getDocumentDetail();
	}

}
