/*
 * Hands the messaging service a push message built as Firebase delivers it: a Bundle whose gcm.n.
 * keys form the notification part, plus a roomId data entry. It waits until WorkManager lists a
 * succeeded work, then expects exactly one posted notification carrying the body text. Sending the
 * notification's content intent must start CH, and CH must set up from that intent without
 * finishing.
 */
package com.ixritec.getdoll.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.google.firebase.messaging.RemoteMessage;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import i.CH;

/** Job 21: a push message arrives (its notification and data, as Firebase hands them in) and its notification opens the app. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void pushNotificationOpensTheApp() throws Exception {
        // Logs the demo account in before the message arrives.
        logIn();
        Bundle fcm = new Bundle();
        fcm.putString("from", "1234567890");
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Claw time");
        fcm.putString("gcm.n.body", "New dolls are in the rooms");
        fcm.putString("roomId", "1");
        // setupService creates the service through its lifecycle, then the message goes straight
        // to onMessageReceived.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(fcm));

        // the data payload's work ran
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 10 s for any work in the SUCCEEDED state.
        waitUntil("MyWorker", 10, () -> !succeeded(work).isEmpty());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // One message must post exactly one notification.
        assertEquals(1, posted.size());
        assertEquals("New dolls are in the rooms", shadowOf(posted.get(0)).getContentText());

        // a tap on it opens the main screen
        posted.get(0).contentIntent.send();
        // Consumes the intent that the content intent started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CH.class.getName(), opened.getComponent().getClassName());
        // Builds the main screen from that very intent, so its extras take part.
        CH main = Robolectric.buildActivity(CH.class, opened).setup().get();
        assertFalse(main.isFinishing());
    }

    /**
     * Queries every work in the SUCCEEDED state; get() blocks on the future, and checked
     * exceptions are rethrown unchecked so the call can sit inside waitUntil's lambda.
     */
    private static List<WorkInfo> succeeded(WorkManager work) {
        try {
            return work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.SUCCEEDED)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
