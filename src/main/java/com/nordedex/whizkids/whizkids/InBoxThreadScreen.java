/*
 * Shows one message thread whose header comes from the shared JSON object
 * AppConstant.For_InboxThread_obj, then fetches the thread's messages from the server and lists
 * them through an inner ArrayAdapter. onCreate fills the header and decides whether an attachment
 * row appears. It then builds a one-element JSON array request, appends it to the inbox-thread
 * URL, shows a blocking progress dialog and starts SyncMethod_InboxThread, whose main-thread
 * handler parses the reply into list_data. The attachment button either queues a DownloadManager
 * job into the edu_net folder on external storage or opens the local copy in a viewer. A receiver
 * registered in onCreate and unregistered in onDestroy reports the finished download.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.GetSet.InBoxThreadGetSet;
import com.nordedex.whizkids.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class InBoxThreadScreen extends Activity {
    Context mcontext;
    Settings mSettings;
    GetAllStuff all_stuff;
    String parent_id;
    ListView listview;
    InboxSetThreadAdapter adapter;
    /**
     * Replaced by a fresh list on each parsed server response, so the adapter never mixes rows
     * from two replies.
     */
    ArrayList<InBoxThreadGetSet> list_data = new ArrayList<InBoxThreadGetSet>();
    ArrayList<String> delete_id = new ArrayList<String>();
    TextView from_to_txt, subj_txt, lbl_ft, text, txt_head;
    ProgressDialog loading;
    String url_listing;
    ImageView back_click, download_btn;
    /**
     * check_to_from is "To" or "From" depending on which name key the header object has, and is
     * copied into every row; it stays "" when the header has neither key.
     */
    String check_to_from = "",p_name="";
    LinearLayout ll_down;
    DownloadManager downloadManager;
    /**
     * Id returned by the latest enqueue call; the receiver only reacts to the broadcast whose id
     * matches it, so only the most recent download from this screen is reported.
     */
    long downloadReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inboxthreadscreen);
        mcontext = InBoxThreadScreen.this;
        mSettings = new Settings(mcontext);
        all_stuff = new GetAllStuff();

        loading = new ProgressDialog(mcontext);
        delete_id = new ArrayList<String>();

        listview = (ListView) findViewById(R.id.list_data);
        from_to_txt = (TextView) findViewById(R.id.from_to_txt);
        subj_txt = (TextView) findViewById(R.id.subj_txt);
        lbl_ft = (TextView) findViewById(R.id.lbl_ft);
        download_btn = (ImageView) findViewById(R.id.download_btn);
        text = (TextView) findViewById(R.id.text);
        txt_head = (TextView) findViewById(R.id.txt_head);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);

        Bundle extras = getIntent().getExtras();
        String come_from = extras.getString("come_from");


        // The comparison ignores case, so any value other than inbox or sentmsg also falls back to
        // the INBOX title.
        if (come_from.equalsIgnoreCase("inbox"))
        {
            txt_head.setText("INBOX");
        }
        else if(come_from.equalsIgnoreCase("sentmsg"))
        {
            txt_head.setText("SENT MESSAGES");
        }
        else
            {
                txt_head.setText("INBOX");
            }

        back_click = (ImageView) findViewById(R.id.back_click);
        back_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        download_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Rejects a server-supplied filename that resolves outside edu_net, such as
                    // one starting with "../", before any path is built from it.
                    if (!isInsideDownloadFolder(AppConstant.For_InboxThread_obj.getString("filename"))) {
                        return;
                    }

                    // FileAvailable returns 1 only when the local copy exists and its byte length
                    // equals file_size; 0 means the file must be fetched.
                    int available =FileAvailable(AppConstant.For_InboxThread_obj.getString("filename"), AppConstant.For_InboxThread_obj.getString("file_size"));

                    if (available == 0) {

                        String fname = AppConstant.For_InboxThread_obj.getString("filename");

                        String size = AppConstant.For_InboxThread_obj.getString("file_size");

                        final File static_file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + fname);

                        Log.e("Path noti", "Open>>" + Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + fname);
                        String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + fname;
                        // The download URL is the API base plus file_url, with only spaces
                        // encoded, so "docs/my file.pdf" becomes "docs/my%20file.pdf".
                        String url_= (mSettings.getApiTypeBase() + AppConstant.For_InboxThread_obj.getString("file_url")).replaceAll(" ","%20");
                        Log.e("url", ""+url_);
                        // The filename serves both as the notification title and as the
                        // destination name, which keeps the saved path equal to the one
                        // FileAvailable checks.
                        DownloadDocs(fname, fname,url_);


                    } else {


                        try {

                            String fname = AppConstant.For_InboxThread_obj.getString("filename");

                            String fileuri = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/edu_net/" + fname;

                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction(Intent.ACTION_VIEW);
                            File file = new File(fileuri);
                            Log.e("extention", "" + fileuri.substring(fileuri.lastIndexOf(".") + 1));
                            // The MIME type comes from the text after the last dot, so "notes.pdf"
                            // gives "pdf" and MimeTypeMap maps it to application/pdf.
                            notificationIntent.setDataAndType(Uri.fromFile(file),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileuri.substring(fileuri.lastIndexOf(".") + 1)));
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(notificationIntent);

                        } catch (ActivityNotFoundException e) {
                            Log.e("Not Found", "Viewer not found");
                            Toast.makeText(mcontext, "There is no Supported Application is Available to View this File", Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (Exception e) {
                }


            }
        });

        // The receiver is registered before any download can start, so a completion broadcast is
        // not missed while this screen is alive.
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);


        try {

            String name = "";
            String lbl = "";

            // toName is tested first, so a header carrying both keys is shown as "To".
            if (AppConstant.For_InboxThread_obj.has("toName")) {
                name = AppConstant.For_InboxThread_obj.getString("toName");
                lbl = "To : ";
                check_to_from = "To";
            } else if (AppConstant.For_InboxThread_obj.has("fromName")) {
                name = AppConstant.For_InboxThread_obj.getString("fromName");
                lbl = "From : ";
                check_to_from = "From";
            }

            // An empty filename hides the attachment row; a missing filename key throws, and the
            // outer catch then skips the label, subject and thread request.
            if (!AppConstant.For_InboxThread_obj.getString("filename").equalsIgnoreCase("")) {

                ll_down.setVisibility(View.VISIBLE);

                int available =FileAvailable(AppConstant.For_InboxThread_obj.getString("filename"), AppConstant.For_InboxThread_obj.getString("file_size"));

                text.setText(AppConstant.For_InboxThread_obj.getString("filename"));

	         /* If file  does not exist at that location*/
                if (available == 0) {
                    // The active drawable marks an attachment not yet on the device (available is
                    // 0); the other drawable marks a matching local copy.
                    download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_active));
                } else {
                    download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));

                }

            } else {
                ll_down.setVisibility(View.GONE);
            }

            lbl_ft.setText(lbl);
            from_to_txt.setText(name);
            subj_txt.setText(AppConstant.For_InboxThread_obj.optString("subject"));

            JSONArray final_send = new JSONArray();
            JSONObject final_obj = new JSONObject();

            // Login data is stored as a JSON string and must hold id and parent_name, otherwise
            // getString throws and the thread request is not sent.
            JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));

            String parent_id = getdata11.getString("id");
            p_name = getdata11.getString("parent_name");
            all_stuff.Get_Both_id(mcontext);


            final_obj.put("school_id", AppConstant.School_id);
            final_obj.put("parent_id", parent_id);
            final_obj.put("conversation_id", AppConstant.For_InboxThread_obj.getString("conversation_id"));
            final_obj.put("to_user_id", AppConstant.For_InboxThread_obj.getString("to_user_id"));
            final_obj.put("to_user_entity_id",  AppConstant.For_InboxThread_obj.getString("to_user_entity_id"));
            final_obj.put("from_user_id",  AppConstant.For_InboxThread_obj.getString("from_user_id"));
            final_obj.put("from_user_entity_id",  AppConstant.For_InboxThread_obj.getString("from_user_entity_id"));

            final_send.put(final_obj);


            // The JSON array text is appended to the base URL as is, e.g. getInboxThread()
            // followed by [{"school_id":...}]; the worker trims it before fetching.
            url_listing = mSettings.getInboxThread() + final_send.toString();
            String url = url_listing;

            Log.e("Final url", "" + url_listing);

            // When offline, neither the spinner nor the request is started and the list stays
            // empty.
            if (all_stuff.isNetworkAvailable(mcontext)) {

                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                loading.setCancelable(false);
                loading.show();

                SyncMethod_InboxThread(url_listing);
            } else {
                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /*########################## Refreshing the bubble count ###################################*/
        try {
            // Kept in its own try so a failure while loading the thread does not stop the bubble
            // count refresh, which sends school, parent and student ids.
            JSONArray final_send1 = new JSONArray();
            JSONObject final_obj1 = new JSONObject();

            JSONObject getdata11 = new JSONObject(all_stuff.Get_LoginData(mcontext));

            String parent_id = getdata11.getString("id");
            all_stuff.Get_Both_id(mcontext);

            final_obj1.put("school_id", AppConstant.School_id);
            final_obj1.put("parent_id", parent_id);
            final_obj1.put("student_id", AppConstant.Student_id);

            final_send1.put(final_obj1);

            String url_bubble = mSettings.getBubbleCount();
            all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the blocking fetch on a new thread and hands the reply to handler11. That handler is
     * built while the Runnable is constructed on the calling thread, the main thread when called
     * from onCreate, so handleMessage runs where views may be touched.
     */
    public void SyncMethod_InboxThread(final String GetUrl) {
        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();

                    String SetServerString = all_stuff.fetchResult1(url);
                    threadMsg(SetServerString);

                } catch (Throwable t) {
                    loading.cancel();
                    Log.e("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {
                // An empty response closes the spinner and reports a connection error. A null
                // response makes msg.equals throw, and the catch in run cancels the spinner.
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
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("listing", "Result>>" + aResponse);
                    loading.cancel();

                    try {
                        // A reply of "0" means no messages: the spinner is closed and the current
                        // list and adapter are left unchanged.
                        if (!aResponse.equalsIgnoreCase("0")) {
                            JSONArray res_data = new JSONArray(aResponse);
                            list_data = new ArrayList<>();
                            String name = "";
                            // name is declared outside the loop, so an element with neither toName
                            // nor fromName reuses the previous element's name.
                            for (int aa = 0; aa < res_data.length(); aa++) {
                                if (res_data.getJSONObject(aa).has("toName")) {
                                    name = res_data.getJSONObject(aa).getString("toName");
                                } else if (res_data.getJSONObject(aa).has("fromName")) {
                                    name = res_data.getJSONObject(aa).getString("fromName");
                                }
                                // Arguments go in the order name, subject, message, from_user_id,
                                // from_user_entity_id, is_main_thread, created_at, check_to_from,
                                // is_read. A missing key in any element throws, skipping the
                                // adapter so nothing is shown.
                                list_data.add(new InBoxThreadGetSet(name, res_data.getJSONObject(aa).getString("subject"),res_data.getJSONObject(aa).getString("message"),res_data.getJSONObject(aa).getString("from_user_id"),res_data.getJSONObject(aa).getString("from_user_entity_id"), res_data.getJSONObject(aa).getString("is_main_thread"), res_data.getJSONObject(aa).getString("created_at"), check_to_from,res_data.getJSONObject(aa).getString("is_read")));

                            }

                            // A new adapter wraps the freshly built list each time, so no earlier
                            // rows remain.
                            adapter = new InboxSetThreadAdapter(mcontext, list_data);
                            listview.setAdapter(adapter);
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
     * Renders one message per row with a "On <date>, <name> wrote:" heading, reusing recycled row
     * views through a ViewHolder stored in the view tag.
     */
    public class InboxSetThreadAdapter extends ArrayAdapter<InBoxThreadGetSet> {
        Context context;
        Intent msg;
        ArrayList<InBoxThreadGetSet> Items;
        private LayoutInflater mInflater;

        public InboxSetThreadAdapter(Context context, ArrayList<InBoxThreadGetSet> Items) {
            super(context, R.layout.inbox_thread_row_view, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {

            final View rowView;
            // The holder is attached only when a row is inflated, so a recycled convertView
            // already carries its ViewHolder for the getTag call below.
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.inbox_thread_row_view, parent, false);
                setViewHolder(rowView);
            } else {
                rowView = convertView;
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();

            try {
                // The date text comes from changeDateFormat, which returns "" when parsing fails,
                // so the heading then reads "On , name wrote:".
                vh.name_txt.setText("On "+changeDateFormat(Items.get(position).getCreatedat()) + ", " + Items.get(position).getFromName()+" wrote:");
                vh.msg_txt.setText(Items.get(position).getMessage());
                // Only rows whose from_user_entity_id equals "22" choose a tick background, using
                // is_read "1" for read and "0" for unread; any other is_read value leaves the
                // recycled background as it was.
                if(Items.get(position).getFrom_en_id().equalsIgnoreCase("22"))
                {
                        vh.tick_image.setVisibility(View.GONE);
                        String is_read=Items.get(position).getIsread_msg();

                        if(is_read.equalsIgnoreCase("1")){
                            vh.tick_image.setBackgroundResource(R.drawable.tick_read);
                        }
                        else if(is_read.equalsIgnoreCase("0")){
                            vh.tick_image.setBackgroundResource(R.drawable.tick_unread);
                        }
                }
                else{
                    vh.tick_image.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.name_txt = (TextView) rowView.findViewById(R.id.name_txt);
            vh.msg_txt = (TextView) rowView.findViewById(R.id.msg_txt);
            vh.tick_image = (ImageView) rowView.findViewById(R.id.image_tick);
            rowView.setTag(vh);
        }

        private class ViewHolder {
            public TextView msg_txt, name_txt, date_txt;
            public ImageView tick_image;
        }
    }

    /**
     * Parses the server timestamp as yyyy-MM-dd HH:mm:ss and reformats it as dd-MMM-yyyy HH:mm:ss
     * a. HH keeps the 24-hour value while a adds the marker, so 14:05:09 becomes 14:05:09 PM. The
     * month is a short name in the default locale, and a parse failure returns "".
     */
    public String changeDateFormat(String oldDate) {
        String newDate = "";

        SimpleDateFormat date_format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        try {
            Date date = date_format.parse(oldDate);
            SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss a");
            newDate = date_format1.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Returns 1 or 0 instead of a boolean. Sizes are compared as doubles, so "2048" and "2048.0"
     * both match a 2048-byte file, while non-numeric text throws NumberFormatException to the
     * caller.
     */
    public int FileAvailable(String filename,String size)
    {
        int available=0;
        // A filename outside edu_net is reported as unavailable, so the caller's download path
        // runs its own check and stops there.
        if (!isInsideDownloadFolder(filename)) {
            return available;
        }
        String img1 = Environment.getExternalStorageDirectory() + "/edu_net/" + filename;
        File file = new File(img1);
        if (file.exists()) {
            double bytes = file.length();
            double sizeget=Double.parseDouble(size);
            Log.e("file size1", "sdcard size >>" + bytes);
            Log.e("file size1", "database size>>" + sizeget);
                /*If file exists at that location*/

            if (bytes == sizeget) {
                available=1;
            }
        }
        return available;
    }

    /*######## Downloading Docs if Not Available ###################*/

    private boolean isInsideDownloadFolder(String filename) {
        try {
            File base = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "edu_net").getCanonicalFile();
            File target = new File(base, filename).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks the filename again because this method is public and can be reached without the click
     * handler's check, then queues the request and records its id.
     */
    public void DownloadDocs(String filename,String filetitle,String url)
    {
        if (!isInsideDownloadFolder(filename)) {
            return;
        }
        downloadManager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(filetitle);
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(""+filetitle);


        // Lets the media scanner index the saved file once the download completes.
        request.allowScanningByMediaScanner();

        // The public directory is resolved under the external storage root, giving the same
        // edu_net/filename path that FileAvailable and the viewer intent use.
        request.setDestinationInExternalPublicDir("/edu_net", filename);

        // Overwrites any earlier id, so a download started before this one is no longer matched by
        // the receiver.
        downloadReference = downloadManager.enqueue(request);
    }
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1, and the query runs only when the id
            // matches the stored reference.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadReference == reference) {
                DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                myDownloadQuery.setFilterById(downloadReference);
                Cursor myDownload = downloadManager.query(myDownloadQuery);
                // An empty cursor means the download record is already gone, and no status is
                // shown.
                if (myDownload.moveToFirst()) {
                    checkStatus(myDownload);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
    /**
     * Reads status, reason and local filename from the cursor row and maps the status to a
     * message. Only STATUS_SUCCESSFUL gets a friendly text; the other states show their constant
     * name as the toast text.
     */
    private void checkStatus(Cursor c) {
        int check_success = 0;
        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = c.getInt(columnIndex);
        int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = c.getInt(columnReason);
        int filenameIndex = c
                .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filename = c.getString(filenameIndex);

        String statusText = "";
        String reasonText = "";

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                statusText = "STATUS_FAILED";
                switch (reason) {
                    default:
                }
                break;

            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";
                switch (reason) {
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


            // The toast is placed near the top of the screen, offset 25 px horizontally and 400 px
            // vertically.
            Toast toast = Toast.makeText(this, statusText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        // The button switches to the downloaded drawable whatever status was reported.
        download_btn.setImageDrawable(getResources().getDrawable(R.drawable.download_img_detail));


    }
}
