/*
 * Shows a school calendar one academic month at a time, with event rows fetched from a server.
 * onCreate loads the stored list of months into from_monthdata, picks the entry matching the
 * current month or the month of an event date passed by a notification, and requests that month's
 * events; the two arrow buttons step position_from through the same list and request again.
 * SyncMethod fetches on a background thread and hands a non-empty response to a Handler built on
 * the calling UI thread, which turns the JSON events into CalenderGetandSet rows shown by the
 * inner CalenderAdapter. When a notification names a student other than the current one,
 * get_student first loads that student, rewrites the AppConstant fields and preferences, and only
 * then requests the calendar. The fields position_from, selected_mon and list_data, and the shared
 * loading dialog, tie these steps together.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolCalendarScreen extends Act_TabBar {
    ListView listView;
    Context mcontext;
    /**
     * Rows shown by the list; each server response or Adapter_SetAll call replaces it with a new
     * list rather than clearing the old one.
     */
    ArrayList<CalenderGetandSet> list_data = new ArrayList<CalenderGetandSet>();
    String[] Dayno = {"01", "02", "03"};
    String[] Dayname = {"Fri", "Sat", "Mon"};
    String[] event_title = {"Eye Check up", "Body Check up", "Running Compition"};
    String[] event_time = {"10:00 AM TO 12:00 AM ", "10:00 AM TO 12:00 AM ", "10:00 AM TO 12:00 AM "};
    GetAllStuff all_stuff;
    Settings mSettings;
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    ProgressDialog loading;
    int mon_all, year_all;
    int month_set = 0;
    int currentMonth = 0;
    int currentYear = 0;
    /**
     * Month sent as the "month" request value, built as Month_No + "/" + year of the chosen
     * from_monthdata entry; it stays empty if no entry matches in onCreate.
     */
    String selected_mon = "";
    /**
     * Zero-based month of the chosen entry, e.g. Month_No "07" gives 6.
     */
    int arrow_month = 0;
    String to_month = "";
    /**
     * Index into from_monthdata of the month on screen; the arrow handlers keep it between 0 and
     * the last index.
     */
    int position_from = 0;
    /**
     * Today as yyyy-MM-dd, compared as a string with each row's event_date to highlight the
     * current day.
     */
    String CurrentDate = "";
    /**
     * Reset to -1 whenever a calendar response arrives.
     */
    int selection_postition = -1;

    String[] month_Adapter = {"January", "February",
            "March", "April", "May", "June",
            "July", "August", "September", "October",
            "November", "December"};

    /**
     * Month names indexed by the zero-based Calendar.MONTH value; the onCreate loop compares them,
     * ignoring case, with each entry's getOnlyMonth().
     */
    String[] monthe = {"January", "February",
            "March", "April", "May", "June",
            "July", "August", "September", "October",
            "November", "December"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    String[] days = new String[]{"SUN", "MON", "TUE",
            "WED", "THU", "FRI", "SAT"};

    String url_call;
    TextView top_month;
    ImageView arrow_next, arrow_previous;
    CalenderAdapter adapter;
    Act_TabBar atb;
    TextView text_no_record;
    private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
    /**
     * Key under which onCreate reads mActiveViewId from the saved state.
     */
    private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
    private net.simonvt.menudrawer.MenuDrawer mMenuDrawer;

    private net.simonvt.menudrawer.MenuDrawer right;
    private int mActiveViewId;
    ImageView menuclick;
    /**
     * Selectable months parsed from the stored calendar-year JSON; their stored order is the order
     * the arrows walk.
     */
    ArrayList<FromMonthDataDetail> from_monthdata = new ArrayList<FromMonthDataDetail>();

    /**
     * Builds the screen in a fixed order: drawer and views first, then the month to show, then the
     * month list and arrow handlers, and last the request for either the student or the calendar.
     * The month selection must come before the request because selected_mon is copied into the
     * request body.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        mcontext = this;
        mSettings = new Settings(mcontext);
        if (sis != null) {
            mActiveViewId = sis.getInt(STATE_ACTIVE_VIEW_ID);
        }
        // Two thirds of the screen width, e.g. 900 px gives 900 - 300 = 600, used as the drawer
        // width only on tablets.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int finalwidth = width - (width / 3);

        // The content layout is installed through the drawer, so the findViewById calls below only
        // find their views after these lines.
        mMenuDrawer = net.simonvt.menudrawer.MenuDrawer.attach(this, net.simonvt.menudrawer.MenuDrawer.Type.BEHIND, net.simonvt.menudrawer.Position.END);
        mMenuDrawer.setContentView(R.layout.schoolcalenderscreen);
        mMenuDrawer.setMenuView(R.layout.drawer_layout);
        // One dialog is shared by every request; each request shows it and the response or error
        // path cancels it.
        loading = new ProgressDialog(mcontext);
        all_stuff = new GetAllStuff();
        atb = new Act_TabBar();

        initialize_Controls();

        if (all_stuff.isTablet(mcontext)) {
            mMenuDrawer.setMenuSize(finalwidth);
        }
        text_no_record = (TextView) findViewById(R.id.text_no_record);

        arrow_next = (ImageView) findViewById(R.id.arrow_next);
        arrow_previous = (ImageView) findViewById(R.id.arrow_previous);
        top_month = (TextView) findViewById(R.id.top_month);
        listView = (ListView) findViewById(R.id.list_data);

        menuclick = (ImageView) findViewById(R.id.menuclick);
        menuclick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMenuDrawer.toggleMenu();
            }
        });

        // Calendar.MONTH is zero-based, so currentMonth indexes monthe directly; a notification
        // date below may replace both values.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        CurrentDate = df.format(c.getTime());

        Log.e("", currentYear + "/" + currentMonth);

        // An event date from the notification selects the month to show
        try {

            Bundle extras = getIntent().getExtras();
            // With no extras the current month is kept.
            if (extras == null) {
                Log.e("Notification", "Extract bundle is empty: ");
            } else {
                // A missing temp_event_date extra makes ev_date null, so the call below throws
                // into the catch and today's month is kept.
                String ev_date = extras.getString("temp_event_date");

                if (ev_date.equalsIgnoreCase("")) {

                } else {
                    // The date is expected as yyyy-MM-dd; for a value ending in -03-15 the month
                    // part 3 becomes index 2, March.
                    String[] samp_ev_date = ev_date.split("-");

                    currentYear = Integer.parseInt(samp_ev_date[0]);
                    currentMonth = Integer.parseInt(samp_ev_date[1]) - 1;

                    // fetch the calendar year if it is not stored yet
                    String cal_year_temp = all_stuff.Get_CalYear(mcontext);
                    // Only the stored value "0" triggers the request; any other value is parsed as
                    // the month list below.
                    if (cal_year_temp.equalsIgnoreCase("0")) {
                        JSONArray cal_jarray = new JSONArray();
                        JSONObject cal_obj = new JSONObject();
                        cal_obj.put("school_id", AppConstant.School_id);
                        cal_jarray.put(cal_obj);

                        String caly_url = mSettings.getCalenderYear();
                        all_stuff.SyncMethodCalender(mcontext, cal_jarray, caly_url);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each element must have value, year, month and fmonth strings; a missing key or
            // invalid JSON throws and ends the loop, keeping the entries already added.
            String cal_year = all_stuff.Get_CalYear(mcontext);
            JSONArray calyear = new JSONArray(cal_year);

            for (int i = 0; i < calyear.length(); i++) {
                from_monthdata.add(new FromMonthDataDetail(calyear.getJSONObject(i).getString("value"),
                        calyear.getJSONObject(i).getString("year"),
                        calyear.getJSONObject(i).getString("month"),
                        calyear.getJSONObject(i).getString("fmonth")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.e("app month", AppConstant.Month_name + "");

        // Chooses the first entry whose month name equals monthe[currentMonth]; the year is not
        // compared. With no match, position_from stays 0, selected_mon stays empty and the title
        // is not set.
        for (int ss = 0; ss < from_monthdata.size(); ss++) {
            if (from_monthdata.get(ss).getOnlyMonth().equalsIgnoreCase(monthe[currentMonth])) {
                position_from = ss;
                selected_mon = from_monthdata.get(ss).getMonth_No() + "/" + from_monthdata.get(ss).getYear();
                top_month.setText(from_monthdata.get(ss).getOnlyMonth() + " " + from_monthdata.get(ss).getYear());
                arrow_month = Integer.parseInt(from_monthdata.get(ss).getMonth_No()) - 1;
                break;
            }


        }

        // Steps one entry back and reloads; at index 0 the click does nothing. The request body is
        // built after position_from changes so it carries the new month.
        arrow_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    if (position_from != 0) {
                        arrow_previous.setVisibility(View.VISIBLE);

                        json_array = new JSONArray();
                        js_obj = new JSONObject();

                        js_obj.put("school_id", AppConstant.School_id);
                        js_obj.put("student_id", AppConstant.Student_id);
                        position_from = position_from - 1;
                        top_month.setText(from_monthdata.get(position_from).getOnlyMonth() + " " + from_monthdata.get(position_from).getYear());
                        selected_mon = from_monthdata.get(position_from).getMonth_No() + "/" + from_monthdata.get(position_from).getYear();
                        arrow_month = Integer.parseInt(from_monthdata.get(position_from).getMonth_No()) - 1;
                        js_obj.put("month", selected_mon);
                        json_array.put(js_obj);
                        url_call = mSettings.getCalenderApi() + json_array.toString();
                        if (all_stuff.isNetworkAvailable(mcontext)) {
                            loading.setMessage("\tLoading...");
                            loading.setCanceledOnTouchOutside(false);
                            loading.setCancelable(false);
                            loading.show();
                            SyncMethod(url_call);
                        } else {
                            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                        }

                        // Hide the back arrow once the first entry is reached; the next arrow is
                        // shown because a later entry now exists.
                        if (position_from == 0) {

                            arrow_previous.setVisibility(View.INVISIBLE);
                        } else {
                            arrow_previous.setVisibility(View.VISIBLE);
                        }
                        arrow_next.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Steps one entry forward and reloads; at the last index the click only hides this arrow.
        arrow_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    // Last valid index, e.g. 11 for a list of twelve months.
                    int finalpos = from_monthdata.size() - 1;

                    if (position_from == finalpos) {
                        arrow_next.setVisibility(View.INVISIBLE);
                    } else {

                        json_array = new JSONArray();
                        js_obj = new JSONObject();

                        js_obj.put("school_id", AppConstant.School_id);
                        js_obj.put("student_id", AppConstant.Student_id);
                        position_from = position_from + 1;

                        top_month.setText(from_monthdata.get(position_from).getOnlyMonth() + " " + from_monthdata.get(position_from).getYear());

                        selected_mon = from_monthdata.get(position_from).getMonth_No() + "/" + from_monthdata.get(position_from).getYear();


                        arrow_month = Integer.parseInt(from_monthdata.get(position_from).getMonth_No()) - 1;
                        js_obj.put("month", selected_mon);
                        json_array.put(js_obj);

                        url_call = mSettings.getCalenderApi() + json_array.toString();
                        String url_3 = url_call;

                        if (all_stuff.isNetworkAvailable(mcontext)) {
                            loading.setMessage("\tLoading...");
                            loading.setCanceledOnTouchOutside(false);
                            loading.setCancelable(false);
                            loading.show();
                            SyncMethod(url_call);
                        } else {
                            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                        }
                        if (position_from == 0) {

                            arrow_previous.setVisibility(View.INVISIBLE);
                        } else {
                            arrow_previous.setVisibility(View.VISIBLE);
                        }
                        // Moving from 10 to 11 in a twelve-month list hides the next arrow here.
                        if (position_from == finalpos) {
                            arrow_next.setVisibility(View.INVISIBLE);
                        } else {
                            arrow_next.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // For Notification


        int id = 0;
        String nstud_id = "";
        // Notification extras: notificationId to dismiss, and temp_Student_id1, the student the
        // notification is for.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            String s = "error";
            Log.e("Notification", "Extract bundle is empty: " + s);
        } else {
            id = extras.getInt("notificationId");
            nstud_id = extras.getString("temp_Student_id1", "");
        }

        // Bundle.getInt returns 0 for a missing key, so 0 means there is no notification to
        // cancel.
        if (id != 0) {
            NotificationManager myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            myNotificationManager.cancel(id);
        }

        // Keeps the notified student's id in MyPref under temp_Student_id.
        if (!nstud_id.equalsIgnoreCase("")) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("temp_Student_id", nstud_id);
            editor.commit();

        }

        // Without a notified student, fall back to the current one so the comparison below takes
        // the direct path.
        if (nstud_id.equalsIgnoreCase("")) {
            nstud_id = AppConstant.Student_id;
        }

        // A different student must be loaded first; its response handler updates AppConstant and
        // then requests the calendar, so no calendar request is sent here in that case.
        if (!nstud_id.equalsIgnoreCase(AppConstant.Student_id)) {
            get_student(nstud_id);
        } else {

            try {
                Log.e("arrow m", arrow_month + "");
                Log.e("curre m", currentMonth + "");

                // The request is a JSON array holding one object with school_id, student_id and
                // month, appended as text to the calendar API URL.
                json_array = new JSONArray();
                js_obj = new JSONObject();

                js_obj.put("school_id", AppConstant.School_id);
                js_obj.put("student_id", AppConstant.Student_id);
                js_obj.put("month", selected_mon);
                json_array.put(js_obj);
                url_call = mSettings.getCalenderApi() + json_array.toString();
                String url_3 = url_call;

                // Offline, only a dialog is shown and the list has no adapter until an arrow click
                // requests again.
                if (all_stuff.isNetworkAvailable(mcontext)) {
                    loading.setMessage("\tLoading...");
                    loading.setCanceledOnTouchOutside(false);
                    loading.setCancelable(false);
                    loading.show();
                    SyncMethod(url_call);
                } else {
                    all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Requests the bubble count with the parent id read from the "id" field of the stored
            // login JSON; any failure only prints the stack trace.
            try {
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
            } catch (Exception v) {
                v.printStackTrace();
            }


        }
    }

    // Bottom bar initialization
    private void initialize_Controls() {
        super.initialize_Bottombar(5);
    }


    /**
     * Fills list_data with one blank row per day of a month given as 1 to 12, each with a
     * two-digit day number and weekday name; no adapter is set here. For month 2 of a leap year
     * getActualMaximum gives 29, so 29 rows are added.
     */
    public void Adapter_SetAll(int month, int year) {
        // Calendar.MONTH is zero-based, so month 1 becomes 0.
        int Mon = month - 1;
        Log.e("Mon_all", Mon + "");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Mon);
        int numDays = calendar.getActualMaximum(Calendar.DATE);

        Log.e("total days", numDays + "");
        list_data = new ArrayList<CalenderGetandSet>();

        for (int ii = 0; ii < numDays; ii++) {
            int i_inc = ii + 1;
            String send_mon_f = String.valueOf(i_inc);
            // Pads single digits, so day 7 becomes "07" while 12 stays as it is.
            if (send_mon_f.length() > 1) {

            } else {
                send_mon_f = '0' + send_mon_f;
            }

            // Unpadded year-month-day string; SimpleDateFormat in Get_Day still parses
            // single-digit month and day fields.
            String ddd = year + "-" + month + "-" + i_inc;
            String day_name = Get_Day(ddd);

            list_data.add(new CalenderGetandSet(send_mon_f, day_name, "", "", "", "", ""));
        }

    }

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})

    public static String Convert24to12(String time) {
        String convertedTime = "";
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = parseFormat.parse(time);
            convertedTime = displayFormat.format(date);
            System.out.println("convertedTime : " + convertedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    /**
     * Fetches GetUrl on a new thread each call. The Handler is created when the Runnable is built,
     * on the calling thread, so this must be called from the UI thread for handleMessage to update
     * views.
     */
    public void SyncMethod(final String GetUrl) {

        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();
                    Log.e("Url", url + "");

                    String SetServerString = all_stuff.fetchResult(url);

                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    loading.cancel();
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {
                // Only a non-empty response is posted to the handler; an empty one closes the
                // dialog and reports a connection error.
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

            // Receives the server response on the UI thread and fills the list
            private final Handler handler11 = new Handler() {

                // Closes the dialog first, so every response path leaves it hidden.
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("Response cal", ">>" + aResponse);
                    loading.cancel();
                    int index = -1;
                    selection_postition = index;
                    try {

                        // Response "0" or "[]" shows the no-record text with an empty list; "2"
                        // leaves the current rows untouched; anything else must be a JSON array of
                        // events.
                        if (aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]")) {

                            text_no_record.setVisibility(View.VISIBLE);
                            list_data = new ArrayList<CalenderGetandSet>();
                            int month_s = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                            int year_s = Integer.parseInt(from_monthdata.get(position_from).getYear());
                            adapter = new CalenderAdapter(mcontext, list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else if (aResponse.equalsIgnoreCase("2")) {
                        } else {

                            text_no_record.setVisibility(View.GONE);
                            list_data = new ArrayList<CalenderGetandSet>();

                            int month_s = Integer.parseInt(from_monthdata.get(position_from).getMonth_No());
                            int year_s = Integer.parseInt(from_monthdata.get(position_from).getYear());

                            // Each event needs event_date, start_time, end_time, title, is_holiday
                            // and descr; a missing key throws before the adapter is replaced, so
                            // the previous rows stay on screen.
                            JSONArray get_res = new JSONArray(aResponse);

                            for (int aa = 0; aa < get_res.length(); aa++) {
                                // event_date is yyyy-MM-dd, so a date ending -03-07 gives day
                                // number "07", plus its weekday name.
                                String date_no = Date_view(get_res.getJSONObject(aa).getString("event_date"));

                                String day_name = Get_Day(get_res.getJSONObject(aa).getString("event_date"));
                                String time_data = "";
                                // getString returns the text "null" for a JSON null, so an event
                                // missing either time gets no time line. Otherwise e.g. "09:00:00"
                                // and "11:30:00" give "09:00 AM To 11:30 AM".
                                if (get_res.getJSONObject(aa).getString("start_time").equalsIgnoreCase("null") || get_res.getJSONObject(aa).getString("end_time").equalsIgnoreCase("null")) {
                                    time_data = "";
                                } else {

                                    String ww = Convert24to12(get_res.getJSONObject(aa).getString("start_time"));
                                    String dd = Convert24to12(get_res.getJSONObject(aa).getString("end_time"));


                                    time_data = ww + " To " + dd;
                                }


                                list_data.add(new CalenderGetandSet(date_no, day_name, get_res.getJSONObject(aa).getString("title"),
                                        time_data, get_res.getJSONObject(aa).getString("is_holiday"),
                                        get_res.getJSONObject(aa).getString("descr"),
                                        get_res.getJSONObject(aa).getString("event_date"))); // event_date

                            }

                            // The adapter is rebuilt over the new list on each response.
                            adapter = new CalenderAdapter(mcontext, list_data);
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
        background.start();

    }

    /**
     * Returns the third dash-separated part, the day for yyyy-MM-dd input, e.g. "07" from a value
     * ending -03-07; input with fewer than two dashes throws.
     */
    public String Date_view(String date_get) {
        String[] date_sp_dayno = date_get.split("-");


        return date_sp_dayno[2];
    }

    //--------------------- Get Day function -------------------------//

    public String Get_Day(String date_day) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        String dayget = "";

        try {

            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = date_format.parse(date_day);

            } catch (Exception v) {
                v.printStackTrace();
            }

            calendar.setTime(date);
            Log.e("Day no", calendar.get(Calendar.DAY_OF_WEEK) + "");


            int hh = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            dayget = (days[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return dayget;
    }

    /**
     * Binds CalenderGetandSet items to calender_list_row views through a ViewHolder; each item's
     * selected flag records whether its details are expanded, so recycled rows show the right
     * state.
     */
    public class CalenderAdapter extends ArrayAdapter<CalenderGetandSet> {
        Intent msg;
        Context context;
        ArrayList<CalenderGetandSet> Items;
        private LayoutInflater mInflater;


        class ViewHolder {
            public TextView day_no, day_txt, event_title, txt_description, time_txt, txt_desc_title;
            ImageView time_icon;
            LinearLayout back_ll, ll_expand_descr;
            public CheckBox txt_view_desc;
        }

        @SuppressWarnings("static-access")
        public CalenderAdapter(Context context, ArrayList<CalenderGetandSet> Items) {

            // The same list is handed to ArrayAdapter, so the row count follows Items.
            super(context, R.layout.calender_list_row, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        /**
         * Inflates a row and attaches the checkbox listener only for new views; recycled views
         * reuse their holder and listener and only get new data.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.calender_list_row, null);
                vh = new ViewHolder();

                vh.day_no = (TextView) convertView.findViewById(R.id.date_no);
                vh.day_txt = (TextView) convertView.findViewById(R.id.day_txt);
                vh.event_title = (TextView) convertView.findViewById(R.id.event_title);
                vh.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
                vh.time_icon = (ImageView) convertView.findViewById(R.id.time_event);
                vh.back_ll = (LinearLayout) convertView.findViewById(R.id.back_ll);
                vh.txt_view_desc = (CheckBox) convertView.findViewById(R.id.txt_view_desc);
                vh.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
                vh.ll_expand_descr = (LinearLayout) convertView.findViewById(R.id.ll_expand_descr);
                vh.txt_desc_title = (TextView) convertView.findViewById(R.id.txt_desc_title);

                final ViewHolder holder = vh;
                // The listener serves whatever item the row shows later, so it reads the current
                // position from the checkbox tag instead of capturing it.
                vh.txt_view_desc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int getPosition = (Integer) buttonView.getTag();
                        Items.get(getPosition).setSelected(buttonView.isChecked());
                        if (buttonView.isChecked()) {
                            holder.txt_view_desc.setText("Hide Details");
                            holder.ll_expand_descr.setVisibility(View.VISIBLE);
                        } else {
                            holder.txt_view_desc.setText("Show Details");
                            holder.ll_expand_descr.setVisibility(View.GONE);
                        }

                    }
                });
                convertView.setTag(vh);
                convertView.setTag(R.id.txt_view_desc, vh.txt_view_desc);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Must be set before setChecked below, because setChecked can fire the listener, which
            // reads this tag.
            vh.txt_view_desc.setTag(position);

            try {

                vh.day_no.setText(Items.get(position).getDate_No());
                vh.day_txt.setText(Items.get(position).getDay_Name());
                String title = Items.get(position).getEvent_title();
                vh.event_title.setText(Html.fromHtml(title));
                vh.time_txt.setText(Items.get(position).getTime_Event());

                // Hides the clock icon and time when there is no time or the text is "null".
                if (Items.get(position).getTime_Event().equalsIgnoreCase("") || Items.get(position).getTime_Event().equalsIgnoreCase("null")) {
                    vh.time_icon.setVisibility(View.GONE);
                    vh.time_txt.setVisibility(View.GONE);
                } else {
                    vh.time_icon.setVisibility(View.VISIBLE);
                    vh.time_txt.setVisibility(View.VISIBLE);
                }

                // is_holiday "1" gives the green side image and a red title; any other value gives
                // the red image and a dark blue title.
                if (Items.get(position).getIs_Holiday().equalsIgnoreCase("1")) {
                    vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_img_calen_green));
                    vh.event_title.setTextColor(getResources().getColor(R.color.red));
                    vh.txt_desc_title.setTextColor(getResources().getColor(R.color.dark_blue));
                } else {
                    vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_img_calen_red));
                    vh.event_title.setTextColor(getResources().getColor(R.color.dark_blue));
                    vh.txt_desc_title.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                // Today's events replace that background with the highlight; the match needs
                // event_date written exactly as yyyy-MM-dd.
                if (CurrentDate.equalsIgnoreCase(Items.get(position).getevent_date())) {

                    vh.back_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlight_current_day));
                }

                // The Show Details toggle appears only when there is a description, which is
                // rendered from HTML like the title.
                if (!Items.get(position).getcal_descr().equals("")) {
                    vh.txt_view_desc.setVisibility(View.VISIBLE);
                    String desc = Items.get(position).getcal_descr();
                    vh.txt_description.setText(Html.fromHtml(desc));
                } else {
                    vh.txt_view_desc.setVisibility(View.GONE);
                    vh.txt_description.setText("");
                }
                // Restores the item's expanded state; when the value changes this fires the
                // listener, which sets the toggle text and shows or hides the description.
                vh.txt_view_desc.setChecked(Items.get(position).isSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


        /**
         * Looks up the same row views as getView into a new holder and sets it as the row's tag,
         * without attaching a checkbox listener.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.day_no = (TextView) rowView.findViewById(R.id.date_no);
            vh.day_txt = (TextView) rowView.findViewById(R.id.day_txt);
            vh.event_title = (TextView) rowView.findViewById(R.id.event_title);
            vh.time_txt = (TextView) rowView.findViewById(R.id.time_txt);
            vh.time_icon = (ImageView) rowView.findViewById(R.id.time_event);
            vh.back_ll = (LinearLayout) rowView.findViewById(R.id.back_ll);
            vh.txt_view_desc = (CheckBox) rowView.findViewById(R.id.txt_view_desc);
            vh.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
            vh.ll_expand_descr = (LinearLayout) rowView.findViewById(R.id.ll_expand_descr);
            vh.txt_desc_title = (TextView) rowView.findViewById(R.id.txt_desc_title);

            rowView.setTag(vh);
        }
    }

    /**
     * Requests one student's record by id, sending a one-element JSON array with student_id; the
     * response is handled in SyncMethod_get_student.
     */
    private void get_student(String temp_studid) {

        try {

            JSONArray temp_json_array = new JSONArray();
            JSONObject temp_js_obj = new JSONObject();

            temp_js_obj.put("student_id", temp_studid);
            temp_json_array.put(temp_js_obj);
            String test_url_call = mSettings.get_student() + temp_json_array.toString();
            if (all_stuff.isNetworkAvailable(mcontext)) {
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                loading.setCancelable(false);
                loading.show();
                SyncMethod_get_student(test_url_call);
            } else {
                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
            }
        } catch (Exception v) {
            v.printStackTrace();
        }
    }

    /**
     * Same background fetch and hand-off as SyncMethod, but the handler stores the returned
     * student and then starts the calendar request.
     */
    public void SyncMethod_get_student(final String GetUrl) {

        Thread background1 = new Thread(new Runnable() {
            public void run() {
                try {

                    String url = GetUrl;
                    url = url.trim();
                    Log.e("Url11", url + "");
                    String SetServerString = all_stuff.fetchResult(url);

                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    loading.cancel();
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

            // Receives the student data on the UI thread, stores it and reloads the calendar
            private final Handler handler11 = new Handler() {

                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("Response login", ">>" + aResponse);
                    loading.cancel();

                    try {

                        // A "0" reply shows a connection error and "2" an invalid-credentials
                        // message; in both cases no calendar request is sent.
                        if (aResponse.equalsIgnoreCase("0")) {

                            loading.cancel();
                            all_stuff.DailogShow("Error!", "Connection Error", mcontext);

                        } else if (aResponse.equalsIgnoreCase("2")) {

                            loading.cancel();
                            all_stuff.DailogShow("Error!", "Username or Password not valid.", mcontext);

                        } else {

                            // Only the first element is read; optString yields an empty string for
                            // a missing key, so a student without a middle name gets two spaces in
                            // Student_name.
                            JSONArray temp_data = new JSONArray(aResponse);

                            AppConstant.School_id = temp_data.getJSONObject(0).optString("school_id");
                            AppConstant.Student_id = temp_data.getJSONObject(0).optString("student_id");
                            AppConstant.Student_name = temp_data.getJSONObject(0).optString("first_name") + " " + temp_data.getJSONObject(0).optString("middle_name") + " " + temp_data.getJSONObject(0).optString("last_name");
                            AppConstant.Student_image = temp_data.getJSONObject(0).optString("student_photo");
                            AppConstant.Student_array = temp_data.getJSONObject(0);
                            AppConstant.student_data = temp_data.getJSONObject(0);
                            AppConstant.Standard = temp_data.getJSONObject(0).optString("standard");

                            Log.e("class id", ">>>" + temp_data.getJSONObject(0).optString("class_id"));
                            AppConstant.Class_id = temp_data.getJSONObject(0).optString("class_id");
                            AppConstant.Division_id = temp_data.getJSONObject(0).optString("division_id");
                            AppConstant.Division_Show = temp_data.getJSONObject(0).optString("division");
                            AppConstant.academic_year_id = temp_data.getJSONObject(0).optString("academic_year_id");

                            // temp_Student_id is set to the loaded student so MyPref and
                            // AppConstant agree on the current student.
                            SharedPreferences.Editor editor = (mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();

                            editor.putString("School_id", AppConstant.School_id);
                            editor.putString("Student_id", AppConstant.Student_id);
                            editor.putString("temp_Student_id", AppConstant.Student_id);
                            editor.commit();

                            // Save Student_id and School_id, class_id in Local Prefrence

                            all_stuff.Save_Ids(AppConstant.School_id, AppConstant.Student_id, AppConstant.Class_id, mcontext, AppConstant.Student_image, AppConstant.Student_name, AppConstant.Division_id, AppConstant.academic_year_id, AppConstant.Division_Show, AppConstant.Standard);

                            // selected_mon was set in onCreate before this reply arrived, so the
                            // calendar opens on the month chosen there.
                            json_array = new JSONArray();
                            js_obj = new JSONObject();

                            js_obj.put("school_id", AppConstant.School_id);
                            js_obj.put("student_id", AppConstant.Student_id);
                            js_obj.put("month", selected_mon);
                            json_array.put(js_obj);
                            url_call = mSettings.getCalenderApi() + json_array.toString();
                            String url_3 = url_call;

                            if (all_stuff.isNetworkAvailable(mcontext)) {
                                loading.setMessage("\tLoading...");
                                loading.setCanceledOnTouchOutside(false);
                                loading.setCancelable(false);
                                loading.show();
                                SyncMethod(url_call);
                            } else {
                                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                            }


                            // Clears temp_event_date in MyPref once the student is loaded.
                            SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor11 = pref1.edit();
                            editor11.putString("temp_event_date", "");
                            editor11.commit();
                        }
                    } catch (Exception e) {
                        // A parse error or missing first element closes the dialog and reports a
                        // connection error.
                        loading.cancel();
                        all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                        e.printStackTrace();
                    }

                }
            };
        });

        // Start lengthy operation in a background thread
        background1.start();

    }
}
