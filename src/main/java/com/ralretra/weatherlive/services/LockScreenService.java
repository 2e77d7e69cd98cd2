/*
 * Runs as a foreground service that waits for the screen to turn off. At that point it opens
 * LockScreenActivity when the network is up, or shows a short toast when it is not. The receiver
 * is registered in onCreate before the foreground notification is posted and unregistered in
 * onDestroy, so it lives as long as the service does. onStartCommand does no work beyond asking to
 * be restarted after the service is killed.
 */
package com.ralretra.weatherlive.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.activities.LockScreenActivity;

import unnamed.NetworkUtils;

public class LockScreenService extends Service {
    /**
     * Kept so onDestroy unregisters the same instance that was registered.
     */
    private ScreenStateReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("LockScreenService", "onCreateLockScreen()..." );

        //Tao bo dang ky nhan broadcast
        registerScreenReceiver();

        startForegroundNotification();
    }

    private void startForegroundNotification() {
        // From O onward a foreground notification needs a channel and a small icon; it shares the
        // weather notification's channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("Weather_App", getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The notification has only an icon, no text, and minimum priority; its id 1 differs from
        // NotificationService's 278, so the two stay separate notifications.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId("Weather_App")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("LockScreenService", "onStartCommandLockScreen()..." );
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    private void registerScreenReceiver() {
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so screen-off handling
        // depends on this service running.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void onDestroy() {
        //Huy bo dang ky bo nhan
        unregisterScreenReceiver();
        super.onDestroy();
        Log.e("LockScreenService", "onDestroyLockScreen()..." );
    }

    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("LockScreenService", "onReceive: SCREEN OFF" );

                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "No Internet!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent showIntent = new Intent(context, LockScreenActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // non-activity context.
                    showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(showIntent);
                }
            }
        }
    }
}
