/*
 * Drives the personal-reminder screens against a copied database and checks what they store,
 * schedule and show. Rows are sometimes written straight into `tblpersonalreminder` with `insert`
 * and read back with `row` and `count`, so the tests can check the UI without depending on it for
 * setup. `fill` types into the entry screen and works both pickers, and `editIntent` taps a list
 * row to get the intent for the edit screen. Alarms are read from the alarm manager's shadow and
 * compared with local date-times.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotec.KUV100.Reminder.NotificationReceiverPersonalReminder;
import com.obnotec.KUV100.Reminder.PersonalReminderEntry;
import com.obnotec.KUV100.Reminder.PersonalReminderList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Personal reminders: entry with its checks, the list, edit, delete and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PersonalReminderTest {

    /**
     * This is the form dates are stored in, for example 20991231.
     */
    private static final DateTimeFormatter DB = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * This is the form the list rows show, zero padded, for example 31/12/2099.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * This value is fixed once, when the class loads, and every test uses it.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    private PersonalReminderList list;

    /** The launcher's database, with the reminder table the list creates. */
    @Before
    public void openTheList() throws Exception {
        // The list is started after the copy, and `insert` is only called after this, because the
        // reminder table is created by the list.
        TestSupport.copyDatabase();
        list = TestSupport.start(PersonalReminderList.class);
    }

    @Test
    public void aFutureReminderIsStoredAlarmedAndListedInDateOrder() {
        // This row goes straight into the table, so it gets no alarm, and its 2099 date must sort
        // after the reminder added through the screen.
        insert("20991231", "09:00", "Insurance", "Renew");
        // On the list screen, the submit button opens an empty entry screen.
        list.findViewById(R.id.btnSubmit).performClick();
        Intent add = TestSupport.started(list);
        assertEquals(PersonalReminderEntry.class.getName(), add.getComponent().getClassName());
        PersonalReminderEntry entry = fill(TestSupport.start(PersonalReminderEntry.class, add),
                "Wash", "Car wash at 10", TOMORROW, 7, 5);
        // The pickers' choice is echoed on the entry screen with zero padding, so 7:05 shows as
        // "07:05".
        assertEquals(TOMORROW.format(SHOWN), text(entry, R.id.dateDisplay));
        assertEquals("07:05", text(entry, R.id.timeDisplay));
        entry.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Successfully added", ShadowToast.getTextOfLatestToast());
        // The date column holds yyyyMMdd and the time column holds HH:mm text.
        assertArrayEquals(new String[] {TOMORROW.format(DB), "07:05", "Wash", "Car wash at 10"},
                row("Subject = 'Wash'"));
        // Only one alarm exists, because the row inserted directly was never scheduled.
        assertAlarmAt(TOMORROW, 7, 5);

        // Submitting starts the list, and this reopens it with the same intent to read the rows it
        // now shows.
        PersonalReminderList shown = TestSupport.start(PersonalReminderList.class, TestSupport.started(entry));
        ListView rows = shown.getListView();
        // The tomorrow row comes first and the 2099 row second.
        assertEquals(2, rows.getAdapter().getCount());
        assertRow(rows, 0, TOMORROW.format(SHOWN), "07:05", "Wash");
        assertRow(rows, 1, "31/12/2099", "09:00", "Insurance");
    }

    @Test
    public void eachAddedReminderKeepsItsOwnAlarm() {
        // Two reminders on different days and times are each submitted through a new entry screen.
        LocalDate inThreeDays = LocalDate.now().plusDays(3);
        fill(TestSupport.start(PersonalReminderEntry.class), "Oil check", "Dipstick", inThreeDays, 9, 30)
                .findViewById(R.id.btnSubmit).performClick();
        fill(TestSupport.start(PersonalReminderEntry.class), "Tyre pressure", "32 psi", TOMORROW, 18, 5)
                .findViewById(R.id.btnSubmit).performClick();
        // Both trigger times must be present. If the second reminder had replaced the first alarm,
        // the set would hold one time. Dividing and multiplying by 1000 drops the milliseconds, so
        // 1700000000123 becomes 1700000000000, but the seconds must still match.
        assertEquals(Set.of(millis(TOMORROW, 18, 5), millis(inThreeDays, 9, 30)),
                shadowOf(alarmManager()).getScheduledAlarms().stream()
                        .map(alarm -> alarm.triggerAtTime / 1000 * 1000).collect(Collectors.toSet()));
    }

    @Test
    public void aBlankSubjectOrNoteAndAPastTimeAreRefused() {
        PersonalReminderEntry entry = TestSupport.start(PersonalReminderEntry.class);
        // Subject is checked before note, so the note message only appears once a subject is
        // typed.
        assertRefused(entry, "Enter Subject", "Enter Subject for the reminder.");
        write(entry, R.id.etSubject, "Wash");
        assertRefused(entry, "Enter Note", "Enter note for the reminder");

        // A stored reminder moved to yesterday.
        insert(TOMORROW.format(DB), "07:05", "Wash", "Car wash");
        // Tapping the first row gives the edit intent, which carries the row's values as extras.
        Intent edit = editIntent(0);
        // The date extra is in the stored yyyyMMdd form, so replacing it with yesterday makes the
        // edit screen start in the past.
        edit.putExtra("Date", LocalDate.now().minusDays(1).format(DB));
        entry = TestSupport.start(PersonalReminderEntry.class, edit);
        assertRefused(entry, "Invalid Date/Time", "Past Date/Time reminder can not be set.");
        // A where clause of "1" matches every row, and the first one must be unchanged after the
        // refused submit.
        assertArrayEquals(new String[] {TOMORROW.format(DB), "07:05", "Wash", "Car wash"}, row("1"));
        // No refused submit in this test scheduled an alarm.
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aTappedRowOpensForEditUpdateChangesItAndDeleteRemovesIt() {
        insert(TOMORROW.format(DB), "08:15", "Service", "Book a slot");
        Intent edit = editIntent(0);
        PersonalReminderEntry entry = TestSupport.start(PersonalReminderEntry.class, edit);
        assertEquals("Service", text(entry, R.id.etSubject));
        assertEquals("Book a slot", text(entry, R.id.etNote));
        // The edit screen shows the date without zero padding, as day/month/year, so day 5 of
        // month 3 shows as "5/3/" followed by the year. This differs from the padded form used in
        // the list.
        assertEquals(TOMORROW.getDayOfMonth() + "/" + TOMORROW.getMonthValue() + "/" + TOMORROW.getYear(),
                text(entry, R.id.dateDisplay));
        assertEquals("08:15", text(entry, R.id.timeDisplay));
        // The submit button reads Update when the screen is opened from a row.
        assertEquals("Update", text(entry, R.id.btnSubmit));

        write(entry, R.id.etNote, "Book the 10000 km slot");
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {TOMORROW.format(DB), "08:15", "Service", "Book the 10000 km slot"}, row("1"));
        // After the update exactly one alarm exists, at the stored date and time.
        assertAlarmAt(TOMORROW, 8, 15);
        // A successful update returns to the list.
        assertEquals(PersonalReminderList.class.getName(), TestSupport.startedClass(entry));

        // The same edit intent is reused to reopen the row for deletion.
        entry = TestSupport.start(PersonalReminderEntry.class, edit);
        entry.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, count());
        assertEquals(PersonalReminderList.class.getName(), TestSupport.startedClass(entry));
    }

    @Test
    public void theReceiversNotificationOpensTheList() {
        Context app = TestSupport.app();
        // This goes through `sendBroadcast` rather than calling `onReceive`, so the receiver must
        // be reachable by its explicit intent. The broadcast is only delivered when the main
        // looper runs in the next step.
        app.sendBroadcast(new Intent(app, NotificationReceiverPersonalReminder.class));
        TestSupport.idle();
        List<Notification> notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Personal reminder!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The auto-cancel flag makes a tap on the notification also remove it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent must start an activity, the list, and not a broadcast or a service.
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        assertEquals(PersonalReminderList.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Types the subject and note and picks the date and time on the entry screen. */
    private static PersonalReminderEntry fill(PersonalReminderEntry entry, String subject, String note,
            LocalDate day, int hour, int minute) {
        write(entry, R.id.etSubject, subject);
        write(entry, R.id.etNote, note);
        entry.findViewById(R.id.btnSetDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` counts months from 0, so `getMonthValue()` is lowered by one.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's set callback run, so the entry screen's date is updated before
        // the time picker opens.
        TestSupport.idle();
        entry.findViewById(R.id.btnSetTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        return entry;
    }

    private static long millis(LocalDate date, int hour, int minute) {
        // The expected trigger is the local wall-clock time in the JVM's default zone, as epoch
        // milliseconds.
        return date.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Taps a row of a freshly opened list and returns the entry screen it starts. */
    private static Intent editIntent(int position) {
        // A new list is started on each call, so it reflects the rows as they are in the table at
        // that moment.
        PersonalReminderList list = TestSupport.start(PersonalReminderList.class);
        shadowOf(list.getListView()).performItemClick(position);
        Intent edit = TestSupport.started(list);
        assertEquals(PersonalReminderEntry.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    private static void assertRefused(Activity entry, String title, String message) {
        // Submitting the entry screen must open an alert dialog instead of saving.
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals(title, shadowOf(TestSupport.dialog()).getTitle().toString());
        assertEquals(message, TestSupport.dialogMessage().toString());
        // Clicking OK closes the alert, so the next `assertRefused` reads a newly opened dialog.
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    private static void assertAlarmAt(LocalDate date, int hour, int minute) {
        List<ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
        // Exactly one alarm is allowed, so a stale alarm left by an earlier save fails here.
        assertEquals(1, alarms.size());
        assertEquals(millis(date, hour, minute), alarms.get(0).triggerAtTime / 1000 * 1000);
        assertEquals(NotificationReceiverPersonalReminder.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    private static void assertRow(ListView rows, int position, String date, String time, String subject) {
        // Passing null as the recycled view makes the adapter inflate a fresh row for this
        // position.
        View row = rows.getAdapter().getView(position, null, rows);
        assertEquals(date, ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(subject, ((TextView) row.findViewById(R.id.txtSubject)).getText().toString());
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE);
    }

    private static void write(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void insert(String date, String time, String subject, String note) {
        ContentValues values = new ContentValues();
        values.put("datevar", date);
        values.put("timevar", time);
        values.put("Subject", subject);
        values.put("Note", note);
        SQLiteDatabase db = TestSupport.openDatabase();
        // `insertOrThrow` raises if the table is missing or the insert fails, so bad setup fails
        // the test at this point.
        db.insertOrThrow("tblpersonalreminder", null, values);
        db.close();
    }

    private static String[] row(String where) {
        SQLiteDatabase db = TestSupport.openDatabase();
        // The where text is appended as is, and only the first matching row is returned.
        try (Cursor c = db.rawQuery("select datevar, timevar, Subject, Note from tblpersonalreminder where " + where, null)) {
            // The test fails if no row matches.
            assertTrue(c.moveToFirst());
            return new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        } finally {
            db.close();
        }
    }

    private static int count() {
        SQLiteDatabase db = TestSupport.openDatabase();
        try (Cursor c = db.rawQuery("select count(*) from tblpersonalreminder", null)) {
            // `count(*)` always yields one row, so the result is not checked.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
