package com.vallalia.zuche;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * One fixed id, so each new push replaces the notification still shown from the previous one.
     */
    public static final int NotifyId=1;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            String title = intent.getStringExtra("PARAM_PUSH_MSG_TITLE");
            String body= intent.getStringExtra("PARAM_PUSH_MSG_BODY");
            String ext = intent.getStringExtra("PARAM_PUSH_MSG_EXT");
            String url;
            // A missing ext is parsed as an empty string, which throws JSONException just as a
            // missing "url" key does, so url falls back to "".
            try {
                JSONObject obj = new JSONObject(ext == null ? "" : ext);

                url = obj.getString("url");

            }catch (JSONException e){
                e.printStackTrace();
                url = "";
            }
            // Get a reference to the NotificationManager:
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(title)
                    .setContentText(body)
            .setContentIntent(getDefaultIntent(PendingIntent.FLAG_UPDATE_CURRENT,context,url))
            .setTicker(title)
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(false)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSmallIcon(R.drawable.ic_launcher);
            mNotificationManager.notify(NotifyId,mBuilder.build());
        }
    }

    public PendingIntent getDefaultIntent(int flags, Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("izuche://main"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap always carries the url of the latest push.
        return PendingIntent.getActivity(context, 1, intent, flags);
    }
}
