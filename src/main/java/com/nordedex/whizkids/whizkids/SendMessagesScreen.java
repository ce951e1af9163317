/*
 * Shows the parent's message threads in a paged list, with per-row and select-all check boxes that
 * feed a delete request. onCreate builds a JSON request from the login id and the AppConstant
 * school and student ids, appends its text to a settings URL and loads the first page. Each
 * SyncMethod fetches with fetchResult1 on a background thread and hands the reply to a Handler
 * that updates the views. The raw rows in res_data and the SentMsgThreadGetSet objects in
 * list_data are kept in the same order, so one list position indexes both. Selected conversation
 * ids collect in delete_id, which the adapter, the select-all box and the delete button all read.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.SentMsgThreadGetSet;
import com.nordedex.whizkids.R;
import com.nordedex.whizkids.widget.LoadMoreListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessagesScreen extends Activity {
	Context mcontext;
	GetAllStuff all_stuff;
	Act_TabBar atb;
	Settings mSettings;
	ListView listview;
	ProgressDialog loading;

	/**
	 * Raw JSON rows from the server, kept in step with list_data so row clicks and reply taps can
	 * fetch the original object by list position.
	 */
	JSONArray res_data;

	/**
	 * Row models shown by the adapter; its size is also the offset sent for the next page.
	 */
	ArrayList<SentMsgThreadGetSet> list_data = new ArrayList<SentMsgThreadGetSet>();
	SentMsgSetAdapter adapter;

	ImageView selection_all, delete_btn, back_btn;
	/**
	 * Conversation ids currently checked; sent as the conversation_id array on delete and read by
	 * getView to draw each row's box.
	 */
	ArrayList<String> delete_id = new ArrayList<String>();
	/**
	 * 0 while select-all is off, 1 after it has checked every row; the next tap then clears all
	 * selections.
	 */
	int flag_select = 0;
	TextView no_records;
	LinearLayout top_ll;
	String url_listing;
	/**
	 * Offset for the first page request only; later pages send list_data.size() instead.
	 */
	String offset_size = "0";
	String parent_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_messages_screen);

		mcontext = this;

		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		mSettings = new Settings(mcontext);
		// One dialog is shared by the listing and delete requests and is closed by their handlers
		// or failure paths.
		loading = new ProgressDialog(mcontext);
		delete_id = new ArrayList<String>();

		listview = (ListView) findViewById(R.id.list_data);
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		no_records = (TextView) findViewById(R.id.no_records);

		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete_id = new ArrayList<String>();
				if (delete_id.size() > 0) {
					adapter.notifyDataSetChanged();
				}
				Intent tt = new Intent(mcontext, InBoxScreen.class);
				startActivity(tt);
				finish();
			}
		});

		selection_all = (ImageView) findViewById(R.id.selection_all);
		selection_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// First tap adds every loaded row's id and marks the box; with no rows loaded
				// nothing changes and the flag stays 0. The next tap clears every selection.
				if (flag_select == 0) {
					if (list_data.size() > 0) {
						for (int i = 0; i < list_data.size(); i++) {
							delete_id.add(list_data.get(i).getId());
							selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
						}
						adapter.notifyDataSetChanged();
						flag_select = 1;
					}
				} else {
					delete_id.clear();
					selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
					flag_select = 0;
					adapter.notifyDataSetChanged();
				}

				// The delete button is visible only while at least one id is selected.
				if (delete_id.size() > 0) {
					delete_btn.setVisibility(View.VISIBLE);
				} else {
					delete_btn.setVisibility(View.GONE);
				}

			}
		});

		delete_btn = (ImageView) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					// Builds a one-element array holding {conversation_id: [ids], parent_id}, e.g.
					// [{"conversation_id":["7","9"],"parent_id":"3"}], whose text is appended to
					// the delete URL.
					JSONArray final_send = new JSONArray();
					JSONArray del_id = new JSONArray();
					JSONObject final_obj = new JSONObject();
					for (int dd = 0; dd < delete_id.size(); dd++) {
						del_id.put(delete_id.get(dd));
					}
					
					// The parent id is the "id" field of the stored login JSON; if parsing fails
					// the catch below is reached and no request is sent.
					String parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
					all_stuff.Get_Both_id(mcontext);
					final_obj.put("conversation_id", del_id);
					final_obj.put("parent_id", parent_id);

					final_send.put(final_obj);
					String url_del = mSettings.getSentMsgDelete() + final_send.toString();
					// The dialog is non-cancelable and shown before the thread starts, so the
					// screen stays blocked until the reply handler or a failure closes it.
					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod_SentMsgDelet(url_del);
					} else {
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				try {
					// The position indexes res_data directly, which depends on res_data and
					// list_data sharing order; the chosen object reaches the thread screen through
					// a static field, not the Intent.
					AppConstant.For_InboxThread_obj = res_data.getJSONObject(position);
					Intent tt = new Intent(mcontext, InBoxThreadScreen.class);
					tt.putExtra("come_from", "sentmsg");
					startActivity(tt);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		try {

			// First page request: offset "0" plus school, parent and student ids, appended as JSON
			// text to the listing URL.
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			String parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);
			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id", parent_id);
			final_obj.put("student_id", AppConstant.Student_id);
			final_obj.put("offset", offset_size);

			final_send.put(final_obj);
			url_listing = mSettings.getSentMsgliString() + final_send.toString();

			Log.e("Final url", "" + url_listing);
			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_SentMsglisting(url_listing);
			} else {
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// For Reloading Data
		((LoadMoreListView) listview).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			// Runs when the list is scrolled to its end. The offset is the number of rows already
			// loaded, e.g. 20 rows shown sends "20", so the server returns the rows after them.
			public void onLoadMore() {
				try {
					JSONArray final_send = new JSONArray();
					JSONObject final_obj = new JSONObject();

					String parent_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
					all_stuff.Get_Both_id(mcontext);
					final_obj.put("school_id", AppConstant.School_id);
					final_obj.put("parent_id", parent_id);
					final_obj.put("student_id", AppConstant.Student_id);
					final_obj.put("offset", "" + list_data.size());
					final_send.put(final_obj);
					url_listing = mSettings.getSentMsgliString() + final_send.toString();
					Log.e("Loadmore url", "" + url_listing);
					if (all_stuff.isNetworkAvailable(mcontext)) {
						SyncMethod_SentMsReLoad(url_listing);
					} else {
						((LoadMoreListView) listview).onLoadMoreComplete();
						all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sends the delete URL on a background thread. The reply handler resets the saved badge count
	 * to "0" whatever the reply, then for any reply other than "0" restarts this screen so the
	 * list is reloaded from the server; "0" leaves the screen as it is.
	 */
	public void SyncMethod_SentMsgDelet(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = GetUrl;
					url = url.trim();
					String SetServerString = all_stuff.fetchResult1(url);
					threadMsg(SetServerString);
				} catch (Throwable t) {
					// Any failure in the fetch or while posting the reply closes the dialog
					// without showing a message.
					loading.cancel();
					Log.e("Animation", "Thread  exception " + t);
				}
			}

			private void threadMsg(String msg) {
				// An empty reply closes the dialog and reports a connection error.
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

			// Receives the server response on the UI thread
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();

					try {
						all_stuff.Save_BubbleCount("0", mcontext);
						if (!aResponse.equalsIgnoreCase("0")) {
							Intent tt = new Intent(mcontext, SendMessagesScreen.class);
							startActivity(tt);
							finish();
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
	 * Fetches the first page off the UI thread. handler11 is created when this Runnable is
	 * constructed, on the calling UI thread, so handleMessage runs there and may touch views. A
	 * reply of "0" hides the header row and shows the empty-state text.
	 */
	public void SyncMethod_SentMsglisting(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			@Override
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

			// Receives the server response on the UI thread
			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					// Declared outside the row loop, so a row with neither name key reuses the
					// previous row's name and label, or "" and "To: " for the first row.
					String to_set = "";
					String label_to_set = "To: ";

					try {
						if (aResponse.equalsIgnoreCase("0")) {
							top_ll.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
						} else {
							top_ll.setVisibility(View.VISIBLE);
							no_records.setVisibility(View.GONE);
							// Replaces res_data and list_data wholesale and sets a new adapter,
							// which suits only the first page; later pages are appended by
							// SyncMethod_SentMsReLoad.
							res_data = new JSONArray(aResponse);
							list_data = new ArrayList<SentMsgThreadGetSet>();
							for (int aa = 0; aa < res_data.length(); aa++) {
								// "toName" yields the label "To: " and "fromName" yields "From: ",
								// e.g. {"fromName":"A"} shows "From: " before "A"; toName wins if
								// both are present.
								if (res_data.getJSONObject(aa).has("toName")) {
									to_set = res_data.getJSONObject(aa).getString("toName");
									label_to_set = "To: ";
								} else if (res_data.getJSONObject(aa).has("fromName")) {
									to_set = res_data.getJSONObject(aa).getString("fromName");
									label_to_set = "From: ";
								}
								// Any missing key makes getString throw, and the catch below then
								// skips setting the adapter for the whole page.
								list_data.add(new SentMsgThreadGetSet(res_data.getJSONObject(aa).getString("conversation_id"), to_set, res_data.getJSONObject(aa).getString("subject"),
										res_data.getJSONObject(aa).getString("from_user_id"), res_data.getJSONObject(aa).getString("from_user_entity_id"), res_data.getJSONObject(aa).getString("to_user_id"),
										res_data.getJSONObject(aa).getString("to_user_entity_id"), res_data.getJSONObject(aa).getString("created_at"), label_to_set));
							}
							adapter = new SentMsgSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// After every listing reply, empty or not and even if parsing failed, the
					// badge count is requested again with the same school, parent and student ids.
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
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		});
		background.start();
	}

	/**
	 * Loads the next page and appends it to the current list. The footer is released on every
	 * reply path, success or empty reply, so LoadMoreListView can ask again.
	 */
	public void SyncMethod_SentMsReLoad(final String GetUrl) {
		Thread background = new Thread(new Runnable() {
			@Override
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
					// a failed or empty page ends this load, so scrolling can ask again
					handler11.post(new Runnable() {
						public void run() {
							((LoadMoreListView) listview).onLoadMoreComplete();
						}
					});
				}
			}

			// Receives the server response on the UI thread
			private final Handler handler11 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.e("Load", "ReLoad>>" + aResponse);
					((LoadMoreListView) listview).onLoadMoreComplete();
					// New rows go onto res_data and list_data in the same order, keeping positions
					// aligned; the existing adapter is only told to redraw.
					try {
						// "0" means no further rows, so nothing is appended and only the badge
						// count is refreshed.
						if (!aResponse.equalsIgnoreCase("0")) {
							JSONArray res_data_new = new JSONArray(aResponse);
							for (int aa = 0; aa < res_data_new.length(); aa++) {
								res_data.put(res_data_new.getJSONObject(aa));
							}
							for (int aa = 0; aa < res_data_new.length(); aa++) {
								// Paged rows read toName and get the label "To : ".
								list_data.add(new SentMsgThreadGetSet(res_data_new.getJSONObject(aa).getString("conversation_id"), res_data_new.getJSONObject(aa).getString("toName"), res_data_new
										.getJSONObject(aa).getString("subject"), res_data_new.getJSONObject(aa).getString("from_user_id"), res_data_new.getJSONObject(aa)
										.getString("from_user_entity_id"), res_data_new.getJSONObject(aa).getString("to_user_id"), res_data_new.getJSONObject(aa).getString("to_user_entity_id"),
										res_data_new.getJSONObject(aa).getString("created_at"), "To : "));
							}
							adapter.notifyDataSetChanged();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Same badge refresh as after the first page, run after each extra page.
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
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		});
		background.start();
	}

	/**
	 * Binds list_data rows to sentmsg_row_view, drawing each check box from delete_id and wiring
	 * the select and reply buttons for the row's position.
	 */
	public class SentMsgSetAdapter extends ArrayAdapter<SentMsgThreadGetSet> {
		Intent msg;
		@SuppressWarnings("unused")
		Context context;
		ArrayList<SentMsgThreadGetSet> Items;
		private LayoutInflater mInflater;

		@SuppressWarnings("deprecation")
		public SentMsgSetAdapter(Context context, ArrayList<SentMsgThreadGetSet> Items) {
			super(context, R.layout.sentmsg_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its ViewHolder tag; only freshly inflated rows need
			// setViewHolder.
			View rowView = convertView;
			final ViewHolder vh;
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.sentmsg_row_view, parent, false);
				setViewHolder(rowView);
			}
			vh = (ViewHolder) rowView.getTag();

			try {

				vh.label_set.setText(Items.get(position).getLabel_set());
				vh.header_title.setText(Items.get(position).getTitle());
				vh.sub_title.setText(Items.get(position).getSubTitle());

				// Listeners are set on every bind because a recycled row may now show a different
				// position.
				vh.selection_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							// Saves the first visible position and its pixel offset so
							// setSelectionFromTop keeps the list at the same scroll place after
							// the redraw.
							int index = listview.getFirstVisiblePosition();
							int top = 0;
							View v11 = listview.getChildAt(0);
							if (v11 != null) {
								top = v11.getTop();
							}

							// Toggles the row: a checked id is removed (first match, compared
							// ignoring case), an unchecked one is added.
							if (delete_id.contains(Items.get(position).getId())) {
								for (int d = 0; d < delete_id.size(); d++) {
									if (delete_id.get(d).equalsIgnoreCase(Items.get(position).getId())) {
										delete_id.remove(d);
										vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
										break;
									}
								}
							} else {
								delete_id.add(Items.get(position).getId());
								vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
							}

							adapter.notifyDataSetChanged();
							listview.setSelectionFromTop(index, top);

							if (delete_id.size() > 0) {
								delete_btn.setVisibility(View.VISIBLE);
							} else {
								delete_btn.setVisibility(View.GONE);
							}
							// Keeps the select-all box in step after each single-row toggle.
							check_selection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				vh.replay_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Like a row click, passes res_data's object at this position through
							// a static field, here to the reply screen.
							AppConstant.For_InboxReplay_obj = res_data.getJSONObject(position);
							Intent tt = new Intent(mcontext, InboxReplayScreen.class);
							startActivity(tt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// Box state is redrawn from delete_id on each bind, so a recycled view does not
				// keep another row's check.
				if (delete_id.contains(Items.get(position).getId())) {
					vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
				} else {
					vh.selection_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

		/**
		 * Looks up the row's views once and stores them as the row's tag, so later binds skip
		 * findViewById.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();
			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.label_set = (TextView) rowView.findViewById(R.id.title_lbl);
			vh.selection_img = (ImageView) rowView.findViewById(R.id.selection_img);
			vh.replay_img = (ImageView) rowView.findViewById(R.id.replay_img);
			rowView.setTag(vh);
		}

		private class ViewHolder {
			public TextView header_title, sub_title, label_set;
			public ImageView selection_img;
			public ImageView replay_img;
		}
	}

	/**
	 * Shows select-all as checked only when the number of selected ids equals the number of loaded
	 * rows, e.g. 3 of 3 checked; 2 of 3 shows it unchecked.
	 */
	public void check_selection() {
		if (delete_id.size() == list_data.size()) {
			selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_selected));
		} else {
			selection_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_unselected));
		}
	}
}
