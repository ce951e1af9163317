/*
 * Shows a school's documents in a paged, searchable list inside a right-side drawer layout, and
 * opens a detail screen for documents that have content. onCreate builds the drawer and wires the
 * list, search button and load-more listener, then fires the first page request and a bubble-count
 * request. Each page request runs fetchResult on a background thread and hands the reply to a
 * Handler on the UI thread: SyncMethod_SetData replaces the list, while SyncMethod_ReLoad appends
 * to it. The fields event_array and list_data hold the same rows in the same order, and
 * offset_size holds how many rows are loaded so that the next page starts after them.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.DocsListing;
import com.nordedex.whizkids.R;
import com.nordedex.whizkids.widget.LoadMoreListView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenralDocumentScreen extends Act_TabBar {
	GetAllStuff all_stuff;
	EventsSetAdapter adapter;
	ArrayList<DocsListing> list_data = new ArrayList<DocsListing>();
	ListView listview;
	Settings mSettings;
	ProgressDialog loading;
	String is_first="1";
Context mcontext;
TextView no_records;
	/**
	 * Raw JSON rows from the server, kept index-aligned with list_data so a tapped list position
	 * can fetch its full object for the detail screen.
	 */
	JSONArray event_array=new JSONArray();
	EditText event_txt;
	Button go_btn;
	JSONArray cat_array=new JSONArray();
	JSONArray class_array=new JSONArray();
	/**
	 * offset_size is the row count already shown, sent as the paging offset; it is a string
	 * because it goes straight into the JSON request.
	 */
	String category_name="",class_id_send="",offset_size="0";
	Act_TabBar atb;
	ImageView menuclick;

	/**
	 * Keys for saved instance state; only the active view id is read back in onCreate.
	 */
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";

	private MenuDrawer mMenuDrawer;
	private int mActiveViewId;
	private MenuDrawer right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}


		@SuppressWarnings("deprecation")
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Drawer width on tablets is two thirds of the screen width, e.g. 1200 px gives 1200 - 400
		// = 800 px; on other devices the drawer keeps its own default size.
		int finalwidth=width-(width/3);


		// The drawer is attached and given the screen layout before any findViewById, because the
		// screen's views only exist once mMenuDrawer.setContentView has run.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,Position.END);
		mMenuDrawer.setContentView(R.layout.gernaldocumentscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);
		all_stuff=new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		mSettings=new Settings(mcontext);



		if(all_stuff.isTablet(mcontext)){
			mMenuDrawer.setMenuSize(finalwidth);
		}

		loading = new ProgressDialog(mcontext);

		event_txt=(EditText)findViewById(R.id.event_txt);
		no_records=(TextView)findViewById(R.id.no_records);
		go_btn=(Button)findViewById(R.id.go_btn);

		listview = (ListView) findViewById(R.id.list_data);
		menuclick=(ImageView)findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bottom bar is set up again each time the menu icon is tapped, just before
				// the drawer opens or closes.
				initialize_Controls();
				mMenuDrawer.toggleMenu();

			}
		});

		list_data = new ArrayList<DocsListing>();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {


				try
				{
					// Rows whose doc_count is "0" do nothing on tap, matching the arrow the
					// adapter hides; other rows pass their JSON object through the static
					// AppConstant.Docs_detail before the detail activity starts.
					if(!list_data.get(arg2).getDocs_Count().equalsIgnoreCase("0"))
					{
						AppConstant.Docs_detail = event_array.getJSONObject(arg2);
						startActivity(new Intent(mcontext, GenralDocumentScreenDetail.class));
					}
					else
						return;
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		((LoadMoreListView) listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			public void onLoadMore() {

				// Do the work to load more items at the end of list
				// here


				try {
					// Load-more keeps the current search text, URL-encoded as the search button
					// encodes it.
					Log.e("pull", "pull");
					String event_search = "";

					if (event_txt.getText().toString().trim()
							.equalsIgnoreCase("")) {

						event_search = "";
					} else {

						event_search = event_txt.getText().toString();
					}
					// Get_Both_id runs before the AppConstant ids are read, here and in every
					// other request this screen builds.
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();
					obj_para.put("school_id", AppConstant.School_id);

					// The offset is the number of rows already loaded, so after a first page of 10
					// rows the next request asks from 10.
					obj_para.put("offset", offset_size);
					obj_para.put("division_id", AppConstant.Division_id);
					obj_para.put("class_id", AppConstant.Class_id);

					obj_para.put("document_search", URLEncoder.encode(event_search));

					array_para.put(obj_para);

					// The request is the base URL from Settings with the parameter array's JSON
					// text appended; paging and search use getDocumentGetData, while the first
					// load in onCreate uses getDocumentListing.
					String url_para = mSettings.getDocumentGetData()
							+ array_para.toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						SyncMethod_ReLoad(url_para);
					} else {
						((LoadMoreListView) listview).onLoadMoreComplete();
						// The load-more state has just been closed, so the list does not stay in
						// its loading state while the offline message shows.
						all_stuff.DailogShow("Error!",
								"The Internet connection appears to be offline.",
								mcontext);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		go_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search restarts paging at zero, and SyncMethod_SetData replaces rather
				// than appends, so earlier results are dropped.
				offset_size="0";
				try {
					String event_search = "";
					if (event_txt.getText().toString().trim()
							.equalsIgnoreCase("")) {

						event_search = "";
					} else {

						event_search = event_txt.getText().toString();
					}
					all_stuff.Get_Both_id(mcontext);
					JSONArray array_para = new JSONArray();
					JSONObject obj_para = new JSONObject();

					String categ_id="";
					String event_search_id="";
					categ_id = URLEncoder.encode(category_name);
					if(event_search.equalsIgnoreCase(""))
					{
						event_search_id = "";
					}
					else
					{

						// Only non-empty search text is encoded; an empty search sends an empty
						// string.
						event_search_id = URLEncoder.encode(event_search);
					}

					obj_para.put("school_id", AppConstant.School_id);
					obj_para.put("division_id", AppConstant.Division_id);
					obj_para.put("class_id", AppConstant.Class_id);

					obj_para.put("document_search", event_search_id);
					obj_para.put("offset", offset_size);


					array_para.put(obj_para);

					String url_para = mSettings.getDocumentGetData()
							+ array_para.toString();
					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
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
		// The first page is requested with an empty search and offset "0" as soon as the screen is
		// created, behind a progress dialog the user cannot dismiss.
		try {
			all_stuff.Get_Both_id(mcontext);
			JSONArray array_para = new JSONArray();
			JSONObject obj_para = new JSONObject();
			obj_para.put("school_id", AppConstant.School_id);
			obj_para.put("division_id", AppConstant.Division_id);
			obj_para.put("class_id", AppConstant.Class_id);
			obj_para.put("document_search", "");
			obj_para.put("offset", "0");

			array_para.put(obj_para);

			String url_call = mSettings.getDocumentListing()
					+ array_para.toString();
			Log.e("event", "" + url_call);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_SetData(url_call);
			} else {
				all_stuff
						.DailogShow(
								"Error!",
								"The Internet connection appears to be offline.",
								mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray final_send1 = new JSONArray();
			JSONObject final_obj1 = new JSONObject();
			// The parent id comes from the stored login JSON's "id" field; if that data does not
			// parse or lacks "id", the catch skips only the bubble-count request.
			String parent_id_count = new JSONObject(
					all_stuff.Get_LoginData(mcontext)).getString("id");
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


		super.initialize_Bottombar(14);


	}


	/**
	 * Requests a page and, on reply, replaces event_array, list_data and the adapter wholesale.
	 * The Handler is created on the calling thread, which is the UI thread for every caller here,
	 * so handleMessage may touch views. A reply of "0" means no documents: the list is emptied and
	 * hidden and no_records is shown. Any other reply is parsed as a JSON array of rows with
	 * doc_count, document_title, document_id and document_date, and offset_size becomes the row
	 * count.
	 */
	public void SyncMethod_SetData(final String GetUrl) {

		final Handler handler11 = new Handler() {
			public void handleMessage(Message msg) {
				String aResponse = msg.getData().getString("message");

				Log.e("DOCS DATA", "screen>>" + aResponse);

				// The dialog is closed before parsing, so a malformed reply still dismisses it and
				// only the parse exception is logged.
				loading.cancel();
				try {
					if (aResponse.equalsIgnoreCase("0")) {

						event_array = new JSONArray();
						list_data = new ArrayList<DocsListing>();
						if (list_data.size() > 0)
							list_data.clear();
						adapter = new EventsSetAdapter(mcontext, list_data);
						// update the list view with adapter
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						no_records.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);

					} else {

						no_records.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);

						event_array = new JSONArray(aResponse);
						list_data = new ArrayList<DocsListing>();
						if (list_data.size() > 0)
							list_data.clear();

						for (int aa = 0; aa < event_array.length(); aa++) {
							list_data.add(new DocsListing(
									event_array.getJSONObject(aa).getString(
											"doc_count"),
									event_array.getJSONObject(aa).getString(
											"document_title"),
									event_array.getJSONObject(aa).getString(
											"document_id"), event_array
											.getJSONObject(aa).getString(
													"document_date")));

						}
						adapter = new EventsSetAdapter(mcontext, list_data);
						// update the list view with adapter
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						offset_size = "" + list_data.size();

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		Thread background = new Thread(new Runnable() {
			@SuppressWarnings("finally")
			public void run() {
				try {
					String url = "";
					url = GetUrl;
					url = url.trim();
					// fetchResult blocks until the server answers, which is why it runs on this
					// thread rather than the UI thread.
					final String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
					// just end the background thread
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
					// Messages are sent only for non-empty responses; an empty reply from
					// fetchResult closes the progress dialog and reports a connection error.
					handler11.sendMessage(msgObj);
				} else {
					loading.cancel();
					all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
				}
			}
		});
		background.start();
	}



	/**
	 * Fetches the next page and appends it. Unlike SetData it reuses the existing adapter, so
	 * SetData must have run first to create it; that adapter was built over the same list_data
	 * object, so adding to the list and calling notifyDataSetChanged shows the new rows.
	 */
	public void SyncMethod_ReLoad(final String GetUrl) {



		final Handler handler11 = new Handler() {
			public void handleMessage(Message msg) {
				String aResponse = msg.getData().getString("message");
				Log.e("Load", "RELoad>>" + aResponse);
				((LoadMoreListView) listview).onLoadMoreComplete();
				// Load-more has already been marked complete above, so another page can be
				// requested even when this reply fails to parse.
				try
				{

					// A reply of "0" means no further rows: nothing is appended and offset_size
					// stays the same.
					if (!aResponse.equalsIgnoreCase("0")) {
						JSONArray event_array_new;
						event_array_new = new JSONArray(aResponse);
						for (int aa = 0; aa < event_array_new.length(); aa++) {

							// New JSON objects go onto event_array in the same order as the
							// DocsListing rows below, keeping positions aligned for the item-click
							// lookup.
							event_array.put(event_array_new.getJSONObject(aa));

						}


						for (int aa = 0; aa < event_array_new.length(); aa++) {
							list_data.add(new DocsListing(event_array_new.getJSONObject(aa).getString(
									"doc_count"), event_array_new.getJSONObject(aa).getString(
											"document_title"), event_array_new.getJSONObject(aa).getString(
													"document_id"), event_array_new.getJSONObject(aa).getString(
															"document_date")));

						}
						adapter.notifyDataSetChanged();
						// The offset grows with the loaded rows, e.g. 10 shown plus 10 appended
						// gives "20".
						offset_size = "" + list_data.size();

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		Thread background = new Thread(new Runnable() {
			@SuppressWarnings("finally")
			public void run() {
				try {
					String url = "";
					url = GetUrl;
					url = url.trim();
					final String SetServerString = all_stuff.fetchResult(url);
					threadMsg(SetServerString);

				} catch (Throwable t) {
					// just end the background thread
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
		});
		background.start();

	}




	/**
	 * Renders each DocsListing as a row with an HTML-formatted title, a reformatted date, and an
	 * arrow shown only when the document count is not "0".
	 */
	public class EventsSetAdapter extends ArrayAdapter<DocsListing> {
		Context context;
		ArrayList<DocsListing> Items;
		private LayoutInflater mInflater;
		Intent msg;
		public EventsSetAdapter(Context context, ArrayList<DocsListing> Items) {
			super(context, R.layout.generaldocument_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;

			// reuse views
			if (convertView == null) {
				// Inflated rows get a ViewHolder tag once; recycled rows reuse it, so findViewById
				// runs only when a row is first created.
				rowView = mInflater.inflate(
						R.layout.generaldocument_row_view, parent, false);
				// configure view holder
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}

			ViewHolder vh = (ViewHolder) rowView.getTag();


			// A row whose fields fail to render keeps whatever the recycled view showed before,
			// since the exception is only logged.
			try {
				vh.header_title.setText(Html.fromHtml(Items.get(position)
						.getTitle()));
				vh.from_date.setText(changeDateFormat(Items.get(position)
						.getDocs_date()));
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

		private void setViewHolder(View rowView) {

			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.from_date = (TextView) rowView.findViewById(R.id.date_value);
			// The subtitle is hidden on every inflated row and never filled.
			vh.sub_title.setVisibility(View.GONE);
			vh.arrow = (ImageView)rowView.findViewById(R.id.arrow);

			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title, sub_title, from_date;
			public ImageView arrow;

		}
	}
	/**
	 * Converts a date from yyyy-MM-dd to dd-MMM-yyyy, with the month abbreviated in the default
	 * locale. Text that does not parse returns an empty string, and parsing stops after a matching
	 * prefix, so trailing time text is ignored.
	 */
	public String changeDateFormat(String oldDate) {
		String newDate = "";
		try {

			SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = date_format.parse(oldDate);
			date_format = new SimpleDateFormat("dd-MMM-yyyy");
			newDate = date_format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;

	}

	/**
	 * Waits about one second off the UI thread unless already cancelled, then marks the list's
	 * load-more as complete, whether the task finishes or is cancelled.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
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
}
