/*
 * Shows a student's feedback graph for a chosen exam and feedback parameter in a WebView, using
 * selections fetched from the server. onCreateView starts a chain of calls: SyncMethod loads the
 * class's exams and picks the first, then its handler calls SyncMethod_One, which loads that
 * exam's parameters and, on first load only, opens the graph for all parameters. The exam and
 * parameter pickers, the Go button and the network handlers all read and write the shared fields
 * exam_id, subject_id, acad_id, parent_id and the two lists. Each Sync method fetches on a
 * background thread and hands the response string to a Handler, which updates the views.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.FeedBackExamGetSet;
import com.nordedex.whizkids.GetSet.FeedBackSubjectGetSet;
import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachersFeedBackFromScreen extends Fragment {

	Settings mSettings;

	GetAllStuff all_stuff;

	/**
	 * Selected parameter id; "0" is the "All" entry that SyncMethod_One puts first in
	 * list_data_subject, and it makes the Go button leave parameter_id out of the graph query.
	 */
	String subject_id = "0";
	/**
	 * Filled from the "academic_year_id" of the parameter response, so it stays empty until a
	 * parameter fetch has parsed.
	 */
	String acad_id = "";
	/**
	 * Set in onCreateView from the "id" field of the stored login JSON and sent as parent_id in
	 * graph queries.
	 */
	String parent_id = "0";
	/**
	 * Set to the first exam when the exam list arrives, and changed when an exam is picked in
	 * DailogExam.
	 */
	String exam_id = "0";
	String url_call = "";

	Button go_btn;

	TextView exam_txt, sub_txt, no_records;
	LinearLayout add_view;

	Context mcontext;
	
	/**
	 * One progress dialog is shared by the initial fetch, the exam picker refetch and the WebView
	 * page callbacks, so a cancel from any of them hides it for all.
	 */
	ProgressDialog loading;
	
	/**
	 * Rebuilt from each exam response; DailogExam resolves a clicked row by its position in this
	 * list.
	 */
	ArrayList<FeedBackExamGetSet> list_data_exam = new ArrayList<FeedBackExamGetSet>();

	/**
	 * Rebuilt from each parameter response with the synthetic "All" entry at index 0, so index i+1
	 * holds server entry i.
	 */
	ArrayList<FeedBackSubjectGetSet> list_data_subject = new ArrayList<FeedBackSubjectGetSet>();

	JSONArray json_array = new JSONArray();
	JSONObject js_obj = new JSONObject();
	
	JSONArray get_res = new JSONArray();
	JSONArray get_res_subject = new JSONArray();

	LayoutInflater inflater_c, inflater_p;
	ExamAdapter eadapter;
	SubjectAdapter sadapter;

	WebView browser;
	
	/**
	 * Stays 0 until Go is pressed; SyncMethod_One auto-loads the graph only while it is 0.
	 */
	int call_first = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the views, wires the pickers and Go button, then starts the exam fetch and a
		// bubble-count request; the graph only appears after the asynchronous chain of exam and
		// parameter fetches completes.
		View rootView = inflater.inflate(R.layout.teacherfeedbackfromscreen,
				container, false);
		
		mcontext = getActivity();

		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);	
		loading = new ProgressDialog(mcontext);
		inflater_p = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater_c = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loading = new ProgressDialog(mcontext);
		
		no_records = (TextView) rootView.findViewById(R.id.no_records);

		// JavaScript, zoom and wide viewport are enabled so the server's graph page can render and
		// be pinched in the fragment.
		browser = (WebView) rootView.findViewById(R.id.alldata);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setSupportZoom(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setBuiltInZoomControls(true);

		exam_txt = (TextView) rootView.findViewById(R.id.exam_txt);
		sub_txt = (TextView) rootView.findViewById(R.id.sub_txt);
		go_btn = (Button) rootView.findViewById(R.id.go_btn);

		add_view = (LinearLayout) rootView.findViewById(R.id.add_view);
		
		// Builds the graph query from the current exam, parameter and academic year, then loads
		// it. Setting call_first to 1 stops SyncMethod_One from loading its default "All" graph
		// over the user's choice.
		go_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				call_first = 1;

				all_stuff.Get_Both_id(mcontext);
				try {
					// Both lists are filled only after the exam and parameter fetches have parsed,
					// so before that a press does nothing.
					if (list_data_exam.size() > 0 && list_data_subject.size() > 0) {

						String url_graph = "";
						// With subject_id "0" ("All") the query stops after exam_id; with
						// subject_id "7" it ends in "&exam_id=<exam>&parameter_id=7".
						if (subject_id.equalsIgnoreCase("0")) {
							url_graph = "school_id="
									+ AppConstant.School_id
									+ "&api_key=YOUR_API_KEY"
									+ "&academic_year_id=" + acad_id
									+ "&parent_id=" + parent_id + "&student_id="
									+ AppConstant.Student_id + "&exam_id="
									+ exam_id;
						} else {
							
							 url_graph = "school_id=" + AppConstant.School_id
									+ "&api_key=YOUR_API_KEY"
									+ "&academic_year_id=" + acad_id
									+ "&parent_id=" + parent_id + "&student_id="
									+ AppConstant.Student_id + "&exam_id="
									+ exam_id + "&parameter_id=" + subject_id;

						}

						String url_para = mSettings.getGraphUrl() + url_graph;

						
						// Without a network connection an error dialog is shown and the WebView
						// keeps its previous page.
						if(all_stuff.isNetworkAvailable(mcontext))
						{
							browser.loadUrl(url_para);
							browser.setWebViewClient(new MyWebViewClient());
						}
						else
						{
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// If the login JSON has no "id" the JSONException jumps to the catch, so no progress
		// dialog is shown and the exam fetch never starts.
		try {
			
			parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext))
					.getString("id");
			all_stuff.Get_Both_id(mcontext);

			json_array = new JSONArray();
			js_obj = new JSONObject();

			// The exam request sends a one-element JSON array, for example
			// [{"school_id":"3","class_id":"5"}], appended directly to the exam URL.
			js_obj.put("school_id", AppConstant.School_id);
			js_obj.put("class_id", AppConstant.Class_id);

			json_array.put(js_obj);

			
			url_call = mSettings.getTeacher_Feedback_Exam()
					+ json_array.toString();
			
			
			String url_call = this.url_call;

			if(all_stuff.isNetworkAvailable(mcontext))
			{
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				// The progress dialog is shown before the fetch thread starts; SyncMethod's
				// handler or its failure paths cancel it.
				loading.show();

				SyncMethod(this.url_call);
			}
			else
			{
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pickers open only once their list has entries, so a tap before the fetches return, or
		// after an empty or failed response, does nothing.
		exam_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (list_data_exam.size() > 0) {
					DailogExam(mcontext, list_data_exam);
				}

			}
		});
		
		sub_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (list_data_subject.size() > 0) {
					DailogSubject(mcontext, list_data_subject);
				}

			}
		});
		
		try
		{
			
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();

			// Sends school, parent and student ids to the bubble-count endpoint; this request is
			// independent of the exam and graph chain.
			String parent_id_count=new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			
			String url_bubble=mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return rootView;
	}

	/**
	 * Fetches the exam list at GetUrl off the main thread. The Handler is created as a field of
	 * the Runnable, so it is bound to the thread that calls SyncMethod, and handleMessage runs
	 * there where the views can be touched.
	 */
	public void SyncMethod(String GetUrl) {
		
		Thread background = new Thread(new Runnable() {


			//Code To update UI
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					// The server replies "0" for no records, which hides the WebView; "2" is left
					// without any change; anything else is parsed as a JSON array of exams.
					String aResponse = msg.getData().getString("message");
					
					loading.cancel();

					try {

						if (aResponse.equalsIgnoreCase("0")) {
							no_records.setVisibility(View.VISIBLE);
							browser.setVisibility(View.GONE);
						}
						else if(aResponse.equalsIgnoreCase("2"))
						{
							
						}
						else {
							
							no_records.setVisibility(View.GONE);
							browser.setVisibility(View.VISIBLE);


							// Each exam object must carry "id", "exam_name" and "is_grading"; a
							// missing key throws and leaves the list partly built.
							get_res = new JSONArray(aResponse);
							list_data_exam = new ArrayList<FeedBackExamGetSet>();

							for (int aa = 0; aa < get_res.length(); aa++) {
								list_data_exam.add(new FeedBackExamGetSet(get_res
										.getJSONObject(aa).getString("id"),
										get_res.getJSONObject(aa).getString(
												"exam_name"), get_res
												.getJSONObject(aa).getString(
														"is_grading")));
							}
							
							// The first exam becomes the default; an empty array throws here, so
							// exam_id stays "0" and the parameter fetch is skipped.
							exam_txt.setText(get_res.getJSONObject(0).getString(
									"exam_name"));
							exam_id=get_res.getJSONObject(0).getString(
									"id");
							
							all_stuff.Get_Both_id(mcontext);
							
							// Requests the parameters of the default exam, for example
							// [{"exam_id":"12","school_id":"3","student_id":"9","class_id":"5"}],
							// whose handler then loads the first graph.
							JSONArray js1 = new JSONArray();
							JSONObject jo1 = new JSONObject();

							jo1.put("exam_id", get_res.getJSONObject(0).getString(
									"id"));

							jo1.put("school_id", AppConstant.School_id);
							jo1.put("student_id", AppConstant.Student_id);
							jo1.put("class_id", AppConstant.Class_id);

							js1.put(jo1);
							
							String url_call_1=mSettings.getFeedbackFromStudentPara()+js1.toString();
							
							SyncMethod_One(url_call_1);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			@Override
			public void run() {
				try {

					// fetchResult runs on this background thread; any Throwable cancels the
					// progress dialog and is only logged.
					String url = GetUrl;
					url = url.trim();

					String SetServerString =  all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// An empty reply cancels the progress dialog and shows a connection error instead
				// of posting to the handler.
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
		});
		// Start Thread
		background.start();
	}
	
	/**
	 * Fetches the feedback parameters for the default exam and, on the first load, also opens the
	 * graph. It never cancels the progress dialog; the WebView client's onPageFinished does that
	 * once the graph page loads.
	 */
	public void SyncMethod_One(String GetUrl) {
		
		Thread background = new Thread(new Runnable() {


			//Code To update UI
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					try {

						// Same reply codes as SyncMethod: "0" shows the no-records label, "2"
						// changes nothing, anything else is a JSON object.
						if (aResponse.equalsIgnoreCase("0")) {
							no_records.setVisibility(View.VISIBLE);
							browser.setVisibility(View.GONE);
						}
						else if(aResponse.equalsIgnoreCase("2"))
						{
							
						}
						else {
							no_records.setVisibility(View.GONE);
							browser.setVisibility(View.VISIBLE);
							

							// The object supplies "academic_year_id" and a "parameter_listing"
							// array whose entries need "parameter_id" and "parameters"; the id is
							// passed as both the first and third constructor arguments.
							JSONObject all_result = new JSONObject(aResponse);
							
							acad_id=all_result.getString("academic_year_id");
							get_res_subject=new JSONArray();
							get_res_subject=all_result.getJSONArray("parameter_listing");
							
							list_data_subject=new ArrayList<FeedBackSubjectGetSet>();
							
							// Prepending ("0", "All", "0") makes a listing of two parameters
							// produce three rows, with row 0 selecting every parameter.
							list_data_subject.add(new FeedBackSubjectGetSet("0", "All", "0"));
							
							for (int aa = 0; aa < get_res_subject.length(); aa++) {
								list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject
										.getJSONObject(aa).getString("parameter_id"),
										get_res_subject.getJSONObject(aa).getString(
												"parameters"), 
												get_res_subject
												.getJSONObject(aa).getString("parameter_id")));
							}
							
							// The selection resets to "All", so subject_id becomes "0".
							sub_txt.setText(list_data_subject.get(0).getSName());
							subject_id=list_data_subject.get(0).getSid();
							
							// Only the initial chain loads the graph here, with no parameter_id,
							// so the first view shows all parameters for the first exam.
							if(call_first==0)
							{
							
								try {

									all_stuff.Get_Both_id(mcontext);

									String url_graph = "school_id="
											+ AppConstant.School_id
											+ "&api_key=YOUR_API_KEY"
											+ "&academic_year_id=" + acad_id
											+ "&parent_id=" + parent_id + "&student_id="
											+ AppConstant.Student_id + "&exam_id="
											+ exam_id;

									String url_first = mSettings.getGraphUrl() + url_graph;
									
									if(all_stuff.isNetworkAvailable(mcontext))
									{
										browser.loadUrl(url_first);
										browser.setWebViewClient(new MyWebViewClient());
									}
									else
									{
										all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							
							}
							
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			@Override
			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();

					String SetServerString =  all_stuff.fetchResult1(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// An empty reply is dropped with no message and no error dialog.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}
			}
		});
		// Start Thread
		background.start();
	}
	
	/**
	 * Refetches the parameter list after an exam is picked in DailogExam. It parses the reply like
	 * SyncMethod_One and resets the selection to "All", but leaves view visibility and the graph
	 * alone; the user must press Go to redraw.
	 */
	public void SyncMethod_One_Extra(String GetUrl) {
		
		Thread background = new Thread(new Runnable() {


			//Code To update UI
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					
					// Cancels the progress dialog that DailogExam showed before starting this
					// fetch.
					loading.cancel();

					try {

						// For "0" and "2" the previous parameter list and subject_id are kept, so
						// they may still belong to the earlier exam.
						if (aResponse.equalsIgnoreCase("0")) {
							
						}
						else if(aResponse.equalsIgnoreCase("2"))
						{
							
						}
						else {

							JSONObject all_result = new JSONObject(aResponse);
							
							acad_id=all_result.getString("academic_year_id");
							get_res_subject=new JSONArray();
							get_res_subject=all_result.getJSONArray("parameter_listing");
							
							list_data_subject=new ArrayList<FeedBackSubjectGetSet>();
							
							list_data_subject.add(new FeedBackSubjectGetSet("0", "All", "0"));
							
							for (int aa = 0; aa < get_res_subject.length(); aa++) {
								list_data_subject.add(new FeedBackSubjectGetSet(get_res_subject
										.getJSONObject(aa).getString("parameter_id"),
										get_res_subject.getJSONObject(aa).getString(
												"parameters"), 
												get_res_subject
												.getJSONObject(aa).getString("parameter_id")));
							}
							
							sub_txt.setText(list_data_subject.get(0).getSName());
							subject_id=list_data_subject.get(0).getSid();
							
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			@Override
			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();

					String SetServerString =  all_stuff.fetchResult1(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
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
		});
		// Start Thread
		background.start();
	}
	
	/**
	 * Fetches a response, passes it through Html.fromHtml, whose toString keeps only the text
	 * content, and loads that string into the WebView as text/html.
	 */
	public void SyncMethod_SetData(String GetUrl) {
		
		Thread background = new Thread(new Runnable() {


			//Code To update UI
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					
					loading.cancel();

					try {

						// Replies of "0" change nothing; other replies are loaded into the
						// WebView.
						if (aResponse.equalsIgnoreCase("0")) {
							
						}
						else if(aResponse.equalsIgnoreCase(null))
						{
							
						}
						else {
							
							   Spanned sp = Html.fromHtml(aResponse);
							browser.loadData(sp.toString(), "text/html", "UTF-8");
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			@Override
			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();

					String SetServerString =  all_stuff.fetchResult1(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler11.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler11.sendMessage(msgObj);
				}
			}
		});
		// Start Thread
		background.start();
	}
	
	
	/**
	 * Shows the exam picker. A tap stores the chosen exam, shows the progress dialog and starts
	 * SyncMethod_One_Extra to load that exam's parameters; the caller passes list_data_exam, which
	 * is why the click handler indexes that field.
	 */
	public void DailogExam(Context mcontext,
			final ArrayList<FeedBackExamGetSet> data_get) {
		try {

			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.feedbackexam_layout);

			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			
			TextView title_lbl = (TextView) dialog.findViewById(R.id.title_lbl);
			title_lbl.setText("Select Exam");

			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);

			cancellbl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);

			// Builds a new adapter each time the dialog opens, so it shows the list contents at
			// that moment.
			eadapter = new ExamAdapter(mcontext, data_get);
			listview_mon.setAdapter(eadapter);

			eadapter.notifyDataSetChanged();

			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						// position indexes list_data_exam directly, since the adapter's getItem
						// returns null.
						exam_txt.setText(list_data_exam.get(position).getName());
						
						JSONArray js1 = new JSONArray();
						JSONObject jo1 = new JSONObject();

						exam_id=list_data_exam.get(position).getId();
						
						jo1.put("exam_id", list_data_exam.get(position).getId());

						jo1.put("school_id", AppConstant.School_id);
						jo1.put("student_id", AppConstant.Student_id);
						jo1.put("class_id", AppConstant.Class_id);

						js1.put(jo1);
						
						String url_call_1=mSettings.getFeedbackFromStudentPara()+js1.toString();
						
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						
						// The graph is not reloaded here; only the parameter list is refreshed,
						// and Go redraws.
						SyncMethod_One_Extra(url_call_1);

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The dialog closes even if building the request threw.
					dialog.cancel();

				}
			});


			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the parameter picker; a tap only sets sub_txt and subject_id, and the next Go press
	 * uses them.
	 */
	public void DailogSubject(Context mcontext,
			final ArrayList<FeedBackSubjectGetSet> data_get) {
		try {

			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.feedbacksubject_layout);

			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			
			TextView title_lbl = (TextView) dialog.findViewById(R.id.title_lbl);
			title_lbl.setText("Select Feedback");

			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);

			cancellbl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);

			sadapter = new SubjectAdapter(mcontext, data_get);
			listview_mon.setAdapter(sadapter);

			sadapter.notifyDataSetChanged();

			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Row 0 is "All" with id "0", so picking it makes Go omit parameter_id.
					sub_txt.setText(list_data_subject.get(position).getSName());
					subject_id=list_data_subject.get(position).getSid();
						
					dialog.cancel();

				}
			});


			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Lists parameter names for DailogSubject; rows reuse the month_list_row layout and the click
	 * listener resolves entries by position, so getItem and getItemId return placeholders.
	 */
	public class SubjectAdapter extends BaseAdapter {
		Context context;
		ArrayList<FeedBackSubjectGetSet> Items;
		Intent msg;

		private LayoutInflater mInflater;

		public SubjectAdapter(Context context, ArrayList<FeedBackSubjectGetSet> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {

			return Items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled row already carries its ViewHolder, because setViewHolder runs only when a
		 * row is inflated.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView;
			if (convertView == null) {

				rowView = mInflater.inflate(R.layout.month_list_row, parent,
						false);
				setViewHolder(rowView);

			} else {
				rowView = convertView;
			}

			// The tag is read after both branches, so it relies on every inflated row having
			// passed through setViewHolder.
			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText(Items.get(position).getSName());
					
			} catch (Exception e) {

				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * Caches the text and icon views on the row's tag so scrolling does not repeat
		 * findViewById.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon=(ImageView) rowView.findViewById(R.id.icon);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;

		}
	}
	
	/**
	 * Lists exam names for DailogExam with the same row layout and recycling scheme as
	 * SubjectAdapter, reading getName instead of getSName.
	 */
	public class ExamAdapter extends BaseAdapter {
		Context context;
		ArrayList<FeedBackExamGetSet> Items;
		Intent msg;

		private LayoutInflater mInflater;

		public ExamAdapter(Context context, ArrayList<FeedBackExamGetSet> Items) {
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {

			return Items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView;
			if (convertView == null) {

				rowView = mInflater.inflate(R.layout.month_list_row, parent,
						false);
				setViewHolder(rowView);

			} else {
				rowView = convertView;
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText(Items.get(position).getName());
					
			} catch (Exception e) {

				e.printStackTrace();
			}

			return rowView;
		}

		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
			vh.icon=(ImageView) rowView.findViewById(R.id.icon);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title;
			public ImageView icon;

		}
	}
	
	/**
	 * Ties the shared progress dialog to WebView page loads: it appears when a page starts and
	 * closes, with the no-records label hidden, when it finishes.
	 */
	private class MyWebViewClient extends WebViewClient {

		/**
		 * A link followed inside the graph page is handed to an ACTION_VIEW intent; returning
		 * false also lets the WebView load the same URL.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			return false;
		}

		/**
		 * Showing the dialog here covers both the Go button's load and the automatic first graph
		 * load.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			loading.setMessage("\tLoading...");
			loading.setCanceledOnTouchOutside(false);
			loading.setCancelable(false);
			loading.show();
		}

		/**
		 * This cancel also closes the dialog for SyncMethod_One's chain, which never cancels it
		 * itself.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			loading.cancel();
			no_records.setVisibility(View.GONE);
		}
	}

}
