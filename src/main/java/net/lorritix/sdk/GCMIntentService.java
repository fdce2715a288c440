/*
 * Firebase messaging service together with a static helper that turns a JSON-bearing message
 * string into a system notification. onMessageReceived only logs the title and body of an incoming
 * notification, and it does not call generateNotification. generateNotification unwraps and parses
 * the message, then chooses the tap action. If the payload sets isurl to 1, tapping opens the
 * given URL. Otherwise tapping launches the app. Both paths post with the same notification id, so
 * a new notification replaces the one before it.
 */
package net.lorritix.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.lorritix.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Title and body come from the notification part of the message. The data map is not read
        // here, and a data-only message, which has no notification part, logs nothing.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Log.e("NHAN DUOC TIN NHANNNNNNNNNNNNNNNNNNNN", "title :" + title + "body :" + body);
        }
    }
    /**
     * Expects one extra character at each end around a JSON object. Example:
     * '[{"title":"A","msg":"B"}]' is trimmed to '{"title":"A","msg":"B"}', which gives title A and
     * text B. Because isurl is absent, haveurl stays 0 and the launcher branch builds the
     * notification.
     */
    public static void generateNotification(Context context, String title,
                                            String message) {
        Intent resultIntent = null;
        // Defaults to 0, so a missing isurl key or a parse failure falls through to the
        // launcher-intent branch.
        int haveurl = 0;
        String tieude = null;
        String noidung = null;
        String url = null;
        // Messages of 5 characters or fewer post nothing. Longer ones keep at least 4 characters
        // once both ends are removed.
        if (message.length() > 5) {
            try {
                // strip the enclosing characters around the JSON payload
                message = message.substring(1);
                message = message.substring(0, message.length() - 1);
                JSONObject json = new JSONObject(message);

                if (json.has("title")) {
                    tieude = json.getString("title");
                }
                if (json.has("msg")) {
                    noidung = json.getString("msg");
                }
                if (json.has("isurl")) {
                    haveurl = json.getInt("isurl");
                }
                if (json.has("url")) {
                    url = json.getString("url");
                }

            } catch (JSONException e) {
                // A malformed payload is only printed. Fields read before the failing getter keep
                // their values, and a notification is still posted, possibly with a null title or
                // text.
                e.printStackTrace();
            }
            // Only the exact value 1 opens a URL. Any other isurl value, such as 2, uses the
            // launcher branch.
            if (haveurl == 1) {
                resultIntent = new Intent(Intent.ACTION_VIEW);
                resultIntent.setData(Uri.parse(url));
                // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching PendingIntent
                // is cancelled, so only the newest URL target stays live.
                PendingIntent pending = PendingIntent.getActivity(context, 0,
                        resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // Uses the app's own icon. The light blinks green for 3000 ms on and
                // 3000 ms off. The vibrate pattern is 1000 ms delay, 1000 ms vibrate, 1000 ms
                // pause.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        context).setSmallIcon(
                        context.getApplicationInfo().icon).setContentTitle(tieude).setContentText(noidung).setContentIntent(pending)
                        .setAutoCancel(true)
                        .setSound(
                                RingtoneManager
                                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(Color.GREEN, 3000, 3000)
                        .setVibrate(new long[] { 1000, 1000, 1000 });
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 is shared with the other branch, so each call replaces the previous
                // notification instead of stacking.
                manager.notify(0, builder.build());
            } else {
                Logger.e("VÀO HÀM SHOW TIN NHẮN ");
                // The package's own launch intent brings up its launcher activity when the
                // notification is tapped.
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and refreshes its
                // extras instead of cancelling it.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        context).setSmallIcon(
                        context.getApplicationInfo().icon).setContentTitle(tieude).setContentText(noidung).setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSound(
                                RingtoneManager
                                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(Color.GREEN, 3000, 3000)
                        .setVibrate(new long[] { 1000, 1000, 1000 });
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(0, builder.build());
            }
        }
    }
}
