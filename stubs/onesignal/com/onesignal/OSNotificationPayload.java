/* Stand-in for the OneSignal push SDK (see OneSignal): the fields of a notification that the app reads. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String notificationID, title, body, smallIcon, largeIcon, bigPicture, smallIconAccentColor, launchURL,
            sound, ledColor, groupKey, groupMessage, fromProjectNumber, rawPayload;
    public int lockScreenVisibility = 1;
    public JSONObject additionalData;
}
