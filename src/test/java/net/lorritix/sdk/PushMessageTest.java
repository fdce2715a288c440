/*
 * Starts GCMIntentService through Robolectric with a messaging-event intent and checks the log
 * line it writes, then resends the push with no notification part. It then calls
 * generateNotification directly and reads the posted notification from the shadow
 * NotificationManager. isurl 1 gives a view intent on the url, the other cases open BaseActivity
 * as a launcher intent, and an empty object posts nothing.
 */
package net.lorritix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import mobi.lorravo.vn.BaseActivity;

/** A push is logged; generateNotification posts one that opens the URL or the app. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void pushIsLoggedAndNotificationOpensUrlOrApp() {
		Bundle push = new Bundle();
		push.putString("gcm.notification.title", "Sự kiện");
		push.putString("gcm.notification.body", "Nạp thẻ x2");
		push.putString("event", "x2");
		Robolectric.buildService(GCMIntentService.class,
				new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);
		// ShadowLog keeps every log call made during the test, so the message can be matched after
		// the service has run.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("title :Sự kiệnbody :Nạp thẻ x2")));
		// a data-only push (no notification part) is taken without a crash
		push.remove("gcm.notification.title");
		// With both notification keys gone, only the "event" data field is left.
		push.remove("gcm.notification.body");
		Robolectric.buildService(GCMIntentService.class,
				new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 2);

		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every payload here is passed with single quotes around the JSON object.
		GCMIntentService.generateNotification(app, "",
				"'{\"title\":\"Quà\",\"msg\":\"Nhận quà\",\"isurl\":1,\"url\":\"http://x\"}'");
		// Id 0 is read after every post, so the test expects generateNotification to post under
		// that id.
		Notification n = shadowOf(manager).getNotification(0);
		assertEquals("Quà", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Nhận quà", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent returns the intent the PendingIntent wraps, so the click target is
		// checked without sending it.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://x", open.getDataString());

		// isurl other than 1, and a payload that fails to parse partway: the app's launch activity
		for (String message : new String[] { "'{\"title\":\"Tin\",\"isurl\":0,\"url\":\"http://x\"}'",
				"'{\"title\":\"Tin\",\"isurl\":\"no\"}'" }) {
			// Emptying the manager first means getNotification(0) can only return this round's
			// notification.
			manager.cancelAll();
			GCMIntentService.generateNotification(app, "", message);
			n = shadowOf(manager).getNotification(0);
			assertEquals("Tin", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(BaseActivity.class.getName(), open.getComponent().getClassName());
			assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
		}

		manager.cancelAll();
		GCMIntentService.generateNotification(app, "", "'{ }'");
		// An empty object posts no notification at all, so the manager holds none.
		assertEquals(0, shadowOf(manager).size());
	}
}
