/*
 * Lets a parent compose a message to the principal or to the teachers of chosen subjects, then
 * submits it to the server. onCreate builds a class/school/division request and fetches the
 * subject-teacher listing on a worker thread. The listing's handler presets the principal as
 * recipient and chains the communication-type fetch, whose handler closes the shared progress
 * dialog. Three dialogs edit shared state: recipient kind, subject checkboxes (check_id, committed
 * into final_id, user_id and tea_name) and communication type (selection_type). Send validates
 * that state, posts it, and a success dialog returns to InBoxScreen.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordedex.whizkids.GetSet.ComToTypeGetSet;
import com.nordedex.whizkids.GetSet.ComTypeGetSet;
import com.nordedex.whizkids.GetSet.CommunicationSubjectGetSet;
import com.nordedex.whizkids.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunicationScreen extends Activity {

	/**
	 * Set to this activity in onCreate; used as the Context for dialogs, intents and GetAllStuff
	 * calls.
	 */
	Context mcontext;
	Settings mSettings;
	GetAllStuff all_stuff;
	/**
	 * One progress dialog shared by all three requests; each is shown before a request starts and
	 * is cancelled by a handler or a failure path.
	 */
	ProgressDialog loading;

	TextView to_txt, sb_lbl, sub_txt, type_txt, pepole_txt;
	
	ImageView back_click, backbtn;

	Button send_btn;
	EditText msg_txt, subject_txt;

	/**
	 * Filled by the type handler; each response replaces the list object instead of clearing it,
	 * so an adapter built earlier keeps the old list.
	 */
	ArrayList<ComTypeGetSet> com_type_list = new ArrayList<ComTypeGetSet>();
	/**
	 * Subjects with their teacher id and name, rebuilt from "subject_listing" in the subject
	 * handler.
	 */
	ArrayList<CommunicationSubjectGetSet> list_data_subject = new ArrayList<CommunicationSubjectGetSet>();
	/**
	 * Recipient choices for the "To" dialog; the subject handler fills it with one principal
	 * entry.
	 */
	ArrayList<ComToTypeGetSet> com_to_type_list = new ArrayList<ComToTypeGetSet>();

	CTypeAdapter ctadapter;
	SubjectAdapter sadapter;
	CToTypeAdapter cttadapter;
	/**
	 * Communication-type URL, built in onCreate and kept in a field because the request is started
	 * later from the subject handler.
	 */
	String url_ctype = "";

	int p_t = -1;
	/**
	 * Recipient user ids sent as "to_user_id": the principal's id, or the teacher ids of the
	 * confirmed subjects; empty blocks sending.
	 */
	ArrayList<String> user_id = new ArrayList<String>();
	/**
	 * Subject ids confirmed with the subject dialog's OK button.
	 */
	ArrayList<String> final_id = new ArrayList<String>();

	/**
	 * Working checkbox selection edited directly by SubjectAdapter; it only reaches final_id when
	 * OK is pressed.
	 */
	ArrayList<String> check_id = new ArrayList<String>();

	/**
	 * Display names matching user_id, joined into the people label.
	 */
	ArrayList<String> tea_name = new ArrayList<String>();
	String name_teacher;
	
	
	/**
	 * Back opens InBoxScreen and finishes this screen, the same as the back icon, before the key
	 * still goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent tt = new Intent(mcontext, InBoxScreen.class);
			startActivity(tt);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Id of the chosen communication type; the empty string means none was picked, and send
	 * refuses to continue.
	 */
	String selection_type = "";
	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communicationscreen);

		mcontext = this;
		all_stuff = new GetAllStuff();
		loading = new ProgressDialog(mcontext);
		mSettings = new Settings(mcontext);
		
		send_btn = (Button) findViewById(R.id.send_btn);
		subject_txt = (EditText) findViewById(R.id.subject_txt);
		msg_txt = (EditText) findViewById(R.id.msg_txt);
		sb_lbl = (TextView) findViewById(R.id.sb_lbl);

		to_txt = (TextView) findViewById(R.id.to_txt);
		to_txt.setText("Select");
		// The "To" picker lists com_to_type_list, which stays empty until the subject response
		// arrives.
		to_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DailogToType(mcontext, com_to_type_list);

			}
		});
		sub_txt = (TextView) findViewById(R.id.sub_txt);
		sub_txt.setText("Select");
		sub_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog starts from a fresh copy of the confirmed ids, so toggles are
				// tentative: with final_id [3, 7], ticking 9 then cancelling leaves final_id [3,
				// 7], and the next open starts again from [3, 7].
				if (final_id.size() > 0) {
					check_id = new ArrayList<String>();
					for (int ss = 0; ss < final_id.size(); ss++) {
						check_id.add(final_id.get(ss));
					}
				} else {
					check_id = new ArrayList<String>();
				}
				DailogSubject(mcontext, list_data_subject);
			}
		});
		back_click = (ImageView) findViewById(R.id.back_click);
		back_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent tt = new Intent(mcontext, InBoxScreen.class);
				startActivity(tt);
				finish();
				
			}
		});

		pepole_txt = (TextView) findViewById(R.id.pepople_txt);
		pepole_txt.setText("-");
		type_txt = (TextView) findViewById(R.id.type_txt);
		type_txt.setText("Select");
		type_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DailogCType(mcontext, com_type_list);
			}
		});

		// Checks run in order (subject, message, type, recipients) and only the first failing one
		// is reported.
		send_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				try {
					if (subject_txt.getText().toString().trim().equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Please enter subject.", mcontext);
					}else if (msg_txt.getText().toString().trim().equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Please enter Message Description.", mcontext);
					}else if (selection_type.equalsIgnoreCase("")){
						all_stuff.DailogShow("Error!", "Communication type should not be blank.", mcontext);
					}else if (user_id.size() <= 0){
						all_stuff.DailogShow("Error!", "Please select subject for parameters.", mcontext);
					}else {
						JSONArray user_get_id = new JSONArray();
						JSONArray final_send = new JSONArray();
						JSONObject final_obj = new JSONObject();
						
						// The parent id is the "id" field of the stored login JSON; a parse
						// failure lands in the catch below and nothing is sent.
						String tt = all_stuff.Get_LoginData(mcontext);
						JSONObject logdata = new JSONObject(tt);
						String parent_id = logdata.getString("id");
						
						// Called before AppConstant.School_id and Student_id are read into the
						// payload.
						all_stuff.Get_Both_id(mcontext);
						
						for (int uu = 0; uu < user_id.size(); uu++){
							user_get_id.put(user_id.get(uu));
						}
						
						// Form encoding turns spaces into '+', so "Hi there" is stored as
						// "Hi+there" inside the JSON.
						String mss = URLEncoder.encode(msg_txt.getText().toString());
						String ss = URLEncoder.encode(subject_txt.getText().toString());

						final_obj.put("parent_id", parent_id);
						final_obj.put("school_id", AppConstant.School_id);
						final_obj.put("to_user_id", user_get_id);
						final_obj.put("message", mss);
						final_obj.put("subject", ss);
						final_obj.put("student_id", AppConstant.Student_id);
						final_obj.put("communication_type_id", selection_type);
						// The payload is a one-element JSON array whose text is appended straight
						// onto the create-message URL.
						final_send.put(final_obj);
						
						String url_submit = mSettings.getCreateMsg()
								+ final_send.toString();
						Log.e("Final sub", "" + url_submit);
						
						if (all_stuff.isNetworkAvailable(mcontext)) {
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							// Non-cancellable, so the screen stays blocked until the submit
							// handler or a failure path cancels it.
							loading.setCancelable(false);
							loading.show();
							SyncMethod_SubmitData(url_submit);
						} else {
							all_stuff
									.DailogShow(
											"Error!",
											"The Internet connection appears to be offline.",
											mcontext);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
		
		// The same one-element array (class, school, division) serves as the query for both the
		// subject-teacher and the communication-type URLs.
		try {
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			String tt = all_stuff.Get_LoginData(mcontext);
			JSONObject logdata = new JSONObject(tt);
			String parent_id = logdata.getString("id");
			// Called before the AppConstant class, school and division ids are read.
			all_stuff.Get_Both_id(mcontext);
			final_obj.put("class_id", AppConstant.Class_id);
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("division_id", AppConstant.Division_id);
			final_send.put(final_obj);
			Log.e("Final del", "" + final_send);
			String url_sub = mSettings.getSubjectTeacher()
					+ final_send.toString();
			url_ctype = mSettings.getCommunication_Type()
					+ final_send.toString();
			String url_ctype = this.url_ctype;
			Log.e("Final del", "" + url_sub);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				// Only the subject request starts here; the type request is chained from its
				// handler so both run one after the other under the same progress dialog.
				SyncMethod_Subject(url_sub);
			} else {
				all_stuff
						.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the subject-teacher listing off the UI thread and hands the text to handler11. The
	 * Handler is built when the Runnable is constructed, on the calling thread, so handleMessage
	 * runs on that thread's looper, the UI thread when called from onCreate.
	 */
	public void SyncMethod_Subject(final String GetUrl) {
		final Thread background = new Thread(new Runnable() {

			// Runs on the background thread once background.start() is called
			public void run() {
				try {
					String url = GetUrl;

					// Trimmed because the URL ends with appended JSON text that may carry
					// surrounding whitespace.
					url = url.trim();
					String SetServerString = all_stuff.fetchResult1(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {

				// A non-empty response goes to the handler under the key "message"; an empty one
				// ends the load with a "Connection Error." dialog.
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

			// Receives the server response from the thread and updates the UI
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("dele", "Result>>" + aResponse);

					try {
						// The server answers "0" when there is no data. This branch dismisses the
						// loading dialog, and no type request is started.
						if (aResponse.equalsIgnoreCase("0")){
							loading.cancel();
						}else {
							// Expects an object holding a "subject_listing" array of entries with
							// "id", "subject", "teacher_id" and "teacherName"; a missing key
							// throws into the catch below.
							JSONObject result = new JSONObject(aResponse);
							JSONArray sub_data = new JSONArray(result.getJSONArray("subject_listing").toString()); 
									
							Log.e("sub_data", ">>"+sub_data);
							list_data_subject = new ArrayList<CommunicationSubjectGetSet>();
							for (int aa = 0; aa < sub_data.length(); aa++) {
								list_data_subject.add(new CommunicationSubjectGetSet(sub_data
												.getJSONObject(aa).getString("id"), sub_data
												.getJSONObject(aa).getString(
														"subject"), sub_data.getJSONObject(
														aa).getString("teacher_id"),sub_data.getJSONObject(
																aa).getString("teacherName")));
							}
							
							// The principal from "pricipal_id" and "pricipal_name" becomes the
							// default recipient, with the subject picker hidden because subjects
							// only matter for teachers.
							com_to_type_list = new ArrayList<ComToTypeGetSet>();
							String p_id = result.getString("pricipal_id");
							String p_name = result.getString("pricipal_name");
							com_to_type_list.add(new ComToTypeGetSet(p_id, "Principal", p_name));
							user_id.add(p_id);
							pepole_txt.setText(p_name);
							sb_lbl.setVisibility(View.GONE);
							sub_txt.setVisibility(View.GONE);
							tea_name.add("Principal");
							to_txt.setText("Principal");
							sub_txt.setText("Select");
							// The progress dialog stays open; the type handler cancels it.
							SyncMethod_ComType(url_ctype);
						}
					} catch (Exception e) {
						// no type request follows, so the dialog is dismissed here
						loading.cancel();
						e.printStackTrace();
					}
					
				}
			};
		});
		background.start();
	}
	

	/**
	 * Shows the subjects as a checkbox list; ticks edit check_id through SubjectAdapter and only
	 * OK turns them into recipients.
	 */
	public void DailogSubject(Context mcontext,
			final ArrayList<CommunicationSubjectGetSet> data_get) {

		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.communication_subject_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView contbtn = (TextView) dialog.findViewById(R.id.contbtn);
			contbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Log.e("click", "ok click");
					// OK copies check_id into final_id, then rebuilds user_id and tea_name from
					// the subjects whose id is confirmed, in list order. With subjects (1, Math,
					// t10, A) and (2, Science, t11, B) and check_id [2], user_id becomes [t11],
					// tea_name [B] and the label reads "1 Selected". A teacher of two checked
					// subjects is added twice.
					if (check_id.size() > 0) {
						user_id = new ArrayList<String>();
						tea_name = new ArrayList<String>();
						final_id = new ArrayList<String>();
						for (int ss = 0; ss < check_id.size(); ss++) {
							final_id.add(check_id.get(ss));
						}
						for (int u = 0; u < data_get.size(); u++) {
							if (final_id.contains(data_get.get(u).getId())) {
								user_id.add(data_get.get(u).getTid());
								tea_name.add(data_get.get(u).getTname());
							}
						}
						String tempdata = user_id.size() + " Selected";
						sub_txt.setText(tempdata);
						// Joins names with ", ", so ["A", "B"] becomes "A, B".
						for (int uu = 0; uu < tea_name.size(); uu++) {
							if (uu == 0) {
								name_teacher = tea_name.get(uu);
							} else {
								name_teacher = name_teacher + ", " + tea_name.get(uu);
							}
						}
						Log.e("name all", ">>" + name_teacher);
						pepole_txt.setText(name_teacher);
						dialog.cancel();
					} else {
						Toast.makeText(mcontext, "Please select subject for parameters.", Toast.LENGTH_LONG).show();
					}
				}
			});
			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
			cancellbl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e("click", "cancel click");
					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);
			sadapter = new SubjectAdapter(mcontext, data_get);
			listview_mon.setAdapter(sadapter);
			sadapter.notifyDataSetChanged();

			// Row clicks do nothing; selection happens only through each row's checkbox icon.
			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same worker-thread and handler pattern as SyncMethod_Subject, for the communication types
	 * that fill com_type_list.
	 */
	public void SyncMethod_ComType(final String GetUrl) {
		final Thread background = new Thread(new Runnable() {

			// Runs on the background thread once background.start() is called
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

			// Receives the server response from the thread and updates the UI
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("type", "Result>>" + aResponse);
					// Cancelled before parsing, so the dialog closes whether the answer is "0", a
					// list or unparseable text.
					loading.cancel();
					try {
						if (!aResponse.equalsIgnoreCase("0")){
							// Expects a top-level JSON array of objects with "id" and
							// "communication_type"; a "0" answer leaves the previous list in
							// place.
							JSONArray result = new JSONArray(aResponse);
							com_type_list = new ArrayList<ComTypeGetSet>();
							for (int aa = 0; aa < result.length(); aa++) {
								com_type_list.add(new ComTypeGetSet(result
												.getJSONObject(aa).getString("id"),
												result.getJSONObject(aa).getString(
														"communication_type")));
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

	
	/**
	 * Lists communication types; picking a row stores its id for the payload and shows its label
	 * on type_txt.
	 */
	public void DailogCType(Context mcontext,
			final ArrayList<ComTypeGetSet> data_get) {

		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ctype_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			
			TextView cancelbtn_ctype = (TextView) dialog.findViewById(R.id.cancelbtn_ctype);
			cancelbtn_ctype.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.cancel();
				}
			});
			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView_ctype);
			ctadapter = new CTypeAdapter(mcontext, data_get);
			listview_mon.setAdapter(ctadapter);
			ctadapter.notifyDataSetChanged();

			listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
					// The position indexes data_get directly because the adapter's getItem returns
					// null.
					selection_type = data_get.get(arg2).getId();
					type_txt.setText(data_get.get(arg2).getCtype());
					dialog.cancel();

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Lists recipient kinds in the same layout as the type dialog. A pick resets check_id, user_id
	 * and tea_name; final_id is not reset, so the subject dialog reopens with the earlier ticks.
	 */
	public void DailogToType(Context mcontext,
			final ArrayList<ComToTypeGetSet> data_get) {

		try {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ctype_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView view = (TextView) dialog.findViewById(R.id.title_lbl);
			TextView cancelbtn_to = (TextView) dialog
					.findViewById(R.id.cancelbtn_ctype);
			cancelbtn_to.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.cancel();
				}
			});
			ListView listview_11 = (ListView) dialog
					.findViewById(R.id.listView_ctype);
			cttadapter = new CToTypeAdapter(mcontext, data_get);
			listview_11.setAdapter(cttadapter);
			cttadapter.notifyDataSetChanged();

			listview_11.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
					p_t = 1;
					check_id = new ArrayList<String>();
					user_id = new ArrayList<String>();
					tea_name = new ArrayList<String>();
					// The "Principal" entry makes the principal the only recipient and hides the
					// subject picker.
					if (data_get.get(arg2).getCtype().equalsIgnoreCase("Principal")) {
						user_id.add(data_get.get(arg2).getId());
						pepole_txt.setText(data_get.get(arg2).getTname());
						sb_lbl.setVisibility(View.GONE);
						sub_txt.setVisibility(View.GONE);
						tea_name.add(data_get.get(arg2).getCtype());
						to_txt.setText(data_get.get(arg2).getCtype());
						sub_txt.setText("Select");
						
					} else {
						// Any other entry shows the subject picker and leaves user_id empty, so
						// sending stays blocked until subjects are confirmed.
						sb_lbl.setVisibility(View.VISIBLE);
						sub_txt.setVisibility(View.VISIBLE);
						pepole_txt.setText("-");
						sub_txt.setText("Select");
						to_txt.setText(data_get.get(arg2).getTname());
					}

					
					dialog.cancel();

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same worker-thread and handler pattern, for the create-message request.
	 */
	public void SyncMethod_SubmitData(final String GetUrl) {
		final Thread background = new Thread(new Runnable() {

			// Runs on the background thread once background.start() is called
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

			// Receives the server response from the thread and updates the UI
			private final Handler handler11 = new Handler() {

				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("submit", "Result>>" + aResponse);
					// Cancelled first, so the screen unblocks on any answer.
					loading.cancel();
					try {
						// Any answer other than "0" counts as success; "0" only closes the
						// progress dialog, with no message shown.
						if (!aResponse.equalsIgnoreCase("0")){
							DailogShowSubmit("Success!", "Message has been sent successfully.", mcontext);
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
	 * The first argument fills title_lbl and the second fills title. The dialog cannot be
	 * dismissed by back or an outside touch, so its continue button is the only way out, opening
	 * InBoxScreen and finishing this screen.
	 */
	public void DailogShowSubmit(String msg, final String titlemsg,final Context mcontext) {

		try  {
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dilogall_all);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setCancelable(false);
			TextView title_one = (TextView) dialog
					.findViewById(R.id.title_lbl);
			title_one.setText(msg);

			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(titlemsg);

			TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
			continuebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					startActivity(new Intent(mcontext, InBoxScreen.class));
					finish();
					dialog.cancel();
				}
			});

			dialog.show();

		} catch (Exception e) {
		}
	}
	/**
	 * Shows each communication type's label in a month_list_row row. getItem returns null and
	 * getItemId 0, so click listeners read the list by position.
	 */
	public class CTypeAdapter extends BaseAdapter {

		Intent msg;

		Context context;

		ArrayList<ComTypeGetSet> Items;

		private LayoutInflater mInflater = null;

		public CTypeAdapter(Context context,
				ArrayList<ComTypeGetSet> Values) {

			// Cache the LayoutInflater to avoid asking for a new one each time.
			this.context = context;
			this.Items = Values;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public int getCount() {
			return Items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup viewgroup) 
		{
			final ViewHolder vh;
			// A holder is tagged onto each newly inflated row; recycled rows reuse theirs, which
			// avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.month_list_row, viewgroup,
						false);
				setViewHolder(convertView);
			}
			vh = (ViewHolder) convertView.getTag();

			try {
				vh.header_title.setText(Items.get(position).getCtype());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private void setViewHolder(View view) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) view.findViewById(R.id.subject_txt);
			view.setTag(vh);
		}

		private class ViewHolder {
			public ImageView icon;

			public TextView header_title;
		}
	}

	/**
	 * Rows carry a subject name and a checkbox icon that toggles the subject's id in the
	 * activity's check_id list.
	 */
	public class SubjectAdapter extends BaseAdapter {

		Intent msg;

		Context context;

		ArrayList<CommunicationSubjectGetSet> Items;

		private LayoutInflater mInflater = null;

		public SubjectAdapter(Context context,
				ArrayList<CommunicationSubjectGetSet> Values) {

			// Cache the LayoutInflater to avoid asking for a new one each time.
			this.context = context;
			this.Items = Values;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public int getCount() {
			return Items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup viewgroup) 
		{
			final ViewHolder vh;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.subject_type_list_row, viewgroup,
						false);
				setViewHolder(convertView);
			}
			vh = (ViewHolder) convertView.getTag();

			try {
				vh.header_title.setText(Items.get(position).getSName());
				// The listener is set on every getView call, so a recycled row's icon acts on the
				// subject now at this position.
				vh.icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Removes the first id matching without regard to case and stops, then
						// shows the empty box.
						if (check_id.contains(Items.get(position).getId())) {
							for (int u = 0; u < check_id.size(); u++) {
								if (check_id.get(u).equalsIgnoreCase(Items.get(position).getId())) {
									check_id.remove(u);
									vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
									break;
								}
							}
						} else {
							check_id.add(Items.get(position).getId());
							vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
						}
					}
				});

				// The icon is redrawn from check_id because a recycled row still shows the
				// previous row's state.
				if (check_id.contains(Items.get(position).getId())) {
					vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
				}else{
					vh.icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private void setViewHolder(View view) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) view.findViewById(R.id.subject_txt);
			vh.icon = (ImageView) view.findViewById(R.id.selection_img);
			view.setTag(vh);
		}

		private class ViewHolder {
			public ImageView icon;

			public TextView header_title;
		}
	}
	
	/**
	 * Same as CTypeAdapter, but over the recipient entries of the "To" dialog.
	 */
	public class CToTypeAdapter extends BaseAdapter {

		Intent msg;

		Context context;

		ArrayList<ComToTypeGetSet> Items;

		private LayoutInflater mInflater = null;

		public CToTypeAdapter(Context context,
				ArrayList<ComToTypeGetSet> Values) {

			// Cache the LayoutInflater to avoid asking for a new one each time.
			this.context = context;
			this.Items = Values;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		public int getCount() {
			return Items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup viewgroup) 
		{
			final ViewHolder vh;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.month_list_row, viewgroup,
						false);
				setViewHolder(convertView);
			}
			vh = (ViewHolder) convertView.getTag();

			try {
				vh.header_title.setText(Items.get(position).getCtype());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private void setViewHolder(View view) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) view.findViewById(R.id.subject_txt);
			view.setTag(vh);
		}

		private class ViewHolder {
			public ImageView icon;

			public TextView header_title;
		}
	}
}
