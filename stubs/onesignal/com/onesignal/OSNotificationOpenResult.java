/* Stand-in for the OneSignal push SDK (see OneSignal): a tapped notification. */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
