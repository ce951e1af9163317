/*
 * Stand-in for the OneSignal push SDK, which can't be had here: only the members the app calls. init keeps the
 * handlers; idsAvailable answers at once with this install's id (made once, kept in preferences); deliver() is the
 * entry point through which a test or the start command hands the app a notification.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context appContext;
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; the SDK asks for location permission when this is true.
         */
        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        /**
         * Ignored here; in the SDK it picks how a notification shows while the app is open.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    /** Answers with this install's id, made on the first call and kept. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignalStandIn", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).commit();
        }
        handler.idsAvailable(id, null);
    }

    /**
     * Delivers a notification with the given additional data to the received handler and, when tapped, to the
     * opened handler.
     */
    public static void deliver(String title, String body, JSONObject additionalData, boolean tapped) {
        OSNotification notification = new OSNotification();
        notification.payload.notificationID = UUID.randomUUID().toString();
        notification.payload.title = title;
        notification.payload.body = body;
        notification.payload.additionalData = additionalData;
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
        if (tapped && openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            result.action = new OSNotificationAction();
            result.action.type = OSNotificationAction.ActionType.Opened;
            openedHandler.notificationOpened(result);
        }
    }
}
