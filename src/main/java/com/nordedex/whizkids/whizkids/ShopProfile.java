/*
 * Shows a store's address and phone numbers, fetched from a server, in a fragment. onCreateView
 * builds a one-element JSON array holding the store id and appends it to the profile URL. If a
 * network is available, it shows a blocking progress dialog and calls SyncMethod_profile. That
 * method fetches the response on a background thread and passes the text to a Handler, which
 * closes the dialog and fills in the views from the first array element. Tapping either number
 * view starts a phone call to the number it shows.
 */
package com.nordedex.whizkids.whizkids;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopProfile extends Fragment {
    TextView txt_addr,txt_mobile,txt_contact;
    GetAllStuff all_stuff;
    JSONArray json_array=new JSONArray();
    JSONObject js_obj=new JSONObject();
    ProgressDialog loading;
    TableRow tbl_row1;
    Context mcontext;
    Settings mSettings;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.shop_profile, container, false);
        // The hosting activity serves as the context for the settings, the dialog, the network
        // check and the error dialogs below.
        mcontext=getActivity();
        all_stuff =new GetAllStuff();
        mSettings = new Settings(mcontext);
        loading=new ProgressDialog(mcontext);
        txt_addr=(TextView)rootView.findViewById(R.id.txt_addr);
        txt_mobile=(TextView)rootView.findViewById(R.id.txt_mobile);
        txt_contact=(TextView)rootView.findViewById(R.id.txt_contact);
        tbl_row1=(TableRow)rootView.findViewById(R.id.tbl_row1);
        // The trimmed text is read at tap time, so the call goes to whatever number the handler
        // last wrote into the view.
        txt_mobile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+txt_mobile.getText().toString().trim()));
                startActivity(callIntent);
            }
        });
        txt_contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+txt_contact.getText().toString().trim()));
                startActivity(callIntent);
            }
        });
        // request parameters with the store id
        try {
            // Both fields are rebuilt each time the view is created, so a re-created view sends
            // exactly one store_id entry rather than adding to an earlier array.
            json_array=new JSONArray();
            js_obj=new JSONObject();
            js_obj.put("store_id", AppConstant.Shop_Id);
            json_array.put(js_obj);
            // The array's JSON text, such as [{"store_id":...}], is appended directly to the base
            // URL with no separator or encoding added here.
            String url_call=mSettings.getShopProfile() + json_array.toString();
            if(all_stuff.isNetworkAvailable(mcontext)){
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                // The dialog cannot be dismissed by the user; it closes only through the cancel
                // calls in the handler, in the thread's catch block or in threadMsg.
                loading.setCancelable(false);
                loading.show();
                SyncMethod_profile(url_call);
            }else {
                all_stuff.DailogShow("Error!","The Internet connection appears to be offline.",mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }
    public void SyncMethod_profile(final String GetUrl) {
        Thread background = new Thread(new Runnable() {
            // The handler is created when the Runnable is constructed on the calling thread, so
            // messages are handled on that thread's looper, where views may be updated.
            private final Handler handler112 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    loading.cancel();
                    try {
                        // A response of "0" or "[]" counts as no data; the dialog is already
                        // closed and the views keep their layout text.
                        if(!aResponse.equalsIgnoreCase("0")&&!aResponse.equalsIgnoreCase("[]")){
                            JSONArray get_res=new JSONArray(aResponse);
                            String addr=get_res.getJSONObject(0).getString("store_address");
                            String mobile=get_res.getJSONObject(0).getString("mobile");
                            String contact=get_res.getJSONObject(0).getString("store_contact");
                            txt_addr.setText(addr);
                            txt_mobile.setText(mobile);
                            // An empty contact hides both the contact view and its table row, so
                            // no empty row is shown.
                            if(!contact.equalsIgnoreCase("")){
                                txt_contact.setVisibility(View.VISIBLE);
                                tbl_row1.setVisibility(View.VISIBLE);
                                txt_contact.setText(contact);
                            }else {
                                txt_contact.setVisibility(View.GONE);
                                tbl_row1.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed response or a missing key leaves the views as they were.
                        e.printStackTrace();
                    }
                }
            };

            public void run() {
                try {
                    String url= GetUrl;
                    url = url.trim();
                    String SetServerString =all_stuff.fetchResult(url);
                    // Message Back To Handler
                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    // just end the background thread
                    loading.cancel();
                    // On any failure, no message is posted; the dialog is closed here and the
                    // error is only logged.
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            // An empty response sends no message; it closes the loading dialog and reports a
            // connection error.
            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    // The response travels under the key "message", which handleMessage reads
                    // back.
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
        });

        // Start Thread
        background.start();
    }

}
