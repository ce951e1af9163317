/*
 * An Android inbox screen that fetches the user's message conversations from a server and shows
 * them in a paging list inside a menu drawer. Each request appends a JSON array holding one object
 * to a settings URL, fetches it on a background thread and passes the text to a Handler, which
 * updates the views on the UI thread. The list rows in list_data and the raw objects in res_data
 * are filled in the same order, so a row position also indexes the JSON. Ticked conversation ids
 * gather in delete_id; deleting sends them to the server and then restarts the screen. The adapter
 * only exists once the first listing response has been parsed.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.GetSet.InBoxGetSet;
import com.nordedex.whizkids.R;
import com.nordedex.whizkids.widget.LoadMoreListView;
import com.nordedex.whizkids.widget.LoadMoreListView.OnLoadMoreListener;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InBoxScreen extends Act_TabBar {
	private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
	/**
	 * Bundle key read in onCreate to restore mActiveViewId.
	 */
	private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer"
			+ ".samples.WindowSample.activeViewId";
	InboxSetAdapter adapter;
	/**
	 * Rows behind the adapter: replaced wholesale by a full listing and appended to by each
	 * load-more page.
	 */
	ArrayList<InBoxGetSet> list_data = new ArrayList<InBoxGetSet>();
	/**
	 * Conversation ids ticked for deletion; check_selection compares its size to list_data.
	 */
	ArrayList<String> delete_id = new ArrayList<String>();
	ListView listview;
	ImageView delete_btn, btn_image_sentmsg, compose_btn, selection_all,
			menuclick;
	ProgressDialog loading;
	/**
	 * Select-all toggle state: 0 means off, 1 means every row is ticked.
	 */
	int flag_select = 0;
	GetAllStuff all_stuff;
	Context mcontext;
	Act_TabBar atb;
	TextView no_records;
	private MenuDrawer mMenuDrawer;
	Settings mSettings;
	private int mActiveViewId;
	private MenuDrawer right;
	LinearLayout top_ll;
	/**
	 * Raw response objects in row order; row taps and reply taps read them by position.
	 */
	JSONArray res_data;
	String parent_id, url_listing;
	/**
	 * Offset sent with the first page request, so listing starts at the first conversation.
	 */
	String offset_size = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		if (savedInstanceState != null) {
			mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
		}

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// The drawer width on tablets is two thirds of the screen, cut by integer division: width
		// 1000 gives 1000 - 333 = 667.
		int finalwidth = width - (width / 3);
		// The content layout goes in through the drawer, so this must come before the findViewById
		// calls below or they would not find the inbox views.
		mMenuDrawer = MenuDrawer.attach(this, Type.BEHIND, Position.END);
		mMenuDrawer.setContentView(R.layout.inboxscreen);
		mMenuDrawer.setMenuView(R.layout.drawer_layout);

		all_stuff = new GetAllStuff();
		atb = new Act_TabBar();
		initialize_Controls();
		mSettings = new Settings(mcontext);
		if (all_stuff.isTablet(mcontext)) {
			mMenuDrawer.setMenuSize(finalwidth);
		}
		loading = new ProgressDialog(mcontext);
		delete_id = new ArrayList<String>();
		listview = (ListView) findViewById(R.id.list_data);
		top_ll = (LinearLayout) findViewById(R.id.top_ll);
		no_records = (TextView) findViewById(R.id.no_records);
		compose_btn = (ImageView) findViewById(R.id.compose_btn);
		btn_image_sentmsg = (ImageView) findViewById(R.id.image_sentmsg);
		// Opening the compose screen clears the selection and finishes this activity rather than
		// leaving it on the back stack.
		compose_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				delete_id = new ArrayList<String>();
				if (delete_id.size() > 0) {
					adapter.notifyDataSetChanged();
				}
				Intent brain = new Intent(mcontext, CommunicationScreen.class);
				startActivity(brain);
				finish();
			}
		});
		btn_image_sentmsg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				delete_id = new ArrayList<String>();
				if (delete_id.size() > 0) {
					adapter.notifyDataSetChanged();
				}
				Intent brain = new Intent(mcontext, SendMessagesScreen.class);
				startActivity(brain);
				finish();
			}
		});
		selection_all = (ImageView) findViewById(R.id.selection_all);
		selection_all.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Selecting all first drops the rows ticked one by one, so each id is held once.
				if (flag_select == 0) {
					// With an empty list nothing is ticked and flag_select stays 0.
					if (list_data.size() > 0) {
						delete_id.clear();
						for (int i = 0; i < list_data.size(); i++) {
							delete_id.add(list_data.get(i).getId());
							selection_all
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.box_selected));
						}
						adapter.notifyDataSetChanged();
						flag_select = 1;
					}
				} else {
					delete_id.clear();
					selection_all.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_unselected));
					flag_select = 0;
					adapter.notifyDataSetChanged();
				}

				// Either the menu icon or the delete icon shows, never both: delete appears only
				// while at least one row is ticked.
				if (delete_id.size() > 0) {
					menuclick.setVisibility(View.GONE);
					delete_btn.setVisibility(View.VISIBLE);
				} else {
					menuclick.setVisibility(View.VISIBLE);
					delete_btn.setVisibility(View.GONE);
				}
			}
		});
		menuclick = (ImageView) findViewById(R.id.menuclick);
		menuclick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the bottom bar before opening or closing the side menu.
				initialize_Controls();
				mMenuDrawer.toggleMenu();

			}
		});
		delete_btn = (ImageView) findViewById(R.id.delete_btn);
		// Builds a URL from the delete endpoint plus a JSON array holding one object with the
		// ticked ids and the parent id, such as ids "12" and "15" giving
		// [{"conversation_id":["12","15"],"parent_id":...}].
		delete_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					JSONArray final_send = new JSONArray();
					JSONArray del_id = new JSONArray();

					JSONObject final_obj = new JSONObject();
					for (int dd = 0; dd < delete_id.size(); dd++) {
						del_id.put(delete_id.get(dd));
					}
					JSONObject getdata = new JSONObject(
							all_stuff.Get_LoginData(mcontext));
					// The parent id is the "id" field of the stored login JSON; if it cannot be
					// parsed, the catch below swallows the error and no request is sent.
					String parent_id = getdata.getString("id");
					all_stuff.Get_Both_id(mcontext);
					final_obj.put("conversation_id", del_id);
					final_obj.put("parent_id", parent_id);

					final_send.put(final_obj);

					String url_del = mSettings.getInboxDelete()
							+ final_send.toString();
					// The progress dialog cannot be dismissed by the user; it stays up until the
					// delete handler or an error path cancels it.
					if (all_stuff.isNetworkAvailable(mcontext)) {
						loading.setMessage("\tLoading...");
						loading.setCanceledOnTouchOutside(false);
						loading.setCancelable(false);
						loading.show();
						SyncMethod_InboxDelet(url_del);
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
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					// The tapped row's object is handed to the thread screen through a static
					// field, relying on res_data and the rows sharing their order.
					AppConstant.For_InboxThread_obj = res_data.getJSONObject(arg2);
					Intent tt = new Intent(mcontext, InBoxThreadScreen.class);
					tt.putExtra("come_from", "inbox");
					startActivity(tt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// First page request: school, parent and student ids, offset "0" and the API base URL,
		// serialised and appended to the listing endpoint.
		try {
			JSONArray final_send = new JSONArray();
			JSONObject final_obj = new JSONObject();
			String parent_id = new JSONObject(
					all_stuff.Get_LoginData(mcontext)).getString("id");
			all_stuff.Get_Both_id(mcontext);

			final_obj.put("school_id", AppConstant.School_id);
			final_obj.put("parent_id", parent_id);
			final_obj.put("student_id", AppConstant.Student_id);
			final_obj.put("offset", offset_size);
			final_obj.put("base_url", mSettings.getApiTypeBase());

			final_send.put(final_obj);
			url_listing = mSettings.getInboxliString()
					+ final_send.toString();
			String url_listing1 = url_listing;
			Log.e("Final url", "" + url_listing);

			if (all_stuff.isNetworkAvailable(mcontext)) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_Inboxlisting(url_listing);
			} else {
				all_stuff.DailogShow("Error!",
						"The Internet connection appears to be offline.",
						mcontext);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		((LoadMoreListView) listview)
				.setOnLoadMoreListener(new OnLoadMoreListener() {
					// Fetches the next page whose offset is the row count so far: with 20 rows
					// loaded, the request carries offset "20".
					public void onLoadMore() {
						try {
							JSONArray final_send = new JSONArray();
							JSONObject final_obj = new JSONObject();

							String parent_id = new JSONObject(all_stuff
									.Get_LoginData(mcontext)).getString("id");
							all_stuff.Get_Both_id(mcontext);

							final_obj.put("school_id", AppConstant.School_id);
							final_obj.put("parent_id", parent_id);
							final_obj.put("student_id", AppConstant.Student_id);
							// next page starts after the rows already loaded
							final_obj.put("offset", "" + list_data.size());
							final_send.put(final_obj);
							url_listing = mSettings.getInboxliString()
									+ final_send.toString();

							Log.e("Loadmore url", "" + url_listing);

							// Without a network the load-more state is ended at once, so a later
							// scroll can trigger it again.
							if (all_stuff.isNetworkAvailable(mcontext)) {
								SyncMethod_ReLoad(url_listing);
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
	}

	private void initialize_Controls() {
		// Sets up the shared bottom bar with the value 11.
		super.initialize_Bottombar(11);
	}

	/**
	 * Adapter over the inbox rows. Each row shows a label, a name and a subject, plus a tick box
	 * and a reply icon.
	 */
	public class InboxSetAdapter extends ArrayAdapter<InBoxGetSet> {
		Context context;
		Intent msg;
		ArrayList<InBoxGetSet> Items;
		private LayoutInflater mInflater;

		public InboxSetAdapter(Context context, ArrayList<InBoxGetSet> Items) {
			super(context, R.layout.inbox_row_view, Items);
			this.context = context;
			this.Items = Items;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = null;
			ViewHolder vh;
			// A new row gets its views looked up once and stored as its tag; a recycled row reuses
			// that holder.
			if (convertView == null) {
				rowView = mInflater.inflate(R.layout.inbox_row_view, parent,
						false);
				setViewHolder(rowView);
			} else {
				rowView = convertView;
			}
			vh = (ViewHolder) rowView.getTag();
			try {
				vh.label_set.setText(Items.get(position).getLabel_set());
				vh.header_title.setText(Items.get(position).getTitle());
				vh.sub_title.setText(Items.get(position).getSubTitle());
				// A new listener is set on each bind so that it captures this row's current
				// position.
				vh.selection_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// keep the scroll position across the refresh
							int index = listview.getFirstVisiblePosition();
							View v1 = listview.getChildAt(0);
							int top = (v1 == null) ? 0 : v1.getTop();
							// Toggles this row's id: if the id is held, the first case-insensitive
							// match is removed, otherwise it is added.
							if (delete_id.contains(Items.get(position).getId())) {
								for (int d = 0; d < delete_id.size(); d++) {
									if (delete_id.get(d).equalsIgnoreCase(
											Items.get(position).getId())) {
										delete_id.remove(d);
										vh.selection_img
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.box_unselected));
										break;
									}
								}
							} else {
								delete_id.add(Items.get(position).getId());
								vh.selection_img
										.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.box_selected));
							}
							// Refreshing the list can move the scroll, so the first visible index
							// and its pixel offset are put back afterwards.
							adapter.notifyDataSetChanged();
							listview.setSelectionFromTop(index, top);
							if (delete_id.size() > 0) {
								menuclick.setVisibility(View.GONE);
								delete_btn.setVisibility(View.VISIBLE);
							} else {
								menuclick.setVisibility(View.VISIBLE);
								delete_btn.setVisibility(View.GONE);
							}
							// Keeps the select-all icon in step after a single row changes.
							check_selection();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				vh.replay_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Passes this row's raw JSON to the reply screen through a static
							// field.
							AppConstant.For_InboxReplay_obj = res_data
									.getJSONObject(position);
							Intent tt = new Intent(mcontext,
									InboxReplayScreen.class);
							startActivity(tt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// A recycled row may still show another row's tick, so the box is always reset
				// from delete_id.
				if (delete_id.contains(Items.get(position).getId())) {
					vh.selection_img.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_selected));
				} else {
					vh.selection_img.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.box_unselected));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rowView;
		}

		/**
		 * Looks up the row's five views once and attaches them as the row's tag for getView to
		 * reuse.
		 */
		private void setViewHolder(View rowView) {
			ViewHolder vh = new ViewHolder();

			vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
			vh.sub_title = (TextView) rowView.findViewById(R.id.sub_title_txt);
			vh.label_set = (TextView) rowView.findViewById(R.id.title_lbl);
			vh.selection_img = (ImageView) rowView
					.findViewById(R.id.selection_img);
			vh.replay_img = (ImageView) rowView.findViewById(R.id.replay_img);

			rowView.setTag(vh);
		}

		/**
		 * Holds one row's views so rebinding avoids repeated findViewById.
		 */
		private class ViewHolder {
			public TextView header_title, sub_title, label_set;
			public ImageView selection_img, replay_img;
		}
	}

	public void SyncMethod_Inboxlisting(final String GetUrl) {
		// handler11 is a field of this Runnable, so it is created on the calling thread; called
		// from onCreate, handleMessage therefore runs on the UI thread.
		final Thread background = new Thread(new Runnable() {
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
				// An empty response cancels the dialog and reports a connection error instead of
				// being parsed.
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
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						// the server answers "0" when there are no messages
						if (aResponse.equalsIgnoreCase("0")) {
							// The header row is hidden and the empty-inbox text is shown.
							top_ll.setVisibility(View.GONE);
							no_records.setVisibility(View.VISIBLE);
						} else {
							top_ll.setVisibility(View.VISIBLE);
							no_records.setVisibility(View.GONE);

							// A full listing replaces both res_data and list_data, dropping any
							// rows loaded by paging.
							res_data = new JSONArray(aResponse);
							list_data = new ArrayList<InBoxGetSet>();
							String lbl = "From: ";
							String name = "";
							for (int aa = 0; aa < res_data.length(); aa++) {
								// Sent items carry toName and get "To : ", received ones carry
								// fromName and get "From: "; if a row has neither, name and lbl
								// keep the previous row's values.
								if (res_data.getJSONObject(aa).has("toName")) {
									name = res_data.getJSONObject(aa)
											.getString("toName");
									lbl = "To : ";
								} else if (res_data.getJSONObject(aa).has(
										"fromName")) {
									name = res_data.getJSONObject(aa)
											.getString("fromName");
									lbl = "From: ";
								}
								// Every row needs conversation_id, subject, both user ids, both
								// entity ids and created_at; a missing key throws, ends the loop,
								// and the adapter is not rebuilt for this response.
								list_data.add(new InBoxGetSet(res_data
										.getJSONObject(aa).getString(
												"conversation_id"), name, res_data
										.getJSONObject(aa).getString("subject"), res_data
										.getJSONObject(aa).getString(
												"from_user_id"), res_data
										.getJSONObject(aa).getString(
												"from_user_entity_id"), res_data
										.getJSONObject(aa).getString(
												"to_user_id"), res_data
										.getJSONObject(aa).getString(
												"to_user_entity_id"), res_data
										.getJSONObject(aa).getString(
												"created_at"), lbl));
							}
							// The new adapter wraps the same list_data object that load-more later
							// appends to.
							adapter = new InboxSetAdapter(mcontext, list_data);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The unread count is requested after every listing, even when parsing failed,
					// because it has its own try.
					try {
						JSONArray final_send1 = new JSONArray();
						JSONObject final_obj1 = new JSONObject();

						JSONObject getdata11 = new JSONObject(
								all_stuff.Get_LoginData(mcontext));
						String parent_id_count = getdata11.getString("id");
						all_stuff.Get_Both_id(mcontext);

						final_obj1.put("school_id", AppConstant.School_id);
						final_obj1.put("parent_id", parent_id_count);
						final_obj1.put("student_id", AppConstant.Student_id);
						final_send1.put(final_obj1);
						String url_bubble = mSettings.getBubbleCount();
						all_stuff.SyncMethodBubbleCount(mcontext, final_send1,
								url_bubble);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	/**
	 * Load-more fetch: the same background-thread and Handler pattern as the first listing, but it
	 * appends rows instead of replacing them.
	 */
	public void SyncMethod_ReLoad(final String GetUrl) {
		final Thread background = new Thread(new Runnable() {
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

			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The load-more state is ended before parsing, so a bad page still lets the
					// list ask again.
					String aResponse = msg.getData().getString("message");
					Log.e("Load", "ReLoad>>" + aResponse);
					((LoadMoreListView) listview).onLoadMoreComplete();

					try {
						// A "0" answer means no further rows; nothing is appended.
						if (aResponse.equalsIgnoreCase("0")) {

						} else {
							// New objects are appended to res_data too, so row positions keep
							// indexing the matching JSON.
							JSONArray res_data_new = new JSONArray(aResponse);
							for (int aa = 0; aa < res_data_new.length(); aa++) {
								res_data.put(res_data_new.getJSONObject(aa));
							}
							String lbl = "";
							String name = "";
							// Uses the same To/From label rule as the first listing, with
							// carried-over values when a row has neither name.
							for (int aa = 0; aa < res_data_new.length(); aa++) {
								if (res_data_new.getJSONObject(aa).has("toName")) {
									name = res_data_new.getJSONObject(aa)
											.getString("toName");
									lbl = "To : ";
								} else if (res_data_new.getJSONObject(aa).has(
										"fromName")) {
									name = res_data_new.getJSONObject(aa)
											.getString("fromName");
									lbl = "From : ";
								}
								list_data.add(new InBoxGetSet(res_data_new
										.getJSONObject(aa).getString(
												"conversation_id"), name,
										res_data_new.getJSONObject(aa)
												.getString("subject"),
										res_data_new.getJSONObject(aa)
												.getString("from_user_id"),
										res_data_new
												.getJSONObject(aa)
												.getString(
														"from_user_entity_id"),
										res_data_new.getJSONObject(aa)
												.getString("to_user_id"),
										res_data_new.getJSONObject(aa)
												.getString("to_user_entity_id"),
										res_data_new.getJSONObject(aa)
												.getString("created_at"), lbl));
							}
							// list_data is the list the adapter already holds, so a notify is
							// enough to show the appended rows.
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Refreshes the unread count after each page, just as after the first listing.
					try {
						JSONArray final_send1 = new JSONArray();
						JSONObject final_obj1 = new JSONObject();

						JSONObject getdata11 = new JSONObject(
								all_stuff.Get_LoginData(mcontext));
						String parent_id_count = getdata11.getString("id");
						all_stuff.Get_Both_id(mcontext);

						final_obj1.put("school_id", AppConstant.School_id);
						final_obj1.put("parent_id", parent_id_count);
						final_obj1.put("student_id", AppConstant.Student_id);
						final_send1.put(final_obj1);
						String url_bubble = mSettings.getBubbleCount();
						all_stuff.SyncMethodBubbleCount(mcontext, final_send1,
								url_bubble);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		});
		background.start();
	}

	/**
	 * Shows the select-all box ticked only when the counts match, such as 5 ids held for 5 rows;
	 * flag_select is left unchanged.
	 */
	public void check_selection() {
		if (delete_id.size() == list_data.size()) {
			selection_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.box_selected));
		} else {
			selection_all.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.box_unselected));
		}
	}

	/**
	 * Sends the delete request on a background thread; a non-empty reply reaches a Handler bound
	 * to the UI thread.
	 */
	public void SyncMethod_InboxDelet(final String GetUrl) {
		final Thread background = new Thread(new Runnable() {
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

			private final Handler handler11 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					loading.cancel();
					try {
						// The stored unread count is set to "0" on any reply before the reply is
						// checked.
						all_stuff.Save_BubbleCount("0", mcontext);
						// A "0" reply leaves the screen as it is; any other reply restarts the
						// activity so the list is fetched again.
						if (aResponse.equalsIgnoreCase("0")) {

						} else {
							// reopen the screen to show the updated list
							Intent tt = new Intent(mcontext, InBoxScreen.class);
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
}
