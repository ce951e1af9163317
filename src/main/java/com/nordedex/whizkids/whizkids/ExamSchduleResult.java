/*
 * Shows one student's result for one exam. On create it picks a graded layout or a marks layout
 * from AppConstant.Grading, builds a request URL from the student and exam ids, and fetches it on
 * a background thread. The reply goes through a Handler to the UI thread. There a reply of "0"
 * shows the no-records view, "2" changes nothing, and any other text is parsed as JSON with
 * result, grading, max_total, totalStudent and showpercent. In graded mode each subject row gets a
 * grade from GradeFind, and the grading bands kept in get_grading also fill the grade-system
 * dialog; the three inner ArrayAdapter subclasses draw these rows with the view-holder pattern.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamSchduleResult extends Activity {
    Context mcontext;
    Settings mSettings;
    ExanSecResultAdapter adapter;
    ExanSecResultGradeAdapter adapter_grade;
    ExamGradeSystem adapter_gsystem;
    GetAllStuff all_stuff;
    ImageView back_btn;
    ProgressDialog loading;
    /**
     * Subject rows from the latest reply; each reply puts a new list here instead of clearing the
     * old one, and the new list is handed to a new adapter.
     */
    ArrayList<ExamResultSecGetandSet> list_data = new ArrayList<ExamResultSecGetandSet>();
    ArrayList<ExamGradeGetSet> list_data1 = new ArrayList<ExamGradeGetSet>();
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    ListView listview;
    TextView markes_value, total_percentage, title_lbl,no_records,grading_btn,percentile_lbl,lbl_all;
    String url_call;
    /**
     * Grading bands from the last parsed reply. It starts empty and is read by both GradeFind and
     * DailogShowGrading, so the grading dialog has no rows until a reply with a grading array has
     * been parsed.
     */
    JSONArray get_grading = new JSONArray();
    FrameLayout bottom_per_avg;
    /**
     * These containers are shown or hidden as a group in onCreate depending on the grading mode,
     * and some are toggled again once the reply arrives.
     */
    LinearLayout percentileLayout,total_marks,without_grade,with_grade,ll_full;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examsecdetailscreen);
        mcontext = ExamSchduleResult.this;
        mSettings = new Settings(mcontext);
        all_stuff = new GetAllStuff();
        loading = new ProgressDialog(mcontext);
        without_grade=(LinearLayout)findViewById(R.id.withot_grade);
        ll_full=(LinearLayout)findViewById(R.id.ll_full);
        no_records=(TextView)findViewById(R.id.no_records);
        grading_btn=(TextView)findViewById(R.id.grading_btn);
        percentileLayout=(LinearLayout)findViewById(R.id.percentile);
        with_grade=(LinearLayout)findViewById(R.id.with_grade);
        total_marks=(LinearLayout)findViewById(R.id.totalmarks);
        lbl_all=(TextView)findViewById(R.id.lbl_all);
        title_lbl=(TextView)findViewById(R.id.title_lbl);
        title_lbl.setText(AppConstant.top_label);
        markes_value = (TextView) findViewById(R.id.markes_value);
        total_percentage = (TextView) findViewById(R.id.total_percentage);
        listview = (ListView) findViewById(R.id.list_data);
        bottom_per_avg = (FrameLayout) findViewById(R.id.bottom_per_avg);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        percentile_lbl = (TextView) findViewById(R.id.percentile_value);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamSchduleResult.this.finish();
            }
        });

        try {
            all_stuff.Get_Both_id(mcontext);
            json_array = new JSONArray();
            js_obj = new JSONObject();
            // Only a Grading value of "1" (any case) selects the graded layout, which has a grade
            // column, the grading button and a percentile label. Any other value selects the marks
            // layout with totals and a percentile row. If Grading is null this call throws, the
            // catch below logs it, and no request is sent.
            if(AppConstant.Grading.equalsIgnoreCase("1")){
                without_grade.setVisibility(View.GONE);
                total_marks.setVisibility(View.GONE);
                with_grade.setVisibility(View.VISIBLE);
                percentileLayout.setVisibility(View.GONE);
                lbl_all.setText("Percentile");
                grading_btn.setVisibility(View.VISIBLE);
            }else{
                total_marks.setVisibility(View.VISIBLE);
                without_grade.setVisibility(View.VISIBLE);
                percentileLayout.setVisibility(View.VISIBLE);
                with_grade.setVisibility(View.GONE);
                lbl_all.setText("PERCENTAGE");
                grading_btn.setVisibility(View.GONE);
            }
            // The payload is a one-element JSON array appended directly to the API base, e.g. base
            // + [{"student_id":"12","exam_id":"3"}].
            js_obj.put("student_id", AppConstant.Student_id);
            js_obj.put("exam_id", AppConstant.Exam_id);
            json_array.put(js_obj);
            url_call =mSettings.getExamResultApi() + json_array.toString();
            // The loading dialog cannot be dismissed by the user. Only the reply handler,
            // threadMsg's empty-reply branch or a thrown fetch closes it.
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
        // Returning false after claiming the touch still lets the ListView run its own scrolling
        // and click handling.
        listview.setOnTouchListener(new View.OnTouchListener() {
            //Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The button is only visible in graded mode, so in marks mode this dialog cannot be
        // opened.
        grading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailogShowGrading(mcontext);
            }
        });
    }

    // Hitting server for getting the exam result
    public void SyncMethod(final String GetUrl) {
        // The Runnable, and with it the handler11 field, is built here on the calling thread. The
        // Handler is therefore bound to that thread's looper, so handleMessage runs on the UI
        // thread while fetchResult runs on the background thread.
        final Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();
                    String SetServerString="";
                    // fetchResult blocks on the network. Any Throwable from it or from threadMsg
                    // only cancels the loading dialog, and no error message is shown.
                    SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);
                } catch (Throwable e) {
                    loading.cancel();
                }

            }

            // Runs on the background thread and passes the raw reply to the UI thread inside a
            // Bundle under the key "message".
            private void threadMsg(String msg) {
                // An empty result from fetchResult closes the loading dialog and reports a
                // connection error.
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

            // Every reply is logged and closes the loading dialog before any branching, so all
            // reply paths end the loading state.
            @SuppressLint("HandlerLeak")
            private final Handler handler11 = new Handler() {
                @SuppressLint("HandlerLeak")
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("Response exam", ">>" + aResponse);
                    loading.cancel();
                    try {
                        // A reply of "0" means no records. A fresh empty adapter clears any
                        // earlier rows, and the whole result area is swapped for the no-records
                        // label.
                        if (aResponse.equalsIgnoreCase("0")) {
                            list_data = new ArrayList<ExamResultSecGetandSet>();
                            adapter = new ExanSecResultAdapter(mcontext, list_data);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            ll_full.setVisibility(View.GONE);
                            no_records.setVisibility(View.VISIBLE);
                        } else {
                            // A reply of "2" leaves every view as it was after onCreate.
                            if (aResponse.equalsIgnoreCase("2")) {

                            } else {
                                no_records.setVisibility(View.GONE);
                                ll_full.setVisibility(View.VISIBLE);
                                // These local ints hide the total_marks LinearLayout field inside
                                // this block, so total_marks here means the summed out_of values.
                                int total_marks = 0, get_marks = 0;
                                try {
                                    JSONObject result = new JSONObject(aResponse);
                                    JSONArray get_res = new JSONArray();
                                    get_res = result.getJSONArray("result");
                                    get_grading = new JSONArray();
                                    get_grading = result.getJSONArray("grading");
                                    // Both counts are parsed as ints and then widened to double,
                                    // so the percentile division below is done in floating point.
                                    // A non-integer value throws and skips the rest of this block.
                                    double percentile_value = Integer.parseInt(result.getString("max_total"));
                                    double get_totalperson = Integer.parseInt(result.getString("totalStudent"));
                                    list_data = new ArrayList<ExamResultSecGetandSet>();
                                    list_data1 = new ArrayList<ExamGradeGetSet>();
                                    if(AppConstant.Grading.equalsIgnoreCase("1")){
                                        // In graded mode a showpercent of "0" hides the whole
                                        // bottom bar, and any other value shows it.
                                        if(result.getString("showpercent").equalsIgnoreCase("0")){
                                            bottom_per_avg.setVisibility(View.GONE);
                                        }else{
                                            bottom_per_avg.setVisibility(View.VISIBLE);
                                        }
                                        // Each field is read as a string and parsed with parseInt.
                                        // A non-numeric marks or out_of value throws into the
                                        // catch below before the adapter is set, so none of the
                                        // rows built so far are shown.
                                        for (int aa = 0; aa < get_res.length(); aa++) {
                                            total_marks = total_marks + Integer.parseInt(get_res.getJSONObject(aa).getString("out_of"));
                                            get_marks = get_marks + Integer.parseInt(get_res.getJSONObject(aa).getString("marks"));
                                            String g_grade = GradeFind(get_res.getJSONObject(aa).getString("marks"), get_res.getJSONObject(aa).getString("out_of"), get_grading);
                                            list_data.add(new ExamResultSecGetandSet(get_res.getJSONObject(aa).getString("subject"),
                                                    get_res.getJSONObject(aa).getString("out_of"),
                                                    get_res.getJSONObject(aa).getString("passing"),
                                                    get_res.getJSONObject(aa).getString("marks"),
                                                    g_grade));
                                        }
                                        adapter_grade = new ExanSecResultGradeAdapter(mcontext, list_data);
                                        listview.setAdapter(adapter_grade);
                                        adapter_grade.notifyDataSetChanged();

                                        // The percentile is 100 * max_total / totalStudent, e.g.
                                        // max_total 30 and totalStudent 40 give 75.00. It is shown
                                        // without a percent sign.
                                        double average1 = (100 * percentile_value) / (get_totalperson);
                                        total_percentage.setText(""+String.format("%.2f", average1));
                                    }else{
                                        // In marks mode showpercent "0" hides only the percentile
                                        // row. The bottom bar with marks and percentage is always
                                        // shown.
                                        if( result.getString("showpercent").equalsIgnoreCase("0")){
                                            percentileLayout.setVisibility(View.GONE);
                                        }
                                        bottom_per_avg.setVisibility(View.VISIBLE);
                                        for (int aa = 0; aa < get_res.length(); aa++) {
                                            total_marks = total_marks + Integer.parseInt(get_res.getJSONObject(aa).getString("out_of"));
                                            get_marks = get_marks + Integer.parseInt(get_res.getJSONObject(aa).getString("marks"));
                                            list_data.add(new ExamResultSecGetandSet(get_res.getJSONObject(aa).getString("subject"),
                                                    get_res.getJSONObject(aa).getString("out_of"),
                                                    get_res.getJSONObject(aa).getString("passing"),
                                                    get_res.getJSONObject(aa).getString("marks"),
                                                    "0"));
                                        }
                                        adapter = new ExanSecResultAdapter(mcontext, list_data);
                                        listview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        markes_value.setText(get_marks + " / " + total_marks);
                                        // The cast applies to the int product get_marks * 100,
                                        // which is then divided by total_marks as a double. For
                                        // example, 45 + 38 marks out of 50 + 50 gives 8300 / 100 =
                                        // 83.00%.
                                        double average = (double) (get_marks * 100) / total_marks;

                                        // Same percentile formula as in graded mode. Here it goes
                                        // to its own label, while total_percentage holds the marks
                                        // percentage.
                                        double nine = (100 * percentile_value) / (get_totalperson) ;
                                        percentile_lbl.setText(""+String.format("%.2f", nine));

                                        total_percentage.setText("" + String.format("%.2f", average) + "%");
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        });
        background.start();
    }

    //Grade find
    public String GradeFind(String gradevalue, String outof, JSONArray get_grading) {
        // The grade stays "-" when no band matches or when parsing fails. An out_of of "0" makes
        // the integer division throw, so that case also returns "-".
        String get_grade = "-";
        try {
            int mar = Integer.parseInt(gradevalue);
            int outget = Integer.parseInt(outof);
            // The percentage uses integer division and is truncated, e.g. 44 of 60 gives 4400 / 60
            // = 73, not 73.33. So a score just under a band's lower edge falls into the lower
            // band.
            int g_per = ((mar * 100) / outget);
            for (int g = 0; g < get_grading.length(); g++) {
                int f_r = Integer.parseInt(get_grading.getJSONObject(g).getString("from_range"));
                int t_r = Integer.parseInt(get_grading.getJSONObject(g).getString("to_range"));
                // Both band ends are inclusive. The loop does not break, so when bands overlap the
                // last matching band in the array wins; e.g. 75 with bands 61-75 and 71-80 gets
                // the second band's grade.
                if (f_r <= g_per && t_r >= g_per) {
                    get_grade = get_grading.getJSONObject(g).getString("grade");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return get_grade;
    }

    // Custom dailog create for showing the grade system
    public void DailogShowGrading(Context mcontext) {
        try {
            // The dialog rows are rebuilt from get_grading each time it opens, so it always shows
            // the bands from the most recent reply.
            list_data1 = new ArrayList<ExamGradeGetSet>();
            for (int ag = 0; ag < get_grading.length(); ag++) {
                list_data1.add(new ExamGradeGetSet(get_grading.getJSONObject(ag).getString("from_range"),
                        get_grading.getJSONObject(ag).getString("to_range"),
                        get_grading.getJSONObject(ag).getString("grade")));
            }
            adapter_gsystem = new ExamGradeSystem(mcontext, list_data1);
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gradesystemlayout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Width fills the screen and height is -2, the value of
            // ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog is only as tall as its rows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, -2);
            // A transparent window background means only the layout's own drawing shows around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ListView listview1 = (ListView) dialog.findViewById(R.id.list_data1);
            listview1.setAdapter(adapter_gsystem);
            adapter_gsystem.notifyDataSetChanged();
            // The yesbtn view only closes the dialog and has no other effect.
            TextView continuebtn = (TextView) dialog.findViewById(R.id.yesbtn);
            continuebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Grade system adapter here

    public class ExamGradeSystem extends ArrayAdapter<ExamGradeGetSet> {
        Intent msg;
        Context context;
        ArrayList<ExamGradeGetSet> Items;
        private LayoutInflater mInflater;

        /**
         * The row layout passed to super matches the one getView inflates; rows are produced by
         * the overridden getView.
         */
        public ExamGradeSystem(Context context, ArrayList<ExamGradeGetSet> Items) {
            super(context, R.layout.examgradesystem_listrow, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, final ViewGroup parent) {
            View rowView = convertView;
            // A holder is attached only when a row is newly inflated. Recycled rows already carry
            // their tag, so the cast below always finds a ViewHolder for rows made here.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.examgradesystem_listrow, parent, false);
                setViewHolder(rowView);
            }
            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                // Columns are filled as from_range into sub_txt, to_range into outof_txt and grade
                // into grade_txt, so the holder field names follow the shared row ids, not the
                // data.
                vh.header_title.setText(Items.get(position).getRangeFrom());
                vh.outof.setText(Items.get(position).getRangeTo());
                vh.actual.setText(Items.get(position).getGrade());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private class ViewHolder {
            public TextView actual, outof, header_title;
        }

        /**
         * The view lookups happen once per inflated row and are cached in the tag, so scrolling
         * does not repeat findViewById.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
            vh.outof = (TextView) rowView.findViewById(R.id.outof_txt);
            vh.actual = (TextView) rowView.findViewById(R.id.grade_txt);
            rowView.setTag(vh);
        }
    }

    // Exam getandset adapter here

    public class ExanSecResultAdapter extends ArrayAdapter<ExamResultSecGetandSet> {
        Intent msg;
        Context context;
        ArrayList<ExamResultSecGetandSet> Items;
        private LayoutInflater mInflater;

        /**
         * Used in marks mode and for the empty "0" reply; each row shows subject, out of, passing
         * and obtained marks.
         */
        public ExanSecResultAdapter(Context context, ArrayList<ExamResultSecGetandSet> Items) {
            super(context, R.layout.exam_sec_detail_listrow, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Recycled rows reuse their cached holder; only a null convertView is inflated and
            // tagged.
            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.exam_sec_detail_listrow, parent, false);
                setViewHolder(rowView);
            }
            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                vh.header_title.setText(Items.get(position).getTitle());
                vh.outof.setText(Items.get(position).getOutof());
                vh.passing.setText(Items.get(position).getPassing());
                // Any exception while filling a row is logged, and the row is returned with
                // whatever text was already set.
                vh.actual.setText(Items.get(position).getActual());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private class ViewHolder {
            public TextView actual, outof, passing, header_title;
        }

        /**
         * The four TextViews are looked up once per inflated row and kept in the tag for reuse.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
            vh.outof = (TextView) rowView.findViewById(R.id.outof_txt);
            vh.passing = (TextView) rowView.findViewById(R.id.passing_txt);
            vh.actual = (TextView) rowView.findViewById(R.id.actual_txt);
            rowView.setTag(vh);
        }
    }

    //Exam with grade getandset adapter here

    public class ExanSecResultGradeAdapter extends ArrayAdapter<ExamResultSecGetandSet> {
        Intent msg;
        Context context;
        ArrayList<ExamResultSecGetandSet> Items;
        private LayoutInflater mInflater;

        /**
         * Used only in graded mode. Each row shows subject, out of and the grade from GradeFind,
         * and passing and obtained marks are not displayed.
         */
        public ExanSecResultGradeAdapter(Context context, ArrayList<ExamResultSecGetandSet> Items) {
            super(context, R.layout.exam_grade_listrow, Items);
            this.context = context;
            this.Items = Items;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Same recycling rule as the other adapters: only a new row is inflated and given a
            // holder.
            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.exam_grade_listrow, parent, false);
                setViewHolder(rowView);
            }
            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                vh.header_title.setText(Items.get(position).getTitle());
                vh.outof.setText(Items.get(position).getOutof());
                // The grade text comes from the fifth constructor argument, which is "-" when
                // GradeFind found no matching band.
                vh.actual.setText(Items.get(position).getGrade());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private class ViewHolder {
            public TextView actual, outof, header_title;
        }

        /**
         * This holder uses the sub_txt, outof_txt and grade_txt ids, so exam_grade_listrow must
         * define all three.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.sub_txt);
            vh.outof = (TextView) rowView.findViewById(R.id.outof_txt);
            vh.actual = (TextView) rowView.findViewById(R.id.grade_txt);
            rowView.setTag(vh);
        }
    }
}
