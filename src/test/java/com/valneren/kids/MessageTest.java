/*
 * Checks that a push message delivered to GCMIntentService as a RECEIVE intent ends up as a
 * notification with the message's title and text, and that tapping it opens BibleJunior. The class
 * setup calls AppHost.server before any test. The test starts the app with AppHost.start before it
 * builds the service, so the service runs inside the started app.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A push message that GCM hands to the started app's GCMIntentService posts a notification
 * with its title and text, which opens BibleJunior.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @BeforeClass
    public static void pointAtStandIn() {
        AppHost.server();
    }

    @Test
    public void messagePostsNotificationOpeningBibleJunior() {
        Context context = AppHost.start();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Story time")
                .putExtra("message", "A new story is waiting");

        // create followed by handleIntent runs the service's intent handling on the test thread,
        // so the notification already exists when the assertions read it.
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id the service is expected to post under; any other id would leave
        // getNotification returning null.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Story time", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new story is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BibleJunior.class.getName(), opens.getComponent().getClassName());
    }
}
