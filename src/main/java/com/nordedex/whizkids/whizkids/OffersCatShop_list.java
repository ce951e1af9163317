/*
 * Shows the shops of one offer category in a list and lets the user switch category through a
 * searchable popup. A shop request is built from the saved school id and the category id held in
 * AppConstant. It is fetched on a background thread and handed back through a Handler, which
 * parses the reply into shop_list and a new ShopListAdapter. The same request runs from onCreate
 * and again after a category is picked in DailogCategory, which first rewrites AppConstant's
 * category id and name. Banner and category icon images load through the ImageLoader set up in
 * onCreate.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersCatShop_list extends Activity {

	ListView list_shops;

	TextView no_records;
	CategoryAdapter2 adapter;
	ShopListAdapter  shopadapter;
	/**
	 * Shops from the latest parsed reply, assigned alongside shopadapter so that a clicked row's
	 * position indexes the list the adapter shows.
	 */
	public ArrayList<OfferShopListGetSet> shop_list;

	/**
	 * Static category list for the popup, rebuilt from AppConstant.list_data each time the popup
	 * opens; CategoryAdapter2 holds and filters this same list in place.
	 */
	public static ArrayList<OfferCategoriesGetSet2> list_data2 = new ArrayList<OfferCategoriesGetSet2>();

	LinearLayout btn_back;
	TextView txt_cat_name;

	Settings mSettings;
	Context mcontext;
	ProgressDialog loading;
	GetAllStuff all_stuff;

	File cacheDir;
	ImageLoader loader_async;
	ImageLoaderConfiguration config;
	DisplayImageOptions options;
	DisplayImageOptions options_cat;

	// Json List
		JSONArray json_array = new JSONArray();
		/**
		 * Request body pieces, recreated before each shop request so the array holds exactly one
		 * object with school_id and category_id.
		 */
		JSONObject js_obj = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerscat_shop_list);
		this.mcontext = this;
		all_stuff = new GetAllStuff();
		mSettings = new Settings(mcontext);
		loading = new ProgressDialog(mcontext);

		// set the all basic buttons
		btn_back = (LinearLayout) findViewById(R.id.ll_back);

		// set the all basic  list
		list_shops = (ListView) findViewById(R.id.list_shops);

		// set the all textviews
		no_records = (TextView) findViewById(R.id.no_records);
		txt_cat_name = (TextView) findViewById(R.id.txt_cat_name);

		// The title shows the category chosen before this screen opened and also acts as the
		// button that opens the category popup.
		txt_cat_name.setText(AppConstant.Offer_Category_Name);

		cacheDir = StorageUtils.getCacheDirectory(mcontext);
		// Loader setup: three download threads taking tasks in FIFO order, a 2 MB LRU memory
		// cache, and a disk cache capped at 50 MB and 100 files named by URL hash code.
		config = new ImageLoaderConfiguration.Builder(mcontext)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mcontext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
		// Both adapters below load images through this shared singleton via loader_async.
		loader_async = ImageLoader.getInstance();

		// Shop banners are cached on disk but kept out of memory, decoded as RGB_565 (2 bytes per
		// pixel instead of 4), with the bundled banner shown while loading, on failure or for an
		// empty URL.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.shop_banner)
				.showImageForEmptyUri(R.drawable.shop_banner)
				.showImageOnLoading(R.drawable.shop_banner).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Category icons are cached in memory and on disk, with pro1white as the placeholder in
		// every case.
		options_cat = new DisplayImageOptions.Builder()
						.showImageOnFail(R.drawable.pro1white)
						.showImageForEmptyUri(R.drawable.pro1white)
						.showImageOnLoading(R.drawable.pro1white)
						.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
						.cacheOnDisc().build();


		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		txt_cat_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogCategory(mcontext);

			}
		});


		// execute the shops api
		try
		{
			// The school id comes from the MyPref preferences and is an empty string if never
			// saved; the category id comes from AppConstant.
			SharedPreferences login = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			String offer_school_id = login.getString("offer_school_id", "");
			all_stuff.Get_Both_id(mcontext);
			json_array = new JSONArray();
			js_obj = new JSONObject();
			js_obj.put("school_id", offer_school_id);
			js_obj.put("category_id", AppConstant.Offer_Category_Id);
			json_array.put(js_obj);
			// The JSON array text is appended directly to the shops URL, giving for example the
			// base URL followed by [{"school_id":"12","category_id":"3"}].
			String url_call = mSettings.getShopsUrl()+json_array.toString();
			Boolean netInfo = all_stuff.isNetworkAvailable(mcontext);
			// The dialog cannot be dismissed by the user; it closes only when the Handler runs,
			// when the reply is empty, or when the worker thread throws.
			if (netInfo) {
				loading.setMessage("\tLoading...");
				loading.setCanceledOnTouchOutside(false);
				loading.setCancelable(false);
				loading.show();
				SyncMethod_shop(url_call);
			} else {
				all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}



		list_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// The clicked shop's details are passed through static AppConstant fields; the
				// Intent itself carries no extras.
				AppConstant.Shop_Id = shop_list.get(position).getshop_id();
				AppConstant.Shop_Name = shop_list.get(position).getshop_name();
				AppConstant.Shop_Image = shop_list.get(position).getshop_image();

				startActivity(new Intent(mcontext, ShopOffersDetailList.class));
			}
		});//end


	}



	/**
	 * Builds a new popup on each call, wiring its list, search box and click handler to a new
	 * CategoryAdapter2 over a freshly copied list_data2.
	 */
	public void DailogCategory(Context mcontext) {
		try{
			final Dialog dialog = new Dialog(mcontext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.offercatlist_popup);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			ListView listview_name = (ListView) dialog
					.findViewById(R.id.list_view_popup);
			final EditText inputSearch = (EditText) dialog
					.findViewById(R.id.inputSearch);


					// Because list_data2 is a copy of AppConstant.list_data, filtering narrows
					// only this copy, and every reopened popup starts unfiltered.
					list_data2 = new ArrayList<OfferCategoriesGetSet2>();
					for (int i = 0; i < AppConstant.list_data.size(); i++){
						list_data2.add(new OfferCategoriesGetSet2(
								AppConstant.list_data.get(i).getCat_id(), AppConstant.list_data.get(i).getCat_name()));
		            }
					adapter = new CategoryAdapter2(mcontext,list_data2);
				    listview_name.setAdapter(adapter);
				    adapter.notifyDataSetChanged();

			/**
			 * Enabling Search Filter
			 * */
			inputSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					// When user changed the Text
					String text = inputSearch.getText().toString()
							.toLowerCase(Locale.getDefault());
					// Filtering runs on every keystroke against the adapter's unfiltered copy, so
					// deleting characters widens the list again.
					adapter.filter(text);
				}

				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				public void afterTextChanged(Editable arg0) {
				}
			});

			listview_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					// The id and name are read from the tapped row's views rather than by
					// position, so a pick from a filtered list returns the row the user actually
					// saw.
					TextView txt_name = (TextView) view.findViewById(R.id.txt_cat_name);
					TextView txt_id = (TextView) view.findViewById(R.id.txt_cat_id);

					String o_cname = txt_name.getText().toString();
					String o_cid = txt_id.getText().toString();

					// AppConstant is updated first so that the request below is built with the new
					// category.
					AppConstant.Offer_Category_Id = o_cid;
					AppConstant.Offer_Category_Name= o_cname;

					txt_cat_name.setText(o_cname);
					dialog.dismiss();

					// execute the shops api
					try
					{
						// Same request as in onCreate, sent for the newly picked category; its
						// reply replaces the shop list and its adapter.
						SharedPreferences login = mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						String offer_school_id = login.getString("offer_school_id", "");
						all_stuff.Get_Both_id(mcontext);
						json_array = new JSONArray();
						js_obj = new JSONObject();
						js_obj.put("school_id", offer_school_id);
						js_obj.put("category_id", AppConstant.Offer_Category_Id);
						json_array.put(js_obj);
						String url_call = mSettings.getShopsUrl()+json_array.toString();
						Boolean netInfo = all_stuff.isNetworkAvailable(mcontext);
						if (netInfo) {
							loading.setMessage("\tLoading...");
							loading.setCanceledOnTouchOutside(false);
							loading.setCancelable(false);
							loading.show();
							SyncMethod_shop(url_call);
						} else {
							all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});//end


			dialog.show();
		}
		catch(Exception ee){
			ee.printStackTrace();
		}
	}




	/**
	 * Popup adapter that shows each category's name, id and white icon, and narrows its rows in
	 * place through filter.
	 */
	public class CategoryAdapter2 extends ArrayAdapter<OfferCategoriesGetSet2>
	{
		Intent msg;
		Context context;
		ArrayList<OfferCategoriesGetSet2> Items;
		private LayoutInflater mInflater;
		private ArrayList<OfferCategoriesGetSet2> arraylist;

		public CategoryAdapter2(Context context,ArrayList<OfferCategoriesGetSet2> Items)
		{
			// Items is also the list handed to ArrayAdapter, so the clear and addAll in filter
			// change what the base adapter counts and returns.
			super(context, R.layout.offerscatlist_popup_row, Items);
			this.context = context;
			this.Items = Items;
			// unfiltered copy used by filter()
			arraylist = new ArrayList<OfferCategoriesGetSet2>();
			arraylist.addAll(Items);
			//object
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			// Only a newly inflated row gets a ViewHolder; a recycled convertView already carries
			// one in its tag.
			if (rowView == null)
			{
				// Get a new instance of the row layout view
				rowView = mInflater.inflate(R.layout.offerscatlist_popup_row, parent, false);

				// Hold the view objects in an object,
				// so they don't need to be re-fetched
				setViewHolder(rowView);

			}
			// Transfer the stored data into the view
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try
			{

						vh.txt_cat_name.setText(Items.get(position).getCat_name());
						vh.txt_cat_id.setText(Items.get(position).getCat_id());
	                    // The icon URL is the white-icon base plus the category id and .png, so id
	                    // 7 gives the base followed by 7.png.
	                    String img_url = mSettings.getCategoryimageUrlWhite()+Items.get(position).getCat_id()+".png";
						loader_async.displayImage(img_url, vh.imageicon_white, options_cat);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return rowView;
		}

		// Called from getView to set up the ViewHolder of a new row
		private void setViewHolder(View rowView)
		{
			ViewHolder vh = new ViewHolder();

					vh.txt_cat_name = (TextView) rowView.findViewById(R.id.txt_cat_name);
					vh.txt_cat_id = (TextView) rowView.findViewById(R.id.txt_cat_id);
					vh.imageicon_white = (ImageView) rowView.findViewById(R.id.imageicon_white);
					// Store the holder with the view.
					rowView.setTag(vh);
		}


		private class ViewHolder
		{
			public TextView txt_cat_name,txt_cat_id;
			public ImageView imageicon_white;
		}



		/**
		 * Rebuilds Items from arraylist using a case-insensitive substring match on the category
		 * name. For example, with Books and Toys, the query bo keeps only Books, while an empty
		 * query restores every category.
		 */
		public void filter(String charText) {

			charText = charText.toLowerCase(Locale.getDefault());
			Items.clear();
			if (charText.length() == 0) {
				Items.addAll(arraylist);
			}
			else
	        {
				for (OfferCategoriesGetSet2 wp : arraylist)
				{
					if (wp.getCat_name().toLowerCase(Locale.getDefault()).contains(charText))
					{
						Items.add(wp);
					}
				}
			}

			notifyDataSetChanged();
		}


	}




	/**
	 * Starts a new thread to fetch the given URL and returns at once; results reach the views only
	 * through handler11.
	 */
	public void SyncMethod_shop(final String GetUrl)
	{

		Thread background = new Thread(new Runnable() {


			public void run() {
				try {

					String url = GetUrl;
					url = url.trim();

					Log.e("curri", "" + url);

					// fetchResult blocks this worker thread for the network call, keeping the
					// request off the UI thread.
					String SetServerString = all_stuff.fetchResult(url);

					threadMsg(SetServerString);

				} catch (Throwable t) {
					// Any throwable from the fetch or from threadMsg cancels the loading dialog,
					// so the screen is not left waiting.
					loading.cancel();
					Log.i("Animation", "Thread  exception " + t);

				}
			}

			private void threadMsg(String msg) {

				// Strings built by fetchResult may be empty, in which case no message is posted;
				// the loading dialog is closed and a connection error shown. msg.equals(null) is never true for a non-null msg; a null msg throws
				// here and lands in run's catch, which cancels the dialog.
				if (!msg.equals(null) && !msg.equals("")) {
					// Sending through handler11 moves the reply onto the thread that built the
					// Runnable, where the views may be changed.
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

			// Handler to set JSON Data in the shop list
			private final Handler handler11 = new Handler() {
				// handler11 is created while the Runnable is constructed inside SyncMethod_shop,
				// on the calling UI thread. The no-argument Handler therefore binds to that
				// thread's Looper, and handleMessage runs there.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					JSONArray get_result;
					// The dialog is cancelled before parsing, so it closes even if the reply fails
					// to parse.
					loading.cancel();

					try {
						// A reply of 0 sets an empty adapter and shows the no-records text; a
						// reply of 2 changes nothing; any other text is parsed as a JSON array of
						// shops.
						if (aResponse.equalsIgnoreCase("0")) {

								shop_list  = new ArrayList<OfferShopListGetSet>();
								shopadapter = new ShopListAdapter(mcontext,shop_list);
								list_shops.setAdapter(shopadapter);
								shopadapter.notifyDataSetChanged();
								no_records.setVisibility(View.VISIBLE);

						} // if
						else if (!aResponse.equalsIgnoreCase("2")) {
							no_records.setVisibility(View.GONE);

							// Each element must have store_id, store_name and store_banner; a
							// missing key or text that is not an array throws into the catch below
							// before a new adapter is set.
							get_result = new JSONArray(aResponse);
							shop_list = new ArrayList<OfferShopListGetSet>();
							//Data
							for (int c = 0; c < get_result.length(); c++)
							{
								shop_list.add(new OfferShopListGetSet(
										get_result.getJSONObject(c).getString("store_id"),
										get_result.getJSONObject(c).getString("store_name"),
										get_result.getJSONObject(c).getString("store_banner")


								));


							}

							// A new adapter replaces the old one, so previous shops are dropped
							// rather than merged.
							shopadapter = new ShopListAdapter(mcontext,shop_list);
							list_shops.setAdapter(shopadapter);
							shopadapter.notifyDataSetChanged();

						}// else
					} // try
					catch (Exception e1) {
                       e1.printStackTrace();
					}
				}// handler
			};//endhandler

		});// Thread
		background.start();

	}



	/**
	 * Shop list adapter where each row shows the shop name and its banner image.
	 */
	public class ShopListAdapter extends ArrayAdapter<OfferShopListGetSet>
	{
		Intent msg;
		Context context;
		ArrayList<OfferShopListGetSet> shops;
		private LayoutInflater mInflater;

		public ShopListAdapter(Context context,ArrayList<OfferShopListGetSet> shops)
		{
			super(context, R.layout.offerscatshop_list_row, shops);
			this.context = context;
			this.shops = shops;

			//object
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			if (rowView == null)
			{
				// Get a new instance of the row layout view
				rowView = mInflater.inflate(R.layout.offerscatshop_list_row, parent, false);

				// Hold the view objects in an object,
				// so they don't need to be re-fetched
				setViewHolder(rowView);

			}

			// Transfer the stored data into the view
			ViewHolder vh = (ViewHolder) rowView.getTag();
			try
			{

						vh.txt_shop_name.setText(shops.get(position).getshop_name());
						// A shop with an empty image name gets the bundled banner drawable set as
						// the view's background instead of a network request, and a reused row
						// drops the banner it showed. equalsIgnoreCase on a null image name would
						// throw and be caught below, leaving the row with only its name set.
						if(shops.get(position).getshop_image().equalsIgnoreCase(""))
						{
						// Cancelling the pending display task stops an earlier download for this
						// recycled view from landing on top of the bundled banner.
						loader_async.cancelDisplayTask(vh.fl_banner);
						vh.fl_banner.setImageDrawable(null);
						vh.fl_banner.setBackgroundResource(R.drawable.shop_banner);
						}else{

						// The banner URL is the banner base plus the store_banner value taken from
						// the reply.
						String img_url = mSettings.getShopBannerUrl()+shops.get(position).getshop_image();
						loader_async.displayImage(img_url, vh.fl_banner, options);
                      }

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return rowView;
		}

		// Called from getView to set up the ViewHolder of a new row
		private void setViewHolder(View rowView)
		{
			ViewHolder vh = new ViewHolder();



				vh.txt_shop_name = (TextView) rowView.findViewById(R.id.txt_shop_name);
				vh.fl_banner = (ImageView) rowView.findViewById(R.id.fl_banner);
				// Store the holder with the view.
				rowView.setTag(vh);

		}






		private class ViewHolder
		{

			public TextView txt_shop_name;
			public ImageView fl_banner;
		}



	}



}
