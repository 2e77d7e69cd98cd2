/*
 * On each update it reads a stored forecast address and downloads it off the main thread with
 * Apache HttpClient. Then, on the main thread, it points every given widget's list at
 * WidgetService with the raw reply as an extra. Nothing is parsed here; the service gets the whole
 * body.
 */
package com.ralretra.weatherlive.services;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Home-screen forecast widget: on each update it fetches the daily forecast of the last weather
 * page shown (KEY_LINK_WERATHER_SEVEN_DAY) and gives the reply to WidgetService for the list rows.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        String url = Hawk.get("KEY_LINK_WERATHER_SEVEN_DAY");
        // With no stored address the update ends, and the widgets keep what they last showed.
        if (url == null) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    return EntityUtils.toString(httpClient.execute(new HttpGet(urls[0])).getEntity());
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed request yields null, which onPostExecute treats as no update.
                    return null;
                } finally {
                    // This runs on success and failure alike and releases the client's
                    // connections.
                    httpClient.getConnectionManager().shutdown();
                }
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null) {
                    return;
                }
                // Each id gets its own intent carrying that id, so the data URI built from it also
                // differs per widget.
                for (int appWidgetId : appWidgetIds) {
                    Intent intent = new Intent(context, WidgetService.class);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    intent.putExtra("KEY_RESPONSE_WIDGET", response);
                    // A distinct data URI makes the system build a new factory for the new reply.
                    intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
                    views.setRemoteAdapter(R.id.lv_widget, intent);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }.execute(url);
    }
}
