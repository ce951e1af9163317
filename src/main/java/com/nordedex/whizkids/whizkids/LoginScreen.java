/*
 * Signs a parent user in with either an email address or a ten-digit mobile number, and offers a
 * forgot-password request by mobile number. Each request puts its fields into a one-element JSON
 * array, appends it to a URL taken from Settings, and fetches the reply on a background thread
 * whose Handler passes the text back to the UI thread. A successful login stores the returned ids,
 * registers the OneSignal user id with the server and saves the login data. Unless the version API
 * is switched off, it then checks the app version before opening InformationScreen. The forgot
 * flow instead opens EnterVerificationCode with the returned user id, and both flows show a
 * non-cancelable progress dialog that is cancelled once the reply arrives or the fetch fails.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nordedex.whizkids.utilities.SessionData;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds request state shared by the click handlers and the reply handlers: json_array and js_obj
 * are rebuilt for every request, url_call keeps the last URL built, and aResponse keeps the last
 * login reply so that onPostExecute can parse it a second time.
 */
public class LoginScreen extends Activity {

    Button Login_btn;
    TextView Forgot_password;
    EditText Username, Password;
    CheckBox mCbShowPwd;
    boolean isKeyboardShown = false;
    ProgressDialog loading;
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    JSONObject getdata = new JSONObject();
    String aResponse = "";
    String url_call;
    Context mcontext;
    GetAllStuff all_stuff;
    private SessionData sessionData;
    Settings mSettings;
    /**
     * Static, so the values from a login stay readable through the class after this screen
     * finishes; both start as "0" and are overwritten by the "school_id" and "id" fields of a
     * successful login reply.
     */
    public static String School_id = "0";
    public static String parent_id = "0";
    AsyncTask<Void, Integer, Integer> mRegisterTask;
    TextView lbl_link;
    /**
     * ver_code_check receives whatever SyncMethod_chkversion returns; versioncheck starts true and
     * is set by the version reply handler, true when the installed version may proceed and false
     * when an update is required.
     */
    Boolean ver_code_check = false;
    Boolean versioncheck = true;

    // Back key sends the user to the home screen
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Launches the home screen as a new task; the call to super below still runs afterwards,
        // so the default back handling follows as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);
        mcontext = this;

        // The helpers and the progress dialog are created before any listener is attached, because
        // every listener below uses all_stuff, loading or mSettings.
        mSettings = new Settings(mcontext);
        all_stuff = new GetAllStuff();
        sessionData = new SessionData(mcontext);
        loading = new ProgressDialog(mcontext);
        Username = (EditText) findViewById(R.id.username);
        Password = (EditText) findViewById(R.id.password);
        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);
        // Hands the base URLs from AppConstant to mSettings during onCreate, so they are in place
        // before any click handler reads a request URL from mSettings.
        this.mSettings.setApiType(AppConstant.Whizkids_BASE_URL, AppConstant.Whizkids_BASE_URL1, AppConstant.Whizkids_VERSION_BASE_URL, AppConstant.OFFERS_URL);

        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecked masks the password and checked shows it as plain text; after either
                // swap the cursor is put back at the end of the text so typing continues where it
                // left off.
                if (!isChecked) {
                    Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Password.setSelection(Password.getText().length());

                } else {
                    Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Password.setSelection(Password.getText().length());
                }
            }
        });
        Login_btn = (Button) findViewById(R.id.login_btn);

        Login_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records which kind of username passed validation: 0 for none, 1 for a mobile
                // number and 2 for an email address; only a value above zero leads to a request.
                int email_no = 0;
                String usernameget = "";
                // Every check trims first, so a field of only spaces counts as empty; with both
                // fields empty the combined message is shown instead of the username one.
                if (Username.getText().toString().trim().equalsIgnoreCase(""))  // Check Username & Password
                {
                    if (Password.getText().toString().trim().equalsIgnoreCase("")) {
                        all_stuff.DailogShow("Error!", "Please enter all required fields.", mcontext);
                    } else {
                        all_stuff.DailogShow("Error!", "Please enter a valid username.", mcontext);
                    }
                } else if (Password.getText().toString().trim().equalsIgnoreCase("")) {
                    all_stuff.DailogShow("Error!", "Please enter a valid password.", mcontext);
                } else {
                    // Any "@" routes the input to the email check; otherwise it must be exactly
                    // ten digits, so "0123456789" passes while "123456789" or "01234-56789" show
                    // the invalid username dialog.
                    if (Username.getText().toString().trim().contains("@")) {
                        if (isEmailValid(Username.getText().toString().trim())) {
                            email_no = 2;
                            usernameget=Username.getText().toString().trim();

                        } else {
                            email_no = 0;
                            all_stuff.DailogShow("Error!", "Please enter a valid Email Address.", mcontext);
                        }
                    } else {
                        String number = Username.getText().toString().trim();
                        if (number != null && number.matches("[0-9]{10}"))
                        {
                            email_no = 1;
                            usernameget=Username.getText().toString().trim();

                        } else {
                            email_no = 0;
                            all_stuff.DailogShow("Error!", "Please enter a valid Username.", mcontext);
                        }
                    }
                    if(email_no>0)
                    {
                        if (all_stuff.isNetworkAvailable(mcontext)) { // Check Network Connection
                            try {
                                // Rebuilt on each press; reusing json_array would append a second
                                // object after the one from an earlier attempt, so the request
                                // would carry every past attempt.
                                json_array = new JSONArray();
                                js_obj = new JSONObject();
                                // The unused field is sent as an empty string, so the body always
                                // holds mobile, email and password, e.g.
                                // [{"mobile":"0123456789","email":"","password":"..."}] for a
                                // mobile login.
                                if (email_no == 1) // Check Email or Mobile
                                {
                                    js_obj.put("mobile", usernameget);
                                    js_obj.put("email", "");

                                } else {
                                    js_obj.put("email", usernameget);
                                    js_obj.put("mobile", "");
                                }
                                js_obj.put("password", Password.getText().toString().trim());
                                json_array.put(js_obj);
                                // The JSON text is URL-encoded because it is appended directly
                                // onto the login URL, which fetchResult then opens as is.
                                String url_json = URLEncoder.encode(json_array.toString());
                                url_call = mSettings.getLogInApi() + url_json;
                                String url_call=LoginScreen.this.url_call;
                                // The dialog can't be dismissed by touch or back, so it stays up
                                // until one of the reply or failure paths cancels it.
                                loading.setMessage("\tLoading...");
                                loading.setCanceledOnTouchOutside(false);
                                loading.setCancelable(false);
                                loading.show();
                                SyncMethod(url_call, json_array);

                            } catch (Exception e) {
                                loading.cancel();
                                e.printStackTrace();
                            }
                        } else {
                            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                        }
                    }
                }
            }
        });

        Forgot_password = (TextView) findViewById(R.id.forget_password);
        Forgot_password.setOnClickListener(new android.view.View.OnClickListener() {// Forget Password
            @Override
            public void onClick(View v) {
                DailogForgot(mcontext);
            }
        });


        // The label is rendered from HTML, and LinkMovementMethod makes the anchor respond to taps
        // instead of only being styled as a link.
        lbl_link = (TextView) findViewById(R.id.lbl_txt1);
        lbl_link.setText(Html.fromHtml("<a href=\"http://acme.example\">Acme Software</a>"));
        lbl_link.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns at once; the login outcome is handled later in handler11 once the worker thread has
     * fetched the reply.
     */
    public void SyncMethod(final String GetUrl, final JSONArray dataget) {
        Thread background = new Thread(new Runnable() {
            // The Handler is built while the Runnable is constructed, which happens on the calling
            // UI thread, so it binds to that thread's Looper and handleMessage may touch views and
            // dialogs.
            private final Handler handler11 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    aResponse = msg.getData().getString("message");
                    Log.e("Response login", ">>" + aResponse);
                    loading.cancel();
                    try {

                        // A plain "0" reply is shown as a connection error and "2" as wrong
                        // credentials; any other text must be a JSON object with "id" and
                        // "school_id", and if parsing fails the catch below shows "Connection
                        // Error."
                        if (aResponse.equalsIgnoreCase("0")) {
                            loading.cancel();
                            all_stuff.DailogShow("Error!", "Connection Error", mcontext);
                        } else if (aResponse.equalsIgnoreCase("2")) {
                            loading.cancel();
                            all_stuff.DailogShow("Error!", "Username or Password not valid.", mcontext);
                        } else {
                            JSONObject temp_data = new JSONObject(aResponse);
                            // These statics are passed to ServerUtilities.register below, so they
                            // must be set before the task starts.
                            parent_id = temp_data.getString("id");
                            School_id = temp_data.getString("school_id");
                            AppConstant.School_id = temp_data.getString("school_id");

                            // commit writes the preferences before returning, so both keys hold
                            // the school id before registration begins.
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("School_id", School_id);
                            editor.putString("temp_Student_id", School_id);
                            editor.commit();

                            if (all_stuff.isNetworkAvailable(mcontext)) { // Check Network Connection
                                sessionData = new SessionData(LoginScreen.this);
                                // ServerUtilities.register runs in doInBackground on a worker
                                // thread; mRegisterTask is cleared again in onPostExecute.
                                mRegisterTask = new AsyncTask<Void, Integer, Integer>() {

                                    @Override
                                    protected Integer doInBackground(Void... params) {

                                        // A one-element array lets the OneSignal callback write
                                        // the user id into a variable the enclosing method can
                                        // read. The id is checked right after idsAvailable is
                                        // called, so registration happens only if the callback has
                                        // filled it in by then; otherwise 0 is returned.
                                        final String[] regId_get1 = {""};
                                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                            @Override
                                            public void idsAvailable(String userId, String registrationId) {
                                                Log.e("debug", "User:" + userId);
                                                regId_get1[0] = userId;
                                                Log.e("Onesignal regId_get1", ">>" + regId_get1[0]);
                                                if (registrationId != null)
                                                    Log.i("debug", "registrationId:" + registrationId);
                                            }
                                        });

                                        // Stays 0 when no id is available, and onPostExecute
                                        // treats anything but 200 as a network error.
                                        int get_resp = 0;
                                        if (!regId_get1[0].equals("")) {
                                            get_resp = ServerUtilities
                                                    .register(mcontext,
                                                            parent_id,
                                                            School_id, regId_get1[0]);
                                            all_stuff.Save_Gcm_string(mcontext, regId_get1[0]);
                                        }
                                        return get_resp;
                                    }

                                    @Override
                                    protected void onPostExecute(Integer result) {
                                        loading.cancel();
                                        mRegisterTask = null;
                                        // Only a 200 from register continues: the saved reply is
                                        // parsed again, its school_id is stored through mSettings
                                        // and the whole object goes to Save_LoginData before the
                                        // version check reads the school id back.
                                        if (result == 200) {
                                            try {
                                                all_stuff.Save_Gcm(mcontext);

                                                getdata = new JSONObject(aResponse);
                                                mSettings.saveSchoolId(getdata.getString("school_id"));
                                                all_stuff.Save_LoginData(getdata, mcontext);
                                                try {
                                                    JSONArray version_array = new JSONArray();
                                                    JSONObject version_obj = new JSONObject();
                                                    version_obj.put("school_id", "" + mSettings.getSchooolId());
                                                    version_array.put(version_obj);
                                                    Log.e("ApiVersion", "" + mSettings.getApiTypeVersion());
                                                    mSettings.getApiTypeVersion();
                                                    // When the version API type is "0", the check is
                                                    // skipped, and with it the move to
                                                    // InformationScreen; any other value sends
                                                    // [{"school_id":...}] to the version URL.
                                                    if (!mSettings.getApiTypeVersion().equalsIgnoreCase("0")) {
                                                        String url_version = mSettings.getVersionApiType() + version_array.toString();
                                                        Log.e("ApiVersion", "" + url_version);
                                                        ver_code_check=SyncMethod_chkversion(url_version);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } catch (Exception e) {
                                                Log.e("error", "" + e);
                                                all_stuff.DailogShow("Error!", "Network error! Please try again.", mcontext);
                                            }
                                        } else {
                                            all_stuff.DailogShow("Error!", "Network error! Please try again.", mcontext);
                                        }

                                    }

                                };
                                // Starts the task; onPostExecute then runs back on the UI thread
                                // with the register result.
                                mRegisterTask.execute(null, null, null);
                            } else {
                                loading.cancel();
                                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                            }
                        }
                    } catch (Exception e) {
                        loading.cancel();
                        all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                        e.printStackTrace();
                    }

                }

            };


            // Runs on the worker thread: trims the URL, fetches it and posts the body; any
            // Throwable just removes the progress dialog without a message.
            public void run() {
                try {
                    String urls = GetUrl;
                    urls = urls.trim();
                    final String SetServerString = fetchResult(urls);
                    threadMsg(SetServerString);
                } catch (Throwable urls) {
                    loading.cancel();
                }
            }

            // An empty body, which fetchResult returns when the connection fails before anything
            // is read, is reported at once instead of being posted to the handler.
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
        });
        background.start();
    }

    /**
     * Reads the whole reply line by line and joins the lines with no separator, so the lines
     * {"a":1, and "b":2} arrive as {"a":1,"b":2}. Any exception is only printed and the text read
     * so far is returned, which is "" when the connection fails before the first line.
     */
    public String fetchResult(String url_string) {
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(url_string);
            URLConnection urlc = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            String decodedString = null;

            while ((decodedString = in.readLine()) != null) {
                response.append(decodedString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Continue validates the field, closes the dialog and sends the forgot-password request, while
     * Cancel only closes it.
     */
    public void DailogForgot(final Context mcontext) {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.forgotpassword);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // A full-width, content-height window centred on screen with a transparent background,
            // so only the layout's own drawing is visible.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final TextView title = (TextView) dialog.findViewById(R.id.title_lbl);
            final EditText text = (EditText) dialog.findViewById(R.id.title);
            TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
            cancellbl.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            TextView continuebtn = (TextView) dialog.findViewById(R.id.contbtn);
            continuebtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty field is rejected; any other text, trimmed, is sent as
                    // usermobile.
                    if (text.getText().toString().trim().equalsIgnoreCase("")) {
                        all_stuff.DailogShow("Error!", "Please enter a valid mobile number.", mcontext);
                    } else {
                        if (all_stuff.isNetworkAvailable(mcontext)) {
                            String mobile_number = text.getText().toString().trim();
                            try {
                                dialog.cancel();
                                json_array = new JSONArray();
                                js_obj = new JSONObject();
                                js_obj.put("usermobile", mobile_number);
                                json_array.put(js_obj);
                                url_call = mSettings.getForgotUrl() + json_array.toString();
                                loading.setMessage("\tLoading...");
                                loading.setCanceledOnTouchOutside(false);
                                loading.setCancelable(false);
                                loading.show();
                                ForgotSyncMethod(url_call, json_array);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                        }

                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same thread-and-handler pattern as SyncMethod, but here the reply is a JSON
     * array whose first object carries the status.
     */
    public void ForgotSyncMethod(final String GetUrl, final JSONArray dataget) {
        Thread background = new Thread(new Runnable() {
            private final Handler handler11 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    loading.cancel();
                    try {
                        JSONArray get_data = new JSONArray(aResponse);
                        JSONObject getdata = get_data.getJSONObject(0);

                        // optString returns "" when "status" is missing, which matches none of
                        // "0", "2" or "3" and so also opens EnterVerificationCode, with user_id ""
                        // if that key is missing too.
                        String status = getdata.optString("status");
                        if (status.equalsIgnoreCase("0")) {

                            all_stuff.DailogShow("Alert!", "Mobile number is invalid.", mcontext);
                        } else if (status.equalsIgnoreCase("2")) {
                            all_stuff.DailogShow("Alert!", "You have exceeded the limit for the day", mcontext);
                        } else if (status.equalsIgnoreCase("3")) {
                            all_stuff.DailogShow("Error!", "Please try again.", mcontext);
                        } else {
                            String user_id = getdata.optString("user_id");
                            Intent i = new Intent(LoginScreen.this, EnterVerificationCode.class);
                            i.putExtra("user_id", user_id);
                            startActivity(i);
                            // finish() removes the login screen from the back stack once the code
                            // entry screen has been started.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };


            // Runs on the worker thread and logs the URL before fetching it.
            public void run() {
                try {
                    String urls = GetUrl;
                    urls = urls.trim();
                    Log.e("Url", "" + urls);
                    final String SetServerString = fetchResult(urls);
                    threadMsg(SetServerString);
                } catch (Throwable urls) {
                    loading.cancel();
                    Log.i("Animation", "Thread  exception " + urls);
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
        });
        background.start();
    }

    public boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        String inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    // The check runs on a background thread; the returned value is the one from before it finishes
    public Boolean SyncMethod_chkversion(final String url) {
        // Fetches the version URL on a worker thread; handler11, bound to the UI thread as in
        // SyncMethod, decides whether to continue or to ask for an update.
        Thread background = new Thread(new Runnable() {
            private final Handler handler11 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    Log.e("Response Version", ">>" + aResponse);
                    try {
                        // getString throws if any of the four keys is missing, and the catch below
                        // only prints the trace, so no screen opens.
                        JSONObject vdata = new JSONObject(aResponse);
                        String vname=vdata.getString("version_name");
                        String vcode=vdata.getString("version_code");
                        String school_id=vdata.getString("school_id");
                        String flagget=vdata.getString("flag");
                        // Flag "0" lets any version through; "1" requires both the installed
                        // version name and code to equal the reply's, ignoring case, so "1.2"/"5"
                        // against "1.2"/"6" fails and shows the store prompt. Any other flag does
                        // nothing.
                        if (flagget.equalsIgnoreCase("0")) {
                            versioncheck=true;
                            Intent dash = new Intent(mcontext, InformationScreen.class);
                            // FLAG_ACTIVITY_CLEAR_TOP together with finish() leaves
                            // InformationScreen without this login screen underneath it.
                            dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(dash);
                            finish();

                        } else if (flagget.equalsIgnoreCase("1")) {
                            all_stuff.getVersionName(mcontext);
                            all_stuff.getVersionCode(mcontext);

                            if ((all_stuff.getVersionName(mcontext).equalsIgnoreCase(vname)) && (all_stuff.getVersionCode(mcontext).equalsIgnoreCase(vcode))) {

                                versioncheck=true;
                                Log.e("Verson my", ">>versioncheck true");
                                Intent dash = new Intent(mcontext, InformationScreen.class);
                                dash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(dash);
                                finish();
                            } else {
                                versioncheck=false;
                                Log.e("Verson my", ">>versioncheck false");
                                all_stuff.DailogShowPlaystore("Alert!", "The app version is too old. Please update the app to proceed.", mcontext,LoginScreen.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            };
            // No progress dialog is shown for the version check, so a failure on this thread is
            // only logged.
            public void run() {
                try {
                    final String SetServerString = fetchResult(url);
                    threadMsg(SetServerString);
                } catch (Throwable urls) {
                    Log.e("Animation", "Thread  exception " + urls);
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
                    all_stuff.DailogShow("Error!", "Connection Error.", mcontext);
                }
            }
        });
        background.start();

        return versioncheck;
    }
}
