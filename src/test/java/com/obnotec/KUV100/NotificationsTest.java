/*
 * Exercises the PUC, insurance, service and personal-reminder receivers and the screen their
 * notifications open. `notify` calls a receiver's `onReceive` directly, checks the notification it
 * posted and returns the intent that notification would start. `remind` starts `ReminderActivity`
 * with that intent, presses Remind on its dialog and reports which receiver the new alarm targets.
 * The tests chain these two helpers, then check the dialog text, the Dismiss path, the screens
 * that show no dialog, and that two receivers' notifications both stay posted.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnotec.KUV100.Reminder.NotificationReceiverPersonalReminder;
import com.obnotec.KUV100.Reminder.ReminderActivity;
import com.obnotec.KUV100.structure.NotificationReceiverInsurance;
import com.obnotec.KUV100.structure.NotificationReceiverPUC;
import com.obnotec.KUV100.structure.NotificationReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The PUC, insurance and service receivers' notifications and the reminder screen they open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Fires the receiver as its alarm would and returns the intent its notification opens. */
    private static Intent notify(BroadcastReceiver receiver, String text) {
        Context app = TestSupport.app();
        // Calling `onReceive` directly, with an intent naming the receiver's own class, posts the
        // notification at once, so the shadow can be read without waiting for an alarm.
        receiver.onReceive(app, new Intent(app, receiver.getClass()));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The receiver under test is taken to have posted the last entry in the list of all
        // notifications.
        Notification notification = posted.get(posted.size() - 1);
        assertEquals(text, shadowOf(notification).getContentText().toString());
        // Every receiver tested here uses the app name as its title and puts the case in the text.
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // The saved intent is the one wrapped by the notification's pending intent, so starting it
        // reproduces a tap on the notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReminderActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** Opens the reminder screen from the notification, clicks Remind and returns the alarm's receiver. */
    private static String remind(Intent open) {
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class, open);
        AlertDialog dialog = TestSupport.dialog();
        assertTrue(dialog.isShowing());
        // On this dialog the negative button is Remind and the positive button is Dismiss.
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE); // Remind
        ShadowAlarmManager alarms = shadowOf((AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The expected trigger is midnight five days from now. `add` carries into the next month,
        // so the 28th of a 30-day month gives the 3rd. Rebuilding a `GregorianCalendar` from only
        // year, month and day zeroes the time fields.
        Calendar inFiveDays = Calendar.getInstance();
        inFiveDays.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals(new GregorianCalendar(inFiveDays.get(Calendar.YEAR), inFiveDays.get(Calendar.MONTH),
                inFiveDays.get(Calendar.DAY_OF_MONTH)).getTimeInMillis(), alarm.triggerAtTime); // at midnight
        // Returns the receiver the new alarm will fire, so each test can check that Remind rearms
        // the same receiver that posted the notification.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pucNotificationOpensItsDialogAndRemindSchedulesThePucReceiver() {
        Intent open = notify(new NotificationReceiverPUC(), "PUC Expiring!");
        assertEquals(NotificationReceiverPUC.class.getName(), remind(open));
        // The latest dialog stays reachable after its button was clicked, so its message shows
        // which case the screen was opened for.
        assertTrue(TestSupport.dialogMessage().toString().contains("PUC"));
    }

    @Test
    public void insuranceNotificationRemindSchedulesTheInsuranceReceiver() {
        Intent open = notify(new NotificationReceiverInsurance(), "Insurance Expiring!");
        assertEquals(NotificationReceiverInsurance.class.getName(), remind(open));
        assertTrue(TestSupport.dialogMessage().toString().contains("insurance"));
    }

    @Test
    public void dismissGoesToTheHomeScreen() {
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class,
                notify(new NotificationReceiverPUC(), "PUC Expiring!"));
        // Dismiss has to start the home screen and finish the reminder screen.
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE); // Dismiss
        Intent home = TestSupport.started(reminder);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void serviceNotificationAndTheDashboardOpenTheScreenWithoutTheDialog() {
        TestSupport.start(ReminderActivity.class, notify(new NotificationReceiverService(), "Service Due!"));
        // A null latest dialog means the service notification opened the screen without creating
        // any alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ReminderActivity fromDashboard = TestSupport.start(ReminderActivity.class,
                new Intent(TestSupport.app(), ReminderActivity.class).putExtra("Receiver", "Dashboard"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(fromDashboard.isFinishing());
    }

    @Test
    public void aPersonalReminderDoesNotReplaceTheInsuranceNotification() {
        Context app = TestSupport.app();
        notify(new NotificationReceiverInsurance(), "Insurance Expiring!");
        new NotificationReceiverPersonalReminder().onReceive(app, new Intent(app, NotificationReceiverPersonalReminder.class));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Both notifications remain only if the two receivers post under different ids or tags;
        // the notification manager replaces a posted notification that has the same id and tag.
        assertEquals(2, posted.size());
    }
}
