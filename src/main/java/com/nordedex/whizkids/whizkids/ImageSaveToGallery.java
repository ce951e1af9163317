/*
 * Downloads one image, given by the starting intent's "img_url" and "img_name" extras, into the
 * public "/edu_net" folder through the system DownloadManager. onCreate registers a completion
 * receiver, checks connectivity and enqueues the download, keeping its id in downloadReference.
 * When a completion broadcast with that id arrives, the receiver queries the download and
 * checkStatus shows a dialog whose button closes the activity. The receiver is unregistered in
 * onDestroy.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.R;

import java.io.File;

public class ImageSaveToGallery extends Activity {
	
	Context con;
	
	String img_url="";	
	String image_name = "";
	ProgressDialog pDialog;
	Bitmap bitmap;
	String fileuri;
	File folder;
	/**
	 * Set to 1 while a download is enqueued and back to 0 when its status is shown or enqueueing
	 * throws.
	 */
	int process_running = 0;
	int pos_running = -1;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		con = this;
		
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras; these calls sit outside the try below.
		img_url = extras.getString("img_url");		
		image_name = extras.getString("img_name");
		
		// The receiver is registered before enqueueing, so even a fast completion is delivered.
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);		  
		registerReceiver(downloadReceiver, filter);		 
		try{
			Log.e("download img", "img url>>"+img_url);
			Log.e("Name and title", img_url);
			if(process_running == 1){
				Toast.makeText(con, "Please wait while file is being downloaded.", Toast.LENGTH_LONG).show();
			}else {
				if (isNetworkAvailable()) {
					process_running = 1;
					File saveFolder1 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + image_name);
					fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + image_name;
					// Only spaces are encoded, e.g. "my pic.jpg" becomes "my%20pic.jpg"; other
					// characters pass to Uri.parse unchanged.
					String url_ = img_url.replaceAll(" ", "%20");
					Log.e("url",""+url_);
					
					// When the network check fails nothing is enqueued and no message or dialog
					// appears.
					DownloadDocs(image_name, "NewFile", url_);
				}
			}
		}catch (Exception e) {
			process_running = 0;
			e.printStackTrace();
		}
		
	}


	private boolean isNetworkAvailable() {
		// The tablet check counts only Wi-Fi; otherwise mobile or Wi-Fi being connected is enough.
		if(AppConstant.istablet==1){
			boolean haveConnectedWifi = false;

			ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null for a type the device lacks, which counts as not
			// connected.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) {
				haveConnectedWifi = true;
				Log.d("wifi", cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState().toString());
			}
			return haveConnectedWifi;		
		}else{
			// In this branch haveConnectedWifi stays false; the result rests on
			// haveConnectedMobile, which is set when either network is connected.
			boolean haveConnectedWifi = false;
			boolean haveConnectedMobile = false;

			ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			// a device without mobile radio or Wi-Fi has no network info for that type
			if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED)
					|| (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)) {
				haveConnectedMobile = true;       
				Log.d("mobile", "" + cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
				Log.d("wifi", "" + cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
			} else {
				haveConnectedMobile = false;
			}
			return haveConnectedMobile || haveConnectedWifi; 

		}		
	}


	DownloadManager downloadManager;
	/**
	 * The id returned by enqueue; the receiver ignores completion broadcasts for any other id.
	 */
	long downloadReference;

	@SuppressLint("NewApi")
	public void DownloadDocs(String filename, String filetitle,
			String url) {
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

		//Restrict the types of networks over which this download may proceed.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		//Set whether this download may proceed over a roaming connection.
		request.setAllowedOverRoaming(false);
		//Set the title of this download, to be displayed in notifications (if enabled).
		request.setTitle("Downloading Document");
		//Set a description of this download, to be displayed in notifications (if enabled)
		request.setDescription(""+filetitle);
		// Lets the media scanner index the finished file so it shows up as media.
		request.allowScanningByMediaScanner();
		// The file lands under the public external "/edu_net" directory with the name from the
		// intent, so an existing file of that name can make the download fail.
		request.setDestinationInExternalPublicDir("/edu_net", filename);
		//Enqueue a new download and save the referenceId
		downloadReference = downloadManager.enqueue(request);

	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			//check if the broadcast message is for our enqueued download
			long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// A broadcast lacking the id extra yields -1, which never matches a real enqueue id.
			if(downloadReference == referenceId){
				DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
				//set the query filter to our previously Enqueued download
				myDownloadQuery.setFilterById(downloadReference);
				//Query the download manager about downloads that have been requested.
				Cursor cursor = downloadManager.query(myDownloadQuery);
				// If the query returns no row, no dialog is shown and the activity stays open.
				if(cursor.moveToFirst()){
					checkStatus(cursor);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	public String statusText="";
	int check_success = 0;

	/**
	 * Reads status, reason and local filename from the cursor row, turns the status into display
	 * text, then always shows a dialog whose button finishes the activity.
	 */
	private void checkStatus(Cursor cursor) {
		//column for status
		int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int status = cursor.getInt(columnIndex);
		//column for reason code if the download failed or paused
		int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
		int reason = cursor.getInt(columnReason);
		//get the download filename
		int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		String filename = cursor.getString(filenameIndex);

		switch(status) {
		case DownloadManager.STATUS_FAILED:
			statusText = "STATUS_FAILED";
			
			
			// The reason code does not change the text; every failure shows "STATUS_FAILED".
			switch(reason){
			case DownloadManager.ERROR_CANNOT_RESUME:
				
				break;
			case DownloadManager.ERROR_DEVICE_NOT_FOUND:
				
				break;
			case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
				
				break;
			case DownloadManager.ERROR_FILE_ERROR:
				
				break;
			case DownloadManager.ERROR_HTTP_DATA_ERROR:
				
				break;
			case DownloadManager.ERROR_INSUFFICIENT_SPACE:
				
				break;
			case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
				
				break;
			case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
				
				break;
			}
			
			break;
		case DownloadManager.STATUS_PAUSED:
			statusText = "STATUS_PAUSED";
			switch(reason){
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
				
				break;
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
				
				break;
			case DownloadManager.PAUSED_WAITING_TO_RETRY:
				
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
			// Only a successful download sets check_success, and it is never reset afterwards.
			statusText = "Image saved into gallery.";
			check_success = 1;
			String FILENAME = "Filename:\n" + filename;
			
			
			break;
		}

		// Reset for every status, not only success or failure.
		process_running=0;
		final Dialog	dialog=new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dilogall_detail);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow()
		.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);	

		TextView title_one=(TextView)dialog.findViewById(R.id.title_lbl);
		// The status text passes through Html.fromHtml, though the texts set above contain no
		// markup.
		title_one.setText(Html.fromHtml(statusText));

		TextView title_two = (TextView)dialog.findViewById(R.id.title);
		title_two.setText("");
		TextView continuebtn = (TextView)dialog.findViewById(R.id.contbtn);
		continuebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
				// Closing the dialog also ends the activity, which unregisters the receiver in
				// onDestroy.
				finish();
			}
		});	

		dialog.show();

		if(check_success ==1){
			
		}

	}
}
