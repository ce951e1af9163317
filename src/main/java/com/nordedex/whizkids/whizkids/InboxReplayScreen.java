/*
 * Lets the user reply to the inbox message held in AppConstant.For_InboxReplay_obj. onCreate fills
 * the header from that object and wires the send button. The button builds a one-element JSON
 * array, appends it to the reply endpoint URL and hands it to SyncMethod_InboxReply. That method
 * fetches on a background thread and passes any non-empty response to a Handler that runs on the
 * UI thread. A response other than "0" opens DailogShowSubmit, whose button returns to
 * InBoxScreen. Once the request starts, the shared ProgressDialog is cancelled on each of its
 * outcomes.
 */
package com.nordedex.whizkids.whizkids;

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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxReplayScreen extends Activity {

    Settings mSettings;
    Context mcontext;
    GetAllStuff all_stuff;
    ProgressDialog loading;
    ImageView back_click;
    Button send_btn;
    TextView from_to_txt,subj_txt;
    EditText msg_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inboxreplayscreen);

        mcontext = this;
        all_stuff = new GetAllStuff();
        loading = new ProgressDialog(mcontext);
        mSettings = new Settings(mcontext);

        from_to_txt = (TextView)findViewById(R.id.from_to_txt);
        subj_txt = (TextView)findViewById(R.id.subj_txt);
        msg_txt = (EditText)findViewById(R.id.msg_txt);
        back_click = (ImageView)findViewById(R.id.backbtn);
        back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        send_btn = (Button)findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // A message of only whitespace counts as empty, so nothing is sent and an
                    // error dialog appears instead.
                    if (msg_txt.getText().toString().trim().equalsIgnoreCase("")) {

                        all_stuff.DailogShow("Error!", "Please enter Message Discription.", mcontext);

                    }else{

                        JSONArray final_send = new JSONArray();
                        JSONObject final_obj = new JSONObject();

                        // The sender's parent id comes from the stored login JSON; a missing "id"
                        // key throws, the catch below only prints the stack trace, and nothing is
                        // sent.
                        String user_id = new JSONObject(all_stuff.Get_LoginData(mcontext)).getString("id");
                        all_stuff.Get_Both_id(mcontext);
                        // The text is URL-encoded before it goes into the JSON because the whole
                        // JSON text is appended to the URL below; for example "hi there" becomes
                        // "hi+there".
                        String msg_data= URLEncoder.encode(msg_txt.getText().toString(), "utf-8");

                            final_obj.put("parent_id",user_id);
                            final_obj.put("conversation_id",AppConstant.For_InboxReplay_obj.getString("conversation_id"));
                            // From and to are swapped relative to the message being answered: if
                            // it came from user 7 to user 3, the reply goes to 7 from 3, and the
                            // entity ids are swapped the same way.
                            final_obj.put("to_user_id",AppConstant.For_InboxReplay_obj.getString("from_user_id"));
                            final_obj.put("to_user_entity_id",AppConstant.For_InboxReplay_obj.getString("from_user_entity_id"));
                            final_obj.put("from_user_id",AppConstant.For_InboxReplay_obj.getString("to_user_id"));
                            final_obj.put("from_user_entity_id",AppConstant.For_InboxReplay_obj.getString("to_user_entity_id"));
                            final_obj.put("message",msg_data);
                            final_send.put(final_obj);

                            // The request travels in the URL itself, as the endpoint string
                            // followed directly by the JSON array text.
                            String url_rep = mSettings.getInboxliReplay()+final_send.toString();
                            Log.e("Final replay",""+url_rep);

                            // The progress dialog cannot be dismissed by touch or back, so it
                            // stays up until one of the request outcomes in SyncMethod_InboxReply
                            // cancels it.
                            if (all_stuff.isNetworkAvailable(mcontext)) {
                                loading.setMessage("\tLoading...");
                                loading.setCanceledOnTouchOutside(false);
                                loading.setCancelable(false);
                                loading.show();

                                SyncMethod_InboxReply(url_rep);
                            } else {
                                all_stuff.DailogShow("Error!",
                                        "The Internet connection appears to be offline.", mcontext);
                            }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try{

            // The header prefers toName and falls back to fromName; if neither key exists the text
            // view keeps its layout text. optString leaves the subject empty when the key is
            // absent.
            if(AppConstant.For_InboxReplay_obj.has("toName"))
                from_to_txt.setText(AppConstant.For_InboxReplay_obj.getString("toName"));
            else if(AppConstant.For_InboxReplay_obj.has("fromName"))
                from_to_txt.setText(AppConstant.For_InboxReplay_obj.getString("fromName"));

            subj_txt.setText(AppConstant.For_InboxReplay_obj.optString("subject"));

        }catch (Exception e){}

    }

    /**
     * Runs the blocking fetch off the UI thread. The Handler below is a field of the anonymous
     * Runnable, so it is created while the Runnable is constructed on the calling UI thread, and
     * handleMessage runs there.
     */
    public void SyncMethod_InboxReply(final String GetUrl) {
        Thread back = new Thread(new Runnable() {
            public void run() {
                try {

                    String url = GetUrl;

                    url = url.trim();
                    String SetServerString = all_stuff.fetchResult1(url);

                    threadMsg(SetServerString);

                } catch (Throwable t) {
                    // Any failure, including one thrown by fetchResult1, only closes the progress
                    // dialog and logs; no error dialog is shown.
                    loading.cancel();
                    Log.e("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {
                // An empty response closes the progress dialog and reports a connection error.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler1.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler1.sendMessage(msgObj);
                } else {
                    loading.cancel();
                    all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                }
            }

            private final Handler handler1 = new Handler() {

                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");

                    Log.e("dele", "Result>>" + aResponse);

                    loading.cancel();
                    try {
                        // A reply of "0" shows nothing beyond closing the progress dialog; any
                        // other text counts as success.
                        if (!aResponse.equalsIgnoreCase("0")) {
                            DailogShowSubmit("Success!", "Message has been sent successfully.", mcontext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

        });
        // Start lengthy operation in a background thread
        back.start();
    }

    /**
     * Shows a full-width, non-cancellable dialog: the first argument goes to title_lbl and the
     * second to title. Its continue button is the only way out; it opens InBoxScreen and finishes
     * this screen, so back navigation does not return to the reply form.
     */
    public void DailogShowSubmit(String msg, String titlemsg,Context mcontext) {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dilogall_all);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);

            TextView title_one = (TextView) dialog.findViewById(R.id.title_lbl);
            title_one.setText(msg);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(titlemsg);

            TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
            continuebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mcontext,InBoxScreen.class));
                    finish();
                    dialog.cancel();
                }
            });

            dialog.show();
        } catch (Exception e) {
        }

    }

}
