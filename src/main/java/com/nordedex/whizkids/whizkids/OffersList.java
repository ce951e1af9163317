/*
 * Fragment that lists the offers of one store in one category for a school. The request is built
 * from the "offer_school_id" preference plus AppConstant.Offer_Category_Id and
 * AppConstant.Shop_Id, which must be set before this fragment is created. SyncMethod_offes fetches
 * on a background thread and hands the body to a handler on the UI thread. That handler parses it
 * into list_offers and binds an OfferAdapter, which colours each row by its offer state. Unlike
 * the category screen, the parsed offers stay in this fragment's own list.
 */
package com.nordedex.whizkids.whizkids;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersList extends Fragment {

    Context mcontext;
    GetAllStuff all_stuff;
    ProgressDialog loading;
    ListView listView;
    String url_call;
    OfferAdapter adapter;
    Settings	mSettings;
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    /**
     * Replaced wholesale on each successful parse; the adapter is rebuilt on the new list.
     */
    ArrayList<OfferListGetSet> list_offers =new ArrayList<>();
    TextView no_records;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.offers_list, container, false);
        // The context is the host activity, so the fragment must be attached when this runs.
        mcontext = getActivity();
        all_stuff = new GetAllStuff();
        mSettings = new Settings(mcontext);

        loading = new ProgressDialog(mcontext);
        no_records = (TextView)rootView.findViewById(R.id.no_records);
        // Replaces the layout's text so the empty state reads "NO OFFERS.".
        no_records.setText("NO OFFERS.");
        listView =  (ListView)rootView.findViewById(R.id.listView_offer);


        try {

            //SchoolID, CategoryID, StoreID

            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);

            String offer_school_id = prefs.getString("offer_school_id", "");

            // The body is a one-element array such as
            // [{"school_id":"5","category_id":"3","store_id":"9"}], appended as is to the shop
            // offers URL.
            json_array = new JSONArray();
            js_obj = new JSONObject();
            js_obj.put("school_id",offer_school_id);
            js_obj.put("category_id",AppConstant.Offer_Category_Id);
            js_obj.put("store_id",AppConstant.Shop_Id);
            json_array.put(js_obj);

            url_call = mSettings.getShopOffers()+ json_array.toString();
            String url_call =this.url_call;
            // When offline, no request is made and the list is left empty.
            if (all_stuff.isNetworkAvailable(mcontext)) {
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by the user; only the handler or an error path
                // closes it.
                loading.setCancelable(false);
                loading.show();
                SyncMethod_offes(this.url_call);
            } else {
                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
            }

        }
        catch(Exception e)
        {
            // A JSONException from put ends setup here, and the view is still returned without a
            // request.
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Same fetch pattern as the category screen: a worker thread fetches GetUrl and posts any
     * non-empty body to handler112.
     */
    public void SyncMethod_offes(final String GetUrl) {
        // Fire off a thread to do some work that we shouldn't do directly in the
        // UI thread

        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();
                    // The raw body from fetchResult goes straight to threadMsg.
                    String SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);

                } catch (Throwable t) {
                    // just end the background thread
                    loading.cancel();
                    // Failures end the thread with the dialog closed and the list unchanged.
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            // An empty body closes the loading dialog and reports a connection error; a null body
            // throws here and the catch in run closes the dialog.
            private void threadMsg(String msg) {
                if (!msg.equals(null) && !msg.equals("")) {
                    // The body rides in the Message's Bundle under "message".
                    Message msgObj = handler112.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler112.sendMessage(msgObj);
                } else {
                    loading.cancel();
                    all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                }
            }

            // Define the Handler that receives messages from the thread and updates the list
            private final Handler handler112 = new Handler() {
                // Built as a Runnable field, so it belongs to the thread that called
                // SyncMethod_offes, the UI thread from onCreateView. Its views can be updated
                // here.
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");

                    loading.cancel();

                    try {

                        // "0", an empty JSON array "[]" and, below, "2" all give the same empty
                        // state: no_records shown and the list hidden.
                        if(aResponse.equalsIgnoreCase("0") || aResponse.equalsIgnoreCase("[]"))
                        {
                            no_records.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else if(aResponse.equalsIgnoreCase("2"))
                        {

                            no_records.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        else
                        {
                            // The list is made visible before parsing, so a body that fails to
                            // parse leaves the previous adapter on screen.
                            no_records.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            JSONArray get_res =new JSONArray(aResponse);
                            list_offers = new ArrayList<>();
                            for(int i = 0 ;i<get_res.length();i++)
                            {
                                // Each element needs "offer_description", "offer_start_date",
                                // "offer_end_date" and "offer_state"; a missing key throws and
                                // aborts the whole list.
                                list_offers.add(new OfferListGetSet(get_res.getJSONObject(i).getString("offer_description"),get_res.getJSONObject(i).getString("offer_start_date"),get_res.getJSONObject(i).getString("offer_end_date"),get_res.getJSONObject(i).getString("offer_state")));

                            }

                            // A fresh adapter on the new list replaces the old one rather than
                            // updating it.
                            adapter =new OfferAdapter(mcontext, list_offers);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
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
     * Binds one offer per row: description, date range and a state colour.
     */
    public class OfferAdapter extends ArrayAdapter<OfferListGetSet> {
        Context context;
        Intent msg;
        ArrayList<OfferListGetSet> Items;
        private LayoutInflater mInflater ;


        public OfferAdapter(Context context, ArrayList<OfferListGetSet> Items) {
            super(context, R.layout.offers_list_row, Items);
            this.context=context;
            this.Items=Items;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // New rows get a ViewHolder tag; recycled rows keep theirs, so getTag always yields a
            // holder.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.offers_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {

                // The description is treated as HTML and rendered to styled text.
                vh.txt_dec.setText(Html.fromHtml(Items.get(position).getSubject()));
                // Built as "From <start> To <end>" from the server's date strings, with no
                // formatting applied.
                vh.txt_start_end_date.setText("From "+Items.get(position).getStartDate() + " To " + Items.get(position).getEndDate());
                // State "0" uses R.color.redo, "1" uses R.color.bhueo, and any other value,
                // including an empty one, uses R.color.greeno.
                if(Items.get(position).getOfferstatus().equalsIgnoreCase("0"))
                {
                    vh.offercolor.setBackgroundResource(R.color.redo);
                }else if(Items.get(position).getOfferstatus().equalsIgnoreCase("1"))
                {
                    vh.offercolor.setBackgroundResource(R.color.bhueo);
                }
                else
                {
                    vh.offercolor.setBackgroundResource(R.color.greeno);
                }


            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }


        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.txt_dec = (TextView)rowView.findViewById(R.id.txt_dec);
            vh.txt_start_end_date =(TextView)rowView.findViewById(R.id.txt_start_end_date);
            // offercolor is a TextView whose background is the only thing getView sets.
            vh.offercolor =(TextView)rowView.findViewById(R.id.offercolor);

            rowView.setTag(vh);
        }

        private class ViewHolder {
            public TextView txt_dec,txt_start_end_date,offercolor;

        }

    }

}
