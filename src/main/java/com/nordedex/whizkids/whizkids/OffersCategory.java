/*
 * Shows the offer categories for the school whose id is stored under "offer_school_id" in the
 * "MyPref" preferences. onCreate sets up the side menu drawer, the bottom bar and the shared image
 * loader. When a network is available, it shows a blocking progress dialog and passes the request
 * URL to SyncMethod. SyncMethod fetches on a background thread and posts the body to a handler
 * that fills AppConstant.list_data and binds a CategoryAdapter to it. Tapping a row copies that
 * row's id and name into AppConstant and opens OffersCatShop_list, so AppConstant.list_data must
 * stay the list the adapter shows.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersCategory extends Act_TabBar {
    private MenuDrawer right;
    private int mActiveViewId;
    Context  mcontext;
    private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
    /**
     * Bundle key under which onCreate looks up the previously active view id when the activity is
     * recreated.
     */
    private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
    GetAllStuff all_stuff;
    private MenuDrawer mMenuDrawer;
    ImageView menuclick;
    CategoryAdapter adapter;
    ListView listView;
    /**
     * Request body pieces; onCreate replaces both with fresh instances before building the URL.
     */
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    ImageLoader loader_async ;
    ImageLoaderConfiguration config;
    DisplayImageOptions options;
    File cacheDir;
    /**
     * Shown when the server answers "0" for no categories.
     */
    TextView no_records ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_category_activity);
        mcontext = this;

        // On a first start there is no saved state, so mActiveViewId keeps its default of 0.
        if (savedInstanceState != null) {
            mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
        }
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth() ;// deprecated
        // Two thirds of the screen width, e.g. 1200 px gives 1200 - 400 = 800 px; it is used only
        // as the menu width on tablets.
        int finalwidth = width -(width/3);
        // The menu lies behind the content and opens from the end edge of the screen.
        mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END);
        // The same layout is given to the drawer as its content, and the findViewById calls below
        // run only after this step.
        mMenuDrawer.setContentView(R.layout.offers_category_activity);
        mMenuDrawer.setMenuView(R.layout.drawer_layout);
        all_stuff = new GetAllStuff();
        // Runs the inherited bottom bar setup; the menu button's click handler repeats it before
        // each toggle.
        initialize_Controls();
        // mSettings and loading are not declared in this class, so they come from Act_TabBar. Both
        // must be assigned before SyncMethod runs, because the worker thread, the handler and the
        // adapter all use them.
        mSettings = new Settings(mcontext);
        if(all_stuff.isTablet(mcontext))
        {
            mMenuDrawer.setMenuSize(finalwidth);
        }
        loading = new ProgressDialog(mcontext);
        listView = (ListView)findViewById(R.id.list_category);
        no_records =(TextView)findViewById(R.id.no_records);
        menuclick = (ImageView)findViewById(R.id.menuclick);
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialize_Controls();
                mMenuDrawer.toggleMenu();
            }
        });


        //IS LOADER SETUP
        cacheDir = StorageUtils.getCacheDirectory(mcontext);

        // Three download threads run just below normal priority and take tasks first in, first
        // out. A 2 MB LRU memory cache is used, and the disk cache is capped at 50 MB and 100
        // files, each named by the hash code of its URL.
        config = new ImageLoaderConfiguration.Builder(mcontext)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(mcontext))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();

        // ImageLoader is a process-wide singleton; the adapter's getView uses loader_async, so
        // this must run before any list is bound.
        ImageLoader.getInstance().init(config);
        loader_async = ImageLoader.getInstance();
        // Image R.drawable.pro1 stands in while an image loads, when it fails and when the URL is
        // empty. Images go to the disk cache only and are decoded as RGB_565, which uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.pro1)
                .showImageForEmptyUri(R.drawable.pro1)
                .showImageOnLoading(R.drawable.pro1)
                .cacheOnDisk(true).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        try {

            SharedPreferences prefs = getSharedPreferences(
                    "MyPref", MODE_PRIVATE);

            // A missing preference gives an empty string, and the request is still sent with that
            // empty id.
            String offer_school_id = prefs.getString("offer_school_id", "");


            all_stuff.Get_Both_id(mcontext);
            // The body is a one-element JSON array such as [{"school_id":"5"}], appended as is to
            // the category URL.
            json_array = new JSONArray();
            js_obj = new JSONObject();
            js_obj.put("school_id",offer_school_id);
            json_array.put(js_obj);

            String url_call = mSettings.getCategoryUrl() + json_array.toString();
            // When offline, no request is made and the list keeps no adapter.
            if (all_stuff.isNetworkAvailable(mcontext)) {
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by the user; it closes only when the handler or
                // an error path calls cancel.
                loading.setCancelable(false);
                loading.show();
                SyncMethod(url_call);
            } else {
                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
            }

        }
        catch(Exception e)
        {
            // A JSONException from put lands here, and then neither the request nor the dialog is
            // started.
            e.printStackTrace();
        }


        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes AppConstant.list_data, the same list the adapter was built
                // on, so the tapped row and the stored id and name agree.
                AppConstant.Offer_Category_Id =AppConstant.list_data.get(position).getCat_id();
                AppConstant.Offer_Category_Name = AppConstant.list_data.get(position).getCat_name();
                startActivity(new Intent(mcontext, OffersCatShop_list.class));

            }
        });

    }

    private void initialize_Controls() {
        // Passes 18 to the bottom bar setup in Act_TabBar.
        super.initialize_Bottombar(18);

    }



    /**
     * Runs the fetch for GetUrl off the UI thread and hands any non-empty body to handler11.
     */
    public void SyncMethod(final String GetUrl) {
        // Fire off a thread to do some work that we shouldn't do directly in the
        // UI thread

        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();
                    Log.e("curri",""+url);
                    // The raw body from fetchResult goes straight to threadMsg without any check.
                    String SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);

                } catch (Throwable t) {
                    // just end the background thread
                    loading.cancel();
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            // An empty body closes the dialog and reports a connection error; a null body throws
            // here and is caught in run.
            private void threadMsg(String msg) {
                if (!msg.equals(null) && !msg.equals("")) {
                    // The body travels in the Message's Bundle under the key "message", which
                    // handleMessage reads back.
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

            // Define the Handler that receives messages from the thread and updates the list
            private final Handler handler11 = new Handler() {
                // handler11 is a field initialiser of the Runnable, so it is built on the thread
                // that calls SyncMethod, the UI thread from onCreate. handleMessage therefore runs
                // there and may touch views.
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");

                    // The dialog is closed before parsing, so it never stays open after a response
                    // arrives.
                    loading.cancel();

                    try {

                        // "0" means no categories: an empty list and a fresh adapter are bound and
                        // no_records is shown. "2" changes nothing on screen.
                        if(aResponse.equalsIgnoreCase("0"))
                        {
                            AppConstant.list_data = new ArrayList<>();
                            adapter =new CategoryAdapter(
                                    mcontext, AppConstant.list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            no_records.setVisibility(View.VISIBLE);
                        }else if(aResponse.equalsIgnoreCase("2"))
                        {

                        }
                        else
                        {
                            // no_records is hidden before parsing, so a body that is not a JSON
                            // array leaves it hidden and the previous list in place.
                            no_records.setVisibility(View.GONE);
                            JSONArray get_result =new JSONArray(aResponse);
                            AppConstant.list_data = new ArrayList<>();
                            for(int c= 0 ;c<get_result.length();c++)
                            {
                                // Each element must have "category_id" and "category_name"; a
                                // missing key throws and stops the loop. For example,
                                // [{"category_id":"3","category_name":"Toys"}] gives one entry
                                // with id "3" and name "Toys".
                                AppConstant.list_data.add(new OfferCategoriesGetSet(get_result.getJSONObject(c).getString("category_id"), get_result.getJSONObject(c).getString("category_name")));
                            }

                            // The adapter holds AppConstant.list_data itself, not a copy, which
                            // keeps the click handler's lookups in line with the rows.
                            adapter =new CategoryAdapter(
                                    mcontext, AppConstant.list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

        });

        // The thread is not kept or joined, so a second call runs a second fetch in parallel.
        background.start();
    }

    /**
     * Binds each category to a row with its name and an icon loaded from the server.
     */
    public class CategoryAdapter extends ArrayAdapter<OfferCategoriesGetSet> {
        Context context;
        Intent msg;
        ArrayList<OfferCategoriesGetSet> Items;
        private LayoutInflater mInflater ;


        public CategoryAdapter(Context context, ArrayList<OfferCategoriesGetSet> Items) {
            super(context, R.layout.offers_category_list_row, Items);
            this.context=context;
            this.Items=Items;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // New rows get a ViewHolder tag; recycled rows already carry one, so the cast below
            // finds a holder either way.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.offers_category_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                vh.txt_cat_name.setText(Items.get(position).getCat_name());
                // The icon URL is the black-icon base URL, then the category id, then ".png"; id
                // "3" gives base + "3.png".
                String img_url =mSettings.getCategoryimageUrlBlack()+Items.get(position).getCat_id()+".png";
                // Loads asynchronously with the shared options, so the pro1 placeholder shows
                // until the image arrives or fails.
                loader_async.displayImage(img_url,
                        vh.imageicon,options );
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }


        /**
         * Looks up the row's views once, at inflation, and stores them as the row's tag for reuse.
         */
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.txt_cat_name = (TextView) rowView.findViewById(R.id.txt_cat_name);
            vh.imageicon = (ImageView) rowView.findViewById(R.id.imageicon);

            rowView.setTag(vh);
        }

        private class ViewHolder {
            public TextView txt_cat_name;
            public ImageView imageicon;

        }


    }

}
