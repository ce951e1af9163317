/*
 * Shows a school's resource documents in a paged list, filtered by subject and search text, with a
 * drawer menu at the end edge and the inherited bottom bar. On start it asks for the subject list.
 * When that arrives it fills the subject picker, with fixed All and General entries first, and
 * then fetches the first page of documents. Each of the three sync methods fetches on a background
 * thread and hands the response to a Handler built on the calling thread, which rebuilds or
 * extends list_data and the parallel event_array. offset_size carries the number of rows held, so
 * Go restarts from zero and load-more continues after the last row.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.SchoolResourcesListing;
import com.nordedex.whizkids.GetSet.SchoolResourcesSubjectGetSet;
import com.nordedex.whizkids.R;
import com.nordedex.whizkids.widget.LoadMoreListView;
import com.nordedex.whizkids.widget.LoadMoreListView.OnLoadMoreListener;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolResources extends Act_TabBar {
	ListView listview;
	/**
	 * Rows shown by the document adapter; index i here matches index i of event_array, which the
	 * row click relies on.
	 */
	ArrayList<SchoolResourcesListing> list_data = new ArrayList<SchoolResourcesListing>();
	SchoolResourcesSetAdapter adapter;
	GetAllStuff all_stuff;
	ProgressDialog loading;
	Context mcontext;
	Settings mSettings;
	String is_first = "1";
	EditText event_txt;
	Button go_btn;
	/**
	 * Raw JSON rows from the server in list order: SetData replaces it, ReLoad appends to it, and
	 * a row click reads the object at the tapped position.
	 */
	JSONArray event_array = new JSONArray();
	JSONArray cat_array = new JSONArray();
	JSONArray class_array = new JSONArray();
	String class_id_send = "";
	ImageView menuclick;
	TextView no_records;
	private MenuDrawer mMenuDrawer;
	Act_TabBar atb;
	/**
	 * Number of loaded rows as a string, sent as "offset"; "0" restarts the list, and after two
	 * pages of 10 rows it is "20".
	 */
	String offset_size = "0";
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
	/**
	 * Read back from the saved bundle under STATE_ACTIVE_VIEW_ID when the activity is recreated.
	 */
	private int mActiveViewId;
	private MenuDrawer right;
	TextView Subject_txt;
	SubjectAdapter sadapter;
	/**
	 * Picker entries; empty until the subject fetch returns, then rebuilt with All and General
	 * ahead of the server's subjects.
	 */
	ArrayList<SchoolResourcesSubjectGetSet> list_data_subject = new ArrayList<SchoolResourcesSubjectGetSet>();
	ArrayList<String> user_id = new ArrayList<String>();
	/**
	 * Id of the picked subject, sent as subject_id; "" matches the All entry and the "All" label
	 * set in onCreate.
	 */
	String Subject_id_send = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mcontext = this;

		if (savedInstanceState != null) {

			mActiveViewId = savedInstanceState
					.getInt(STATE_ACTIVE_VIEW_ID);
		}

		// On tablets the drawer takes two thirds of the display width, e.g. 1200 px gives 1200 -
		// 1200/3 = 800.
		Display display = getWindowManager().getDefaultDisplay();
		int padding = display.getWidth();
		int displayWidth = padding;
		int finalwidth = displayWidth - (padding / 3);

		// Content and menu layouts are both handed to the drawer, which slides in from the end
		// edge behind the content.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
				Position.END);

		mMenuDrawer.setContentView(R.layout.school_resources);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		// Draws the inherited bottom bar with 19; the menu button calls it again before each
		// drawer toggle.
		initialize_Controls();

		mSettings = new Settings(mcontext);
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}

		// One dialog is shared by the startup subject fetch, the Go search and the document fetch;
		// each handler or failure path cancels it.
		loading = new ProgressDialog(mcontext);

		event_txt = (EditText) findViewById(R.id.event_txt);
		no_records=(TextView)findViewById(R.id.no_records);
		Subject_txt=(TextView)findViewById(R.id.Subject_txt);
		go_btn = (Button) findViewById(R.id.go_btn);
		listview = (ListView) findViewById(R.id.list_data);

		Subject_txt.setText("All");
		menuclick = (ImageView) findViewById(R.id.menuclick);

		
		menuclick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initialize_Controls();
				mMenuDrawer.toggleMenu();

			}
		});
		
		Subject_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker uses list_data_subject as it stands when tapped, so before the
				// subject fetch returns it lists nothing.
				DailogSubject(mcontext,list_data_subject);
			}
		});
		list_data = new ArrayList<SchoolResourcesListing>();

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Only documents with attachments open the detail screen
					if(!list_data.get(position).getDocs_Count().equalsIgnoreCase("0"))
					{
					// The tapped position indexes event_array directly, which works because both
					// lists are filled in the same order.
					AppConstant.Docs_detail = event_array
							.getJSONObject((position));

					Intent i = new Intent(mcontext,
							SchoolResourcesDetailScreen.class);
					startActivity(i);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		((LoadMoreListView) listview)
				.setOnLoadMoreListener(new OnLoadMoreListener() {
					// Requests the next page from offset_size with the current search text and
					// subject; without a network it ends the load-more state first so the list can
					// ask again later.
					public void onLoadMore() {

						try {

							Log.e("pull", "pull");

							String event_search = "";
							if ((event_txt.getText().toString().trim())
									.equalsIgnoreCase("")) {
								event_search = "";
							} else {
								event_search = event_txt.getText().toString();
							}

							all_stuff.Get_Both_id(mcontext);

							JSONArray array_para = new JSONArray();
							JSONObject obj_para = new JSONObject();
							obj_para.put("school_id", AppConstant.School_id);
							obj_para.put("offset", offset_size);
							obj_para.put("division_id", AppConstant.Division_id);
							obj_para.put("class_id", AppConstant.Class_id);
							obj_para.put("subject_id", Subject_id_send);
							// encoded as the search button encodes it
							obj_para.put("document_search", URLEncoder.encode(event_search));
							array_para.put(obj_para);

							String url_para = mSettings
									.getSchoolResourcesGetData()
									+ array_para.toString();
							if (all_stuff.isNetworkAvailable(mcontext)) {
								// No progress dialog here; ReLoad's handler ends the load-more
								// state when a response or an empty result comes back.
								SyncMethod_ReLoad(url_para);

							} else {

								((LoadMoreListView) listview).onLoadMoreComplete();
								all_stuff
										.DailogShow(
												"Error!",
												"The Internet connection appears to be offline.",
												mcontext);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		go_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Go starts a fresh result set, so the offset returns to "0" and SetData replaces
				// the list rather than appending.
				offset_size="0";
				try {

					String doc_search = "";
					if ((event_txt.getText().toString().trim())
							.equalsIgnoreCase("")) {
						doc_search = "";
					} else {
						doc_search = event_txt.getText().toString();

					}
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();
					String es="";
					// The search text is URL-encoded, here and on load-more, because it is joined
					// into the request URL; the first request after the subjects sends it empty.
					if(!doc_search.equalsIgnoreCase(""))
					{
					 es=URLEncoder.encode(doc_search);
					}
					obj_para.put("school_id", AppConstant.School_id);
					obj_para.put("division_id", AppConstant.Division_id);
					obj_para.put("class_id", AppConstant.Class_id);
					obj_para.put("document_search", es);
					obj_para.put("subject_id", Subject_id_send);				
					obj_para.put("offset",offset_size);
					
					array_para.put(obj_para);
					String url_para = mSettings.getSchoolResourcesGetData()
							+ array_para.toString();

					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						// The dialog stays up until SetData's handler or its error path cancels
						// it.
						loading.show();
						SyncMethod_SetData(url_para);
					} else {
						all_stuff.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Startup chain: subjects are fetched first and their handler then requests the first
		// document page, so documents only load once subjects come back as a non-empty array.
		try
        {
		JSONArray final_send = new JSONArray();
		JSONObject final_obj = new JSONObject();
		// If the login data is not JSON or lacks an id this throws, and the catch skips both the
		// subject request and the document fetch it leads to.
		new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
		all_stuff.Get_Both_id(mcontext);
		final_obj.put("class_id", AppConstant.Class_id);
		final_obj.put("school_id", AppConstant.School_id);
		final_send.put(final_obj);
		String url_sub = mSettings.getSchoolResourcesSubjectGetData()+final_send.toString();
		if (all_stuff.isNetworkAvailable(mcontext)) 
		 {
			loading.setMessage("\tLoading...");
			loading.setCanceledOnTouchOutside(false);
			loading.setCancelable(false);
			loading.show();
			SyncMethod_Subject(url_sub);
		 }
		 else
		 {
			 all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
		 }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
		
		// A separate try, so a failure in the subject request does not stop the badge count
		// request, which sends school, parent (the login id) and student ids.
		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();
			String parent_id_count = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj1.put("school_id", AppConstant.School_id);
			final_obj1.put("parent_id", parent_id_count);
			final_obj1.put("student_id", AppConstant.Student_id);
			final_send1.put(final_obj1);
			String url_bubble = mSettings.getBubbleCount();
			all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize_Controls() {

		super.initialize_Bottombar(19);

	}

	/**
	 * Fetches one page of documents off the UI thread and replaces the list with it. The handler
	 * is a field of the Runnable, so it is built on the thread that calls this method (the Go
	 * button or the subject handler) and handleMessage runs there.
	 */
	public void SyncMethod_SetData(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);

					// Pass the server response to the handler
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// A fetch that throws only closes the dialog; the list keeps what it showed
					// before.
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				// Empty responses send no handler message; they close the loading dialog and
				// report a connection error.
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

			// Handler to Show the Final Result of the Process - The values of
			// Server Response
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					// Get message from thread
					String aResponse = msg.getData().getString("message");

					Log.e("DOCS DATA", "screen>>" + aResponse);
					loading.cancel();

					try {

						// Both "0" and "[]" mean no documents: the no-records text shows and the
						// list is emptied and hidden.
						if (!aResponse.equalsIgnoreCase("0")
								&& !aResponse.equalsIgnoreCase("[]")) {
							no_records.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							// Replaced together with list_data below so that row positions and
							// JSON objects stay aligned.
							event_array = new JSONArray(aResponse);

							// A new list each time, so the clear below never finds rows; the
							// previous adapter is dropped for a new one.
							list_data = new ArrayList<SchoolResourcesListing>();

							if (list_data.size() > 0) {
								list_data.clear();
							}
										
							for (int aa = 0; aa < event_array.length(); aa++) {
								list_data
										.add(new SchoolResourcesListing(
												event_array.getJSONObject(aa)
														.getString("doc_count"),
												event_array.getJSONObject(aa)
														.getString("document_title"),
												event_array.getJSONObject(aa)
														.getString(
																"document_id"),
												event_array.getJSONObject(aa)
														.getString(
																"document_date")));

							}

							// This adapter wraps this exact list_data object; ReLoad appends to
							// the same object and only notifies.
							adapter = new SchoolResourcesSetAdapter(mcontext,
									list_data);

							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							// E.g. 10 rows received gives "10", so the next load-more asks from
							// row 10.
							offset_size = list_data.size() + "";

						} else {
							no_records.setVisibility(View.VISIBLE);
							// Emptied together with list_data so a later append or tap cannot mix
							// old JSON with new rows.
							event_array = new JSONArray();
							list_data = new ArrayList<SchoolResourcesListing>();

							if (list_data.size() > 0) {
								list_data.clear();
							}

							adapter = new SchoolResourcesSetAdapter(mcontext,
									list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							listview.setVisibility(View.GONE);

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
	 * Fetches the next page and appends it to event_array and list_data in the same order, then
	 * notifies the adapter SetData created.
	 */
	public void SyncMethod_ReLoad(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult(url);

					// Pass the server response to the handler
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
					// a failed or empty page ends this load, so scrolling can ask again
					handler11.post(new Runnable() {
						public void run() {
							((LoadMoreListView) listview).onLoadMoreComplete();
						}
					});
				}
			}

			// Handler that appends the next page of results to the list
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					// Get message from thread
					String aResponse = msg.getData().getString("message");

					Log.e("Load", "RELoad>>" + aResponse);

					((LoadMoreListView) listview).onLoadMoreComplete();

					try {

						// Only "0" is skipped; "[]" parses to an empty array, appends nothing and
						// leaves offset_size unchanged.
						if (!aResponse.equalsIgnoreCase("0")) {

							JSONArray event_array_new = new JSONArray(aResponse);

							for (int aa = 0; aa < event_array_new.length(); aa++) {
								event_array.put(event_array_new.getJSONObject(aa));
							}

							for (int aa = 0; aa < event_array_new.length(); aa++) {
								list_data
										.add(new SchoolResourcesListing(
												event_array_new.getJSONObject(
														aa)
														.getString("doc_count"),
												event_array_new.getJSONObject(
														aa).getString(
														"document_title"),
												event_array_new.getJSONObject(
														aa).getString(
														"document_id"),
												event_array_new.getJSONObject(
														aa).getString(
														"document_date")));

							}

							// No new adapter is set; the existing one sees the appended rows
							// because it wraps the same list_data.
							adapter.notifyDataSetChanged();

							// E.g. 10 rows held plus 10 appended gives "20" for the next request.
							offset_size = list_data.size() + "";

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
	 * Turns a "yyyy-MM-dd" string into "dd-MMM-yyyy", with the month name in the default locale;
	 * if parsing fails it returns "" and the row shows no date.
	 */
	public String changeDateFormat(String oldDate) {

		String newDate = "";

		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

		try {

			Date date = date_format.parse(oldDate);

			SimpleDateFormat date_format1 = new SimpleDateFormat("dd-MMM-yyyy");

			newDate = date_format1.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}

	/**
	 * Waits about a second off the UI thread, then ends the list's load-more state, on completion
	 * or on cancel.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// Simulates a background job.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			((LoadMoreListView) listview).onLoadMoreComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			((LoadMoreListView) listview).onLoadMoreComplete();
		}
	}

	/**
	 * Document rows: the title is rendered from HTML, the date is reformatted, and the arrow shows
	 * only when doc_count isn't "0", the same rule that lets a row open the detail screen.
	 */
	public class SchoolResourcesSetAdapter extends
			ArrayAdapter<SchoolResourcesListing> {
		Context context;
		ArrayList<SchoolResourcesListing> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public SchoolResourcesSetAdapter(Context context, ArrayList<SchoolResourcesListing> Items) {
			super(context, R.layout.generaldocument_row_view,Items);
			this.context = context;

			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			View rowView = convertView;

			// A row is inflated only when no recycled view is offered; its holder is tagged on the
			// view so recycled rows skip the lookups.
			if (rowView == null) {

				// Get a new instance of the row layout view
				rowView = mInflater.inflate(
						R.layout.generaldocument_row_view, parent, false);

				// Hold the view objects in an object,
				// so they don't need to be re-fetched
				setViewHolder(rowView);

			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				// Html.fromHtml renders tags and entities in the title as styled text rather than
				// raw markup.
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getTitle()));
				vh.from_date.setText(changeDateFormat(Items.get(position)
						.getDocs_date()));
				
	      		// Both branches set visibility, so a recycled row never keeps the arrow state of
	      		// the document it showed before.
	      		if(Items.get(position).getDocs_Count().equalsIgnoreCase("0"))
	      		{
	      			vh.arrow.setVisibility(View.GONE);
	      		}
	      		else
	      		{
	      			vh.arrow.setVisibility(View.VISIBLE);
	      		}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * initializing holder
		 * 
		 * @param rowView
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.from_date = (TextView) rowView.findViewById(R.id.date_value);

			// The subtitle is hidden once when the row is created, and getView never shows it
			// again.
			vh.sub_title.setVisibility(View.GONE);
			vh.arrow=(ImageView) rowView.findViewById(R.id.arrow);

			rowView.setTag(vh);

		}

		/**
		 * holder class
		 */
		private class ViewHolder {
			public TextView header_title, sub_title, from_date;
			public ImageView arrow;
		}
	}
	/**
	 * Fetches subjects with fetchResult1 and builds the picker, then chains the first document
	 * fetch with offset "0", an empty search and the current Subject_id_send. The loading dialog
	 * stays open across the chain until SetData's handler cancels it.
	 */
	public void SyncMethod_Subject(final String GetUrl) {

		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult1(url);

					// Pass the server response to the handler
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

			// Handler that fills the subject list and then loads the documents
			private final Handler handler11 = new Handler() {
				public void handleMessage(Message msg) {
					// Get message from thread
					String aResponse = msg.getData().getString("message");
					Log.e("dele", "Result>>" + aResponse);
					try {
						if ((!aResponse.equalsIgnoreCase("0")) && (!aResponse.equalsIgnoreCase("[]"))) {

							JSONArray sub_data = new JSONArray(aResponse);
							Log.e("sub_data", ">>" + sub_data);
							list_data_subject = new ArrayList<SchoolResourcesSubjectGetSet>();
							// Fixed entries come first: All sends "" as subject_id and General
							// sends "general"; the server's subjects follow in response order.
							list_data_subject.add(new SchoolResourcesSubjectGetSet("", "All"));
							list_data_subject.add(new SchoolResourcesSubjectGetSet("general", "General"));
							
							for (int aa = 0; aa < sub_data.length(); aa++) {
								list_data_subject.add(new SchoolResourcesSubjectGetSet(sub_data.getJSONObject(aa)
										.getString("subject_id"), sub_data.getJSONObject(aa).getString("subject")));

							}
							try {

								String doc_search = "";
								

								JSONArray array_para = new JSONArray();
								JSONObject obj_para = new JSONObject();								
								obj_para.put("school_id", AppConstant.School_id);
								obj_para.put("division_id", AppConstant.Division_id);
								obj_para.put("class_id", AppConstant.Class_id);
								obj_para.put("document_search", doc_search);
								obj_para.put("subject_id", Subject_id_send);				
								obj_para.put("offset","0");
								
								array_para.put(obj_para);
								String url_call = mSettings.getSchoolResourcesGetData()
										+ array_para.toString();
								Log.e("event", "" + url_call);
								// SetData would cancel the dialog itself, so only this offline
								// branch has to close it here.
								if (all_stuff.isNetworkAvailable(mcontext)) {
									SyncMethod_SetData(url_call);
								} else {
									loading.cancel();
									all_stuff.DailogShow("Error!",
											"The Internet connection appears to be offline.", mcontext);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						else
						{
							// With no subjects, no document request is made; the no-records text
							// shows and the dialog closes.
							no_records.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							loading.cancel();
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
	 * Picker rows show each subject's name; the count follows Items, and DailogSubject reads the
	 * picked entry from its own list by position.
	 */
	public class SubjectAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<SchoolResourcesSubjectGetSet> Items;
		private LayoutInflater mInflater;
		Intent msg;

		public SubjectAdapter(Context context, ArrayList<SchoolResourcesSubjectGetSet> Items)
		{
			this.context = context;

			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		
		
		@Override
		public int getCount()
		{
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			View rowView = convertView;

			if (rowView == null) {

				// Get a new instance of the row layout view
				rowView = mInflater.inflate(
						R.layout.subject_list_row, parent, false);

				// Hold the view objects in an object,
				// so they don't need to be re-fetched
				setViewHolder(rowView);

			}

			ViewHolder vh = (ViewHolder) rowView.getTag();

			try {

				vh.header_title.setText(Items.get(position)
						.getSubjectName());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * initializing holder
		 * 
		 * @param rowView
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);

			rowView.setTag(vh);

		}

		/**
		 * holder class
		 */
		private class ViewHolder {
			public TextView header_title;
		}
   }

	/**
	 * Shows a borderless, centred, full-width dialog listing data_get. Picking an entry sets the
	 * label and Subject_id_send and closes the dialog without fetching, so the new subject applies
	 * on the next Go or load-more.
	 */
	public void DailogSubject(Context mcontext,final ArrayList<SchoolResourcesSubjectGetSet> data_get) {
		try {
		
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.schoolresources_subjectlayout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A transparent window background, so only the layout's own background shows around
			// the list.
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);

			cancellbl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("click", "cancel click");
					dialog.cancel();
				}
			});

			ListView listview_mon = (ListView) dialog
					.findViewById(R.id.listView1);
			sadapter = new SubjectAdapter(mcontext, data_get);
			listview_mon.setAdapter(sadapter);
			sadapter.notifyDataSetChanged();

			listview_mon.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Subject_txt.setText(data_get.get(position).getSubjectName());
					Subject_id_send = data_get.get(position).getSubjectid();
					dialog.cancel();

				}
			});

			
			

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
