/*
 * Shows the logged-in parent's students and lets one be picked as the active student. onCreate
 * records today's date, sets up the update banner and row click handler, and cancels a
 * notification passed in the intent. It then sends a request keyed by the parent id from stored
 * login data. SyncMethod fetches it on a background thread, and its UI-thread Handler turns the
 * JSON array reply into list_data while keeping the raw array in get_res. InformationAdapter
 * renders each row and marks students whose birth date matches today. A row tap copies that
 * student's data into preferences, AppConstant statics, Save_Ids and the session before opening
 * DashboardScreen.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.imageloader.ImageLoaderImage;
import com.nordedex.whizkids.utilities.SessionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationScreen extends Activity{

    //Layout
    ListView listView;
    TextView logoutbtn;
    //Context
    Context mcontext;
    //String
    public static String parent_id = "0", School_id = "0";
    //array list
    ArrayList<InformationGetandSet> list_data = new ArrayList<InformationGetandSet>();
    ArrayList<InformationGetandSet> Items;
    //json array
    JSONArray json_array = new JSONArray();
    //json object
    JSONObject js_obj = new JSONObject();
    JSONObject getdata = new JSONObject();
    /**
     * get_res holds the raw server array and list_data the rows built from it in the same loop, so
     * index i refers to the same student in both; the row click relies on that.
     */
    JSONArray get_res = new JSONArray();
    //class
    Settings mSettings;
    GetAllStuff all_stuff;
    String url_call;
    ProgressDialog loading;
    String aResponse;
    InformationAdapter adapter;
    LinearLayout ll_version;
    TextView topmsg;
    ImageLoaderImage loader1;
    AsyncTask<Void, Void, Void> mRegisterTask;
    private SessionData sessionData;

    /**
     * Scratch strings that the adapter and birthday dialog overwrite for each row; todaysDate is
     * set at the end of onCreate in "MM-dd" form.
     */
    String rowPos,todaysDate,studentBirthDateConcatinated,studentBirthDate, studName,studId,fullName;
    Typeface calligraffiti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informationscreen);
        mcontext = this;
        mSettings = new Settings(mcontext);
        all_stuff = new GetAllStuff();
        loading = new ProgressDialog(mcontext);
        sessionData = new SessionData(mcontext);
        topmsg= (TextView) findViewById(R.id.topmsg);
        listView = (ListView) findViewById(R.id.dash_list);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);

        loader1=new ImageLoaderImage(mcontext);
        loader1.clearCache();


        //Current Date
        Calendar c = Calendar.getInstance();
        // Stored under current_date in MyPref in dd-MM-yyyy form; commit writes it synchronously
        // before the screen continues.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String currentdate = df.format(c.getTime());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("current_date", currentdate);
        editor.commit();


        // The update banner is visible only when AppConstant.version_flag is set; tapping it opens
        // the store listing for AppConstant.packagename through a VIEW intent and closes this
        // screen.
        if(AppConstant.version_flag){
            ll_version.setVisibility(View.VISIBLE);
        }
        else {
            ll_version.setVisibility(View.GONE);
        }

        ll_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mcontext.startActivity(new Intent(
                                "android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="+AppConstant.packagename))
                );
                finish();
            }
        });


        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {

                        // arg2 is the tapped position and indexes both list_data and get_res. A
                        // missing class_id, division_id, division or academic_year_id makes
                        // getString throw, so the catch logs it and the dashboard is not opened,
                        // though the preferences and the first AppConstant fields are already
                        // written by then.
                        try {

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref",
                                    0);
                            SharedPreferences.Editor editor = pref.edit();
                            // offer_school_id and offer_status are the picked student's own.
                            editor.putString("School_id", list_data.get(arg2).getSchool_Id());
                            editor.putString("Student_id", list_data.get(arg2).getStudent_Id());
                            editor.putString("temp_Student_id", list_data.get(arg2).getStudent_Id());
                            editor.putString("offer_school_id", list_data.get(arg2).getOffer_school_id());
                            editor.putString("offer_status", list_data.get(arg2).getOffer_status());
                            editor.commit();

                            AppConstant.School_id = list_data.get(arg2).getSchool_Id();
                            AppConstant.Student_id = list_data.get(arg2).getStudent_Id();
                            AppConstant.Student_name = list_data.get(arg2).getName();
                            AppConstant.Student_image = list_data.get(arg2).getPhoto();
                            AppConstant.Student_array = get_res.getJSONObject(arg2);
                            AppConstant.student_data = get_res.getJSONObject(arg2);
                            AppConstant.Standard=get_res.getJSONObject(arg2).optString("standard");
                            Log.e("class id",">>>"+get_res.getJSONObject(arg2).getString("class_id"));
                            AppConstant.Class_id = get_res.getJSONObject(arg2).getString("class_id");
                            AppConstant.Division_id = get_res.getJSONObject(arg2).getString("division_id");
                            AppConstant.Division_Show = get_res.getJSONObject(arg2).getString("division");
                            AppConstant.academic_year_id = get_res.getJSONObject(arg2).getString(
                                    "academic_year_id");


                            // Save_Ids receives the values just copied into AppConstant, so those
                            // assignments must stay before this call.
                            all_stuff.Save_Ids(AppConstant.School_id, AppConstant.Student_id,
                                    AppConstant.Class_id, mcontext,AppConstant.Student_image,AppConstant.Student_name,
                                    AppConstant.Division_id,AppConstant.academic_year_id,AppConstant.Division_Show,AppConstant.Standard);


                            Intent dash = new Intent(mcontext, DashboardScreen.class);
                            // CLEAR_TOP brings an existing DashboardScreen in the task forward and
                            // removes the activities above it instead of stacking another copy.
                            // The birth date goes into the session before the activity starts.
                            dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            sessionData.setObjectAsString(AppConstant.STUDENT_BIRTH_DATE,list_data.get(arg2).birth_date.toString());
                            startActivity(dash);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });

        //notification_start

        String str1 = new String();
        str1 = "error";
        int id = 0;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.e("Notification", "Extract bundle is empty: " + str1);
        } else {
            // getInt returns 0 when notificationId is absent, and 0 is treated below as no
            // notification to cancel.
            id = extras.getInt("notificationId");
        }

        if (id != 0) {
            NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            myNotificationManager.cancel(id);
        }

        //notification_end

        try {

            // The stored login JSON supplies the parent id, school id and welcome name; any
            // missing key throws and skips the request, leaving the list empty.
            getdata = new JSONObject(all_stuff.Get_LoginData(mcontext));
            parent_id = getdata.getString("id");
            School_id = getdata.getString("school_id");
            topmsg.setText("Welcome, "+getdata.getString("parent_name"));

            json_array = new JSONArray();
            js_obj = new JSONObject();

            // The request is a one-element array appended to the info endpoint; for parent id 12
            // the URL ends in [{"parent_id":"12"}].
            js_obj.put("parent_id", "" + getdata.getString("id"));


            json_array.put(js_obj);


            String surl = mSettings.getInfoApi() + json_array.toString();
            url_call = mSettings.getInfoApi() + json_array.toString();

            // Without a network only the offline dialog appears and no request is sent, so the
            // list stays empty.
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after SyncMethod starts but is still in time: the reply is handled on the UI
        // thread only after onCreate returns, and the adapter that reads todaysDate is created
        // there.
        todaysDate = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
        Log.e("CURRENT DATE ", "" + todaysDate);
    }

    /**
     * The Handler is a field of the anonymous Runnable, so it is built on the calling UI thread
     * and handleMessage runs there, while the fetch runs on the new thread. A thrown error only
     * closes the progress dialog, with no message to the user.
     */
    public void SyncMethod(final String GetUrl) {
        Thread back = new Thread(new Runnable() {
            public void run() {
                try {

                    String url = GetUrl;

                    url = url.trim();
                    Log.e("Url", "" + url);
                    String SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    loading.cancel();
                }
            }

            private void threadMsg(String msg) {
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler1.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler1.sendMessage(msgObj);
                } else {
                    loading.cancel();
                    all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                }
            }

            private final Handler handler1 = new Handler() {

                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("Response", "info screen>>" + aResponse);

                    loading.cancel();
                    try {
                        // Replies "0" and "2" leave the current list untouched; anything else must
                        // be a JSON array, or the parse throws and is only logged.
                        if (!aResponse.equalsIgnoreCase("0") && !aResponse.equalsIgnoreCase("2")) {
                            //put student information
                            get_res = new JSONArray(aResponse);
                            list_data = new ArrayList<InformationGetandSet>();

                            for (int i = 0; i < get_res.length(); i++) {

                                // The name parts are joined with single spaces even when a part is
                                // empty, so first "Asha", no middle name and last "Rao" give "Asha
                                // Rao".
                                String fullname = get_res.getJSONObject(i).optString("first_name") + " " + get_res.getJSONObject(i).optString("middle_name") + " " + get_res.getJSONObject(i).optString("last_name");
                                // optString gives an empty string for missing keys, while a JSON
                                // null comes back as the text "null", which getView checks for the
                                // photo.
                                list_data.add(new InformationGetandSet(get_res.getJSONObject(i)
                                        .optString("student_id"), get_res
                                        .getJSONObject(i).optString("school_id"),

                                        fullname, get_res.getJSONObject(i)
                                        .optString("student_photo"), get_res
                                        .getJSONObject(i).optString("offer_school_id"),
                                        get_res.getJSONObject(i).optString("offer_status"),
                                        get_res.getJSONObject(i).optString("date_of_birth")));

                            }

                            // A new adapter is built over the new list on each reply and replaces
                            // any earlier one.
                            adapter = new InformationAdapter(mcontext,
                                    list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

        });
        // Start lengthy operation in a background thread
        back.start();
    }

    /**
     * Renders rows from its own Items list, the list_data passed at construction, and reuses
     * recycled row views through the ViewHolder tag.
     */
    public class InformationAdapter extends ArrayAdapter<InformationGetandSet> {

        Context context;
        LayoutInflater mInflater;
        ImageLoaderImage loader;
        ArrayList<InformationGetandSet> Items;

        public InformationAdapter(Context context, ArrayList<InformationGetandSet> Items) {
            super(context, R.layout.information_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            loader = new ImageLoaderImage(context);
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            // A fresh row gets its ViewHolder stored as its tag, and a recycled convertView
            // already carries one, so the cast below holds either way.
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.information_list_row, parent, false);
                setViewHolder(rowView);
            } else {
                rowView = convertView;
            }
            final ViewHolder vh = (ViewHolder) rowView.getTag();


            studentBirthDateConcatinated = Items.get(position).getBirth_date();
            // a missing or short birth date is used as-is and never matches today
            studentBirthDate = studentBirthDateConcatinated.length() >= 5
                    ? studentBirthDateConcatinated.substring(0, 5) : studentBirthDateConcatinated;
            Log.e("STUD_BIRTH_DATE", studentBirthDate);

            studId = Items.get(position).getStudent_Id();
            Log.e("STUD_ID", studId);

            // The badge shows only when the first five characters equal today's "MM-dd", so a
            // birth date starting "05-21" shows it when todaysDate is "05-21". INVISIBLE rather
            // than GONE keeps each row the same size.
            if (studentBirthDate.equalsIgnoreCase(todaysDate)) {
                Log.e("studId",studId);
                vh.layoutBirthday.setVisibility(View.VISIBLE);
            } else {
                vh.layoutBirthday.setVisibility(View.INVISIBLE);
            }

            // The listener is set on every bind, so on recycled views it still captures this row's
            // position.
            vh.layoutBirthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(mcontext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_bday);

                    TextView textStudName = (TextView) dialog.findViewById(R.id.textStudName);

                    // The info handler always joins the names with spaces, so the part before the
                    // first space, the first name, is shown; an empty first name gives an empty
                    // string.
                    fullName = Items.get(position).getName();
                    if (fullName.contains(" ")) {
                        studName = fullName.substring(0, fullName.indexOf(" "));
                    }

                    textStudName.setText(studName);
                    calligraffiti = Typeface.createFromAsset(getAssets(), "fonts/Calligraffiti.ttf");
                    textStudName.setTypeface(calligraffiti);
                    dialog.show();
                    dialog.setCancelable(true);
                }
            });


            try {
                vh.Student_name.setText(Items.get(position).getName());

                // A photo value of "null" skips image loading; any other value is treated as a
                // path appended to mSettings.getImageUrl().
                String urlget = (Items.get(position).getPhoto());
                if (!urlget.equalsIgnoreCase("null")) {
                    urlget = mSettings.getImageUrl() + urlget;
                    loader.DisplayImage(urlget, vh.img_student);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        /**
         * Looks up the row's three views once and stores them as the row's tag for getView to
         * reuse.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();

            vh.img_student = (ImageView) rowView.findViewById(R.id.img_student);
            vh.Student_name = (TextView) rowView.findViewById(R.id.student_name);
            vh.layoutBirthday = (LinearLayout) rowView.findViewById(R.id.layoutBirthday);
            rowView.setTag(vh);
        }

        private class ViewHolder {
            public ImageView img_student;
            public TextView Student_name;
            public LinearLayout layoutBirthday;
        }
    }

}
