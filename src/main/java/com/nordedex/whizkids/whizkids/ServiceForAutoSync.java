/*
 * Runs the sync loop as a started service. Each start schedules, one second later, the creation of
 * a ServiceClass, which performs one pass and then either restarts this service or stops it.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class ServiceForAutoSync extends Service {

    private static final String TAG = "ServiceForAutoSync";
    ServiceClass updateall;
    Context c;
    public boolean deliverSelfNotifications() {
        return true;
    }


    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        c = this;
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart auto sync first");
        c = this;
        // Dropping a pending run first means several starts within one second lead to a single
        // pass.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
        super.onStart(intent, startId);
    }



    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            Log.d(TAG, "onStart auto sync second");
            updateall = new ServiceClass(c);

        }
    };



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        Log.i("onDestroy", "onDestroy Call");
        super.onDestroy();
        // Cancels a pass still waiting out its delay, so no ServiceClass is created after the
        // service is destroyed.
        handler.removeCallbacks(sendUpdatesToUI);
    }
}
