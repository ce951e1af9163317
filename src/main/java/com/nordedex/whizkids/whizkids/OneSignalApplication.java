/*
 * Starts the OneSignal push SDK when the process starts and routes tapped notifications to
 * screens. The opened handler reads "customkey" from the notification's additional data and splits
 * it on colons into a token and a student id. It picks the target activity from the token, falls
 * back to DashboardScreen, and sends a user with no stored login data to LoginScreen instead. The
 * chosen screen receives Which_data, a notification id, the student id and an optional event date
 * as extras. The received handler only logs parts of the payload.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();


        Log.e("OneSignalTag", "Before OneSignal init");

        // Settings: no location prompt; notifications that arrive while the app is in front still
        // show as system notifications; the device is unsubscribed when notifications are
        // disabled.
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler())
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        Log.e("OneSignalTag", "After OneSignal init");
    }

    /**
     * Returns the "getdata" value stored in the "LoginData" preferences, or "0" when none is
     * stored. A stored "0" and a missing value are therefore treated alike as not logged in.
     */
    public String  Get_LoginData()
    {
        // Get from the SharedPreferences
        String result="0";
        SharedPreferences settings = getApplicationContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        String ss = settings.getString("getdata", null);
        if (ss != null)
        {
            result = settings.getString("getdata", null);
        }


        return result;
    }
    // This fires when a notification is opened by tapping on it.
    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Chooses the activity for a tapped notification and starts it with the notification's
         * details as extras.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            OSNotificationAction.ActionType actionType = result.action.type;
            // Additional data may be null, in which case the dashboard is opened with empty
            // extras.
            JSONObject data = result.notification.payload.additionalData;
            String launchURL = result.notification.payload.launchURL;

            // passed on to the launched screen
            int notificationId=(int) (System.currentTimeMillis() / 1000L);

            // The extras default to empty strings, so every extra is a non-null string even when
            // no token sets it.
            String Which_data = "",stud_id_notif="",ev_date="",openURL = null;Class activityToLaunch;



            if(Get_LoginData().equalsIgnoreCase("0"))
            {

            }

            Log.i("OneSignalExample", "ACTION TYPE: " + OSNotificationAction.ActionType.ActionTaken);

            if (data != null) {
                // With a null fallback, a missing "customkey" gives null and leads to the
                // dashboard.
                String customKey = data.optString("customkey", null);

                openURL  = data.optString("openURL", null);

                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                    // customkey is "token:student_id[:event_date]"
                    String[] str=customKey.split(":");
                    // The first colon-separated part is the token and the second the student id;
                    // "notice:17" gives token "notice" and id "17".
                    String token=str[0];
                    stud_id_notif=str[1];

                    // The login check comes before any token, so a logged-out user always lands on
                    // LoginScreen.
                    if(Get_LoginData().equalsIgnoreCase("0"))
                    {
                        activityToLaunch = LoginScreen.class;
                    }else if(token.equalsIgnoreCase("notice"))
                    {
                        // Three tokens open NoticeTabActivity, told apart only by Which_data: "1"
                        // for notice, "2" for good-news and "3" for attention.
                        activityToLaunch = NoticeTabActivity.class;
                        Which_data="1";

                    }else if(token.equalsIgnoreCase("good-news")){
                        activityToLaunch = NoticeTabActivity.class;
                        Which_data="2";
                    }else if(token.equalsIgnoreCase("attention"))
                    {
                        activityToLaunch = NoticeTabActivity.class;
                        Which_data="3";
                    }
                    else if(token.equalsIgnoreCase("event"))
                    {
                        // "event:17:X" sets ev_date to "X", and a two-part key leaves it empty.
                        activityToLaunch = SchoolCalendarScreen.class;
                        // the date part is optional
                        ev_date = str.length > 2 ? str[2] : "";
                    }else if(token.equalsIgnoreCase("absent"))
                    {
                        activityToLaunch = AttendanceScreen.class;
                    }else if(token.equalsIgnoreCase("school_corner"))
                    {
                        activityToLaunch = SchoolResources.class;
                    }else if(token.equalsIgnoreCase("school_diary"))
                    {
                        activityToLaunch = GenralDocumentScreen.class;

                    }else if(token.equalsIgnoreCase("school_gallery"))
                    {

                        activityToLaunch = EventsScreen.class;
                    }else if(token.equalsIgnoreCase("exam_schedule"))
                    {
                        // exam_schedule and exam_result both open ExamTabActivity, with Which_data
                        // "1" and "2" respectively.
                        activityToLaunch = ExamTabActivity.class;
                        Which_data ="1";
                    }else if(token.equalsIgnoreCase("exam_result")) {
                        activityToLaunch = ExamTabActivity.class;
                        Which_data ="2";

                    }else if(token.equalsIgnoreCase("about_us"))
                    {
                        activityToLaunch = EdunetTabActivity.class;
                    }else if(token.equalsIgnoreCase("inbox"))
                    {
                        activityToLaunch = InBoxScreen.class;
                    }
                    else {
                        // Any unknown token falls back to the dashboard.
                        activityToLaunch = DashboardScreen.class;
                    }

                }

                else
                    activityToLaunch = DashboardScreen.class;

                // openURL is only logged; no web view is opened for it.
                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            } else
                activityToLaunch = DashboardScreen.class;


            // The intent starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed,
            // and REORDER_TO_FRONT brings an existing instance of the screen forward instead of
            // stacking a new one.
            Intent intent = new Intent(getApplicationContext(), activityToLaunch);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Log.e("OneSignalExample", "openURL = " + openURL);

            // All four extras are always put, whatever screen was chosen.
            intent.putExtra("Which_data", Which_data);
            intent.putExtra("notificationId", notificationId);
            intent.putExtra("temp_Student_id1", stud_id_notif);
            intent.putExtra("temp_event_date", ev_date);
            startActivity(intent);
        }
    }

    // This fires when a notification is received while your app is running.
    private class ExampleNotificationReceivedHandler implements  OneSignal.NotificationReceivedHandler {
        /**
         * Reads the payload of a notification that arrives while the app runs; only the picture
         * URL, body, title, id, additional data and any customkey are logged.
         */
        @Override
        public void notificationReceived(OSNotification notification) {

            JSONObject data = notification.payload.additionalData;
            String notificationID = notification.payload.notificationID;
            String title = notification.payload.title;
            String body = notification.payload.body;
            String smallIcon = notification.payload.smallIcon;
            String largeIcon = notification.payload.largeIcon;
            String bigPicture = notification.payload.bigPicture;
            String smallIconAccentColor = notification.payload.smallIconAccentColor;
            String sound = notification.payload.sound;
            String ledColor = notification.payload.ledColor;
            int lockScreenVisibility = notification.payload.lockScreenVisibility;
            String groupKey = notification.payload.groupKey;
            String groupMessage = notification.payload.groupMessage;
            String fromProjectNumber = notification.payload.fromProjectNumber;
            String rawPayload = notification.payload.rawPayload;

            Log.e("Big ppicture URL: ",""+bigPicture);

            Log.e("OneSignal: ", "Body --> " +body);
            Log.e("OneSignal: ", "title --> " +title);


            Log.i("OneSignalExample", "NotificationID received: " + notificationID);
            Log.i("OneSignalExample", "Aditional Data received: " + data);

            // Additional data may be absent, so the customkey lookup is guarded.
            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

        }
    }
}
