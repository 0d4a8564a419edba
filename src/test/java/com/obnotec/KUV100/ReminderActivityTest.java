/*
 * Robolectric tests drive ReminderActivity through its buttons and check what it shows or starts.
 * Each test first prepares the copied database through TestSupport: register writes a registration
 * row, and update then edits that row before the activity starts. The tests click views, then read
 * the open dialog through TestSupport.dialog and dialogMessage, or read the next started intent
 * through TestSupport.started. Restarting the activity after an update is needed for the screen to
 * read the changed row.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnotec.KUV100.Reminder.PersonalReminderList;
import com.obnotec.KUV100.Reminder.ReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The reminder screen: the saved dates, learn more, next service due and personal reminders. */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    /**
     * Package of the With You Hamesha app. The dialog's positive button targets it either through
     * its store page or through one of its own activities.
     */
    private static final String WITH_YOU = "com.mymahindra.Live";

    @Test
    public void theReminderListShowsTheSavedDatesAndTheNextService() throws Exception {
        TestSupport.register("K8", "Diesel");
        // Expiry dates are stored as yyyyMMdd and shown as dd/MM/yyyy, so 20250315 shows as
        // 15/03/2025. NextServiceDate is shown as stored, behind "Date: ", and the km value behind
        // "KMs: ".
        update("PUCExpiry = '20250315', InsuranceExpiry = '20251201', NextServiceDate = '16/1/2027', NextServiceKM = 10000");
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class);
        View list = reminder.findViewById(R.id.llReminderList);
        // The button toggles the list: this click shows it, and the same click at the end hides it
        // again.
        reminder.findViewById(R.id.btnReminderList).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("15/03/2025", text(reminder, R.id.etPUCExpiry));
        assertEquals("01/12/2025", text(reminder, R.id.etInsExpiry));
        assertEquals("Date: 16/1/2027", text(reminder, R.id.etNextServiceDate));
        assertEquals("KMs: 10000", text(reminder, R.id.etNextServiceKm));
        reminder.findViewById(R.id.btnReminderList).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // A date not yet given stays blank and the others still show.
        update("PUCExpiry = ''");
        // Started again after the update so that the screen reads the changed row.
        reminder = TestSupport.start(ReminderActivity.class);
        reminder.findViewById(R.id.btnReminderList).performClick();
        assertEquals("", text(reminder, R.id.etPUCExpiry));
        assertEquals("01/12/2025", text(reminder, R.id.etInsExpiry));
    }

    @Test
    public void theReminderListOpensWithNoDatesBeforeARegistrationIsSaved() throws Exception {
        TestSupport.copyDatabase(); // as the launcher leaves it: no registration table yet
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class);
        reminder.findViewById(R.id.btnReminderList).performClick();
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.llReminderList).getVisibility());
        // With no registration table the dates stay blank rather than the screen failing to open.
        assertEquals("", text(reminder, R.id.etPUCExpiry));
    }

    @Test
    public void learnMoreExplainsTheReminders() {
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class);
        reminder.findViewById(R.id.ivLearnMore).performClick();
        assertEquals("Info", shadowOf(TestSupport.dialog()).getTitle().toString());
        ScrollView view = (ScrollView) shadowOf(TestSupport.dialog()).getView();
        assertEquals(reminder.getString(R.string.learnmore), ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void nextServiceDueYesOpensTheStorePageWhenTheAppIsAbsent() {
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class);
        reminder.findViewById(R.id.btnNextServiceDue).performClick();
        assertEquals("With You Hamesha application will be launched. Do you want to continue ?",
                TestSupport.dialogMessage().toString());
        // The negative button only closes the dialog, so no intent is started.
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(TestSupport.started(reminder));

        reminder.findViewById(R.id.btnNextServiceDue).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent store = TestSupport.started(reminder);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + WITH_YOU, store.getDataString());

        // Installed, the app opens on its service calculator.
        ShadowPackageManager packages = shadowOf(reminder.getPackageManager());
        ComponentName main = new ComponentName(WITH_YOU, WITH_YOU + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Declaring an activity with a MAIN/LAUNCHER filter makes the package appear installed.
        // The screen then opens the app's ServiceCalculator component directly, not the launcher
        // entry.
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        reminder.findViewById(R.id.btnNextServiceDue).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(new ComponentName(WITH_YOU, WITH_YOU + ".ServiceCalculator"),
                TestSupport.started(reminder).getComponent());
    }

    @Test
    public void personalRemindersButtonOpensTheList() {
        ReminderActivity reminder = TestSupport.start(ReminderActivity.class);
        reminder.findViewById(R.id.btnPersonalReminder).performClick();
        assertEquals(PersonalReminderList.class.getName(), TestSupport.startedClass(reminder));
    }

    /**
     * The SET clause is appended to an UPDATE with no WHERE, so every row of
     * tblCustomerRegistration changes; register leaves the one registration. The handle is closed
     * so the activity opens the file on its own.
     */
    private static void update(String set) {
        SQLiteDatabase db = TestSupport.openDatabase();
        db.execSQL("update tblCustomerRegistration set " + set);
        db.close();
    }

    /**
     * Text of the TextView with the given id, as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
