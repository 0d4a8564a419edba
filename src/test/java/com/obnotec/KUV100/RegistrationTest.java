/*
 * Drives the registration screen against a copied database and checks the registration row, the
 * preferences and the expiry alarms. `open` starts the screen with or without the splash flag.
 * `select`, `pickDate` and the field helpers fill it in, and each step idles so listeners run
 * before the next one. `row`, `registered`, `preferences` and `alarms` read back what a submit
 * left behind. The nested `Contacts` provider, with `touch` and `pick`, stands in for the phone's
 * contact picker, so the tests can check how a picked number is put into an advisor field.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.NotificationReceiverInsurance;
import com.obnotec.KUV100.structure.NotificationReceiverPUC;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The registration screen: first registration, editing, its checks and picked contacts. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * All picked expiry dates fall in next year, so no reminder time is already in the past.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1; // a future expiry

    /**
     * Passing false opens the screen for editing. Passing true is a splash start, which goes
     * straight on to the dashboard once the "firstrun" preference is false.
     */
    private static U215RegistrationActivity open(boolean splash) {
        return TestSupport.start(U215RegistrationActivity.class,
                new Intent(TestSupport.app(), U215RegistrationActivity.class).putExtra("Splash", splash));
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection callback run before the next field is set.
        TestSupport.idle();
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static CheckBox box(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void pickDate(Activity screen, int field, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero based, as the `Calendar` constants passed in are, and the year is always
        // `YEAR`.
        picker.updateDate(YEAR, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static String[] row(String columns) {
        try (Cursor c = TestSupport.openDatabase().rawQuery("select " + columns + " from tblCustomerRegistration", null)) {
            // Exactly one registration row must exist.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            String[] values = new String[c.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // Every column is read as text, so numeric flags come back as "0" or "1".
                values[i] = c.getString(i);
            }
            return values;
        }
    }

    private static boolean registered() {
        // The answer is false when `tblCustomerRegistration` does not exist, which is how a
        // refused registration is shown to have stored nothing.
        try (Cursor c = TestSupport.openDatabase().rawQuery(
                "select name from sqlite_master where name = 'tblCustomerRegistration'", null)) {
            return c.moveToFirst();
        }
    }

    private static SharedPreferences preferences() {
        // The "firstrun" key defaults to true here, so an untouched preferences file counts as not
        // yet registered.
        return TestSupport.app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Asserts an alarm goes to the receiver at midnight 15 days before the expiry. */
    private static void assertReminder(Class<?> receiver, int month, int day) {
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm scheduled : alarms()) {
            if (receiver.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                // If several alarms target the receiver, the last one in the list is checked.
                alarm = scheduled;
            }
        }
        assertNotNull(receiver.getSimpleName(), alarm);
        Calendar expected = new GregorianCalendar(YEAR, month, day);
        // Fifteen days before the expiry: 25 December gives 10 December, and 5 March gives 18
        // February, or 19 February in a leap year.
        expected.add(Calendar.DAY_OF_MONTH, -15);
        assertEquals(expected.getTimeInMillis(), alarm.triggerAtTime);
    }

    @Test
    public void aFirstRegistrationStoresTheRowAndSchedulesTheTickedReminders() throws Exception {
        // A fresh database copy means no registration table exists yet, so submit registers
        // instead of updating.
        TestSupport.copyDatabase();
        U215RegistrationActivity screen = open(true);
        assertEquals("Register", ((TextView) screen.findViewById(R.id.btnSubmit)).getText().toString());
        select(screen, R.id.spnVariant, 7); // K8
        select(screen, R.id.spnFuelType, 2); // Diesel
        field(screen, R.id.etRegistrationNo).setText("MH01AB1234");
        field(screen, R.id.etVIN).setText("MA1AB2CD3EF456789");
        field(screen, R.id.etCurrentkms).setText("1200");
        field(screen, R.id.etServiceAdvisorNo).setText("9876543210");
        field(screen, R.id.etServiceAdvisorNo3).setText("9123456789");
        pickDate(screen, R.id.etPUCExpiryDate, Calendar.MARCH, 5);
        assertEquals("05/03/" + YEAR, field(screen, R.id.etPUCExpiryDate).getText().toString());
        pickDate(screen, R.id.etInsuranceExpiryDate, Calendar.DECEMBER, 25);
        box(screen, R.id.chkPUCExpiryDate).performClick();
        box(screen, R.id.chkInsuranceExpiryDate).performClick();
        // Only one submit follows, so the row, the preferences, both alarms and the move to the
        // dashboard all come from it.
        screen.findViewById(R.id.btnSubmit).performClick();

        // Model and Country are filled in without any field for them. The untouched second advisor
        // number is stored as an empty string, the dates as yyyyMMdd, and the ticked boxes as "1".
        assertArrayEquals(new String[] {"KUV100", "K8", "Diesel", "MA1AB2CD3EF456789", "1200", "MH01AB1234", "India",
                        "9876543210", "", "9123456789", YEAR + "0305", YEAR + "1225", "1", "1"},
                row("Model,Variant,FuelType,VIN,Currentkms,RegNo,Country,ServiceAdvisorNo,ServiceAdvisorNo2,"
                        + "ServiceAdvisorNo3,PUCExpiry,InsuranceExpiry,chkPUC,chkInsurance"));
        // The first registration clears "firstrun" and saves the variant and fuel choices to
        // preferences.
        assertFalse(preferences().getBoolean("firstrun", true));
        assertEquals("K8", preferences().getString("VariantSelectedItem", null));
        assertEquals("Diesel", preferences().getString("VariantFuelType", null));
        // One alarm is set for each ticked expiry.
        assertEquals(2, alarms().size());
        assertReminder(NotificationReceiverInsurance.class, Calendar.DECEMBER, 25);
        assertReminder(NotificationReceiverPUC.class, Calendar.MARCH, 5);
        assertEquals(Dashboard.class.getName(), TestSupport.startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedEntriesStoreNothingAndSayWhy() throws Exception {
        TestSupport.copyDatabase();
        U215RegistrationActivity screen = open(true);
        // Position 1 in both spinners is a real choice, so the mandatory-field check below is
        // about the empty text fields.
        select(screen, R.id.spnVariant, 1);
        select(screen, R.id.spnFuelType, 1);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please fill all the mandatory fields", ShadowToast.getTextOfLatestToast());

        field(screen, R.id.etRegistrationNo).setText("MH01AB1234");
        // A number of five digits fails the length check of 10 to 13 digits.
        field(screen, R.id.etServiceAdvisorNo).setText("98765");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Home number should be of 10 to 13 digits ", ShadowToast.getTextOfLatestToast());

        field(screen, R.id.etServiceAdvisorNo).setText("9876543210");
        // A VIN of 9 characters fails the 17-character rule and is reported in a dialog instead of
        // a toast.
        field(screen, R.id.etVIN).setText("MA1AB2CD3");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid Field Value", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("VIN should be of 17 digits.", TestSupport.dialogMessage().toString());

        // With the VIN empty, the next refusal comes from the variant spinner, whose position 0 is
        // the prompt.
        field(screen, R.id.etVIN).setText("");
        select(screen, R.id.spnVariant, 0); // "Select Variant"
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("No variant type selected.", TestSupport.dialogMessage().toString());

        // After all four refusals, no table has been created, no screen has been started and
        // "firstrun" is still unset.
        assertFalse(registered());
        assertNull(TestSupport.started(screen));
        assertTrue(preferences().getBoolean("firstrun", true));
    }

    @Test
    public void openedAgainItShowsTheSavedValuesAndSubmitUpdatesTheRow() throws Exception {
        TestSupport.register("K8", "Diesel", "9876543210", "", "9123456789");
        // These columns are set directly. `NextServiceDate` and `NextServiceKM` have no field on
        // the screen, so they check that an update keeps columns it does not show.
        TestSupport.openDatabase().execSQL("update tblCustomerRegistration set VIN = 'MA1AB2CD3EF456789', "
                + "PUCExpiry = '" + YEAR + "0305', chkPUC = 1, NextServiceDate = '20270101', NextServiceKM = 5000");
        U215RegistrationActivity screen = open(false);
        assertEquals("Submit", ((TextView) screen.findViewById(R.id.btnSubmit)).getText().toString());
        assertEquals("K8", ((Spinner) screen.findViewById(R.id.spnVariant)).getSelectedItem());
        assertEquals("Diesel", ((Spinner) screen.findViewById(R.id.spnFuelType)).getSelectedItem());
        assertEquals("MH01AB1234", field(screen, R.id.etRegistrationNo).getText().toString());
        assertEquals("MA1AB2CD3EF456789", field(screen, R.id.etVIN).getText().toString());
        assertEquals("9876543210", field(screen, R.id.etServiceAdvisorNo).getText().toString());
        assertEquals("9123456789", field(screen, R.id.etServiceAdvisorNo3).getText().toString());
        assertEquals("05/03/" + YEAR, field(screen, R.id.etPUCExpiryDate).getText().toString());
        assertTrue(box(screen, R.id.chkPUCExpiryDate).isChecked());
        // The insurance tick is disabled because the stored row has no insurance date yet.
        assertFalse(box(screen, R.id.chkInsuranceExpiryDate).isEnabled());

        field(screen, R.id.etRegistrationNo).setText("MH02CD5678");
        pickDate(screen, R.id.etPUCExpiryDate, Calendar.JULY, 15);
        // The box was ticked from the stored row, so this click clears it and its PUC alarm must
        // not be set.
        box(screen, R.id.chkPUCExpiryDate).performClick(); // untick
        pickDate(screen, R.id.etInsuranceExpiryDate, Calendar.NOVEMBER, 3);
        box(screen, R.id.chkInsuranceExpiryDate).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Records updated", ShadowToast.getTextOfLatestToast());
        // The changed registration number, the new dates, the flags "0" and "1", and the untouched
        // service columns all appear in the single updated row.
        assertArrayEquals(new String[] {"K8", "Diesel", "MH02CD5678", "9876543210", YEAR + "0715", YEAR + "1103",
                        "0", "1", "20270101", "5000"},
                row("Variant,FuelType,RegNo,ServiceAdvisorNo,PUCExpiry,InsuranceExpiry,chkPUC,chkInsurance,"
                        + "NextServiceDate,NextServiceKM"));
        assertEquals(1, alarms().size()); // only the ticked reminder
        assertReminder(NotificationReceiverInsurance.class, Calendar.NOVEMBER, 3);
        assertEquals(Dashboard.class.getName(), TestSupport.startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theReminderTickNeedsADate() throws Exception {
        TestSupport.copyDatabase();
        U215RegistrationActivity screen = open(true);
        // With no date picked, the reminder tick is disabled.
        assertFalse(box(screen, R.id.chkPUCExpiryDate).isEnabled());
        screen.findViewById(R.id.etPUCExpiryDate).performClick();
        // Opening the date picker is enough to enable the tick.
        assertTrue(box(screen, R.id.chkPUCExpiryDate).isEnabled());
        ShadowDialog.getLatestDialog().cancel();
        TestSupport.idle();
        // Cancelling the picker without a date disables the tick again.
        assertFalse("cancelled without a date", box(screen, R.id.chkPUCExpiryDate).isEnabled());
    }

    @Test
    public void aSplashStartAfterRegistrationGoesStraightToTheDashboard() throws Exception {
        TestSupport.copyDatabase();
        // This marks registration as already done without any registration row existing.
        preferences().edit().putBoolean("firstrun", false).commit();
        U215RegistrationActivity screen = open(true);
        assertEquals(Dashboard.class.getName(), TestSupport.startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    /** Serves a picked phone contact whose number is the last segment of its address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The single number column returns the URI's last segment, decoded, so `pick` can
            // choose the number by building the URI.
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        // Not used by the screen.
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Touches the field at x (its contacts icon is at the right end); returns the picker it started. */
    private static ShadowActivity.IntentForResult touch(U215RegistrationActivity screen, int id, boolean onIcon) {
        EditText field = field(screen, id);
        // The point one pixel inside the right edge hits the contacts icon. The point one pixel
        // inside the left edge hits the text and must start nothing.
        float x = onIcon ? field.getRight() - 1 : field.getLeft() + 1;
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event at the same point makes a tap.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // The result is null when the touch started no activity for result.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void pick(U215RegistrationActivity screen, ShadowActivity.IntentForResult picker, String number) {
        // `Uri.encode` keeps spaces, "+" and "-" inside a single path segment, so `Contacts`
        // returns the number exactly as written.
        Uri contact = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Uri.encode(number));
        // The result is delivered as if the picker had returned it, which runs the screen's result
        // handling.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
    }

    @Test
    public void aPickedContactFillsItsFieldWithTenDigitsAndAShortOneIsRefused() throws Exception {
        // `Contacts` is registered under the contacts authority, so the screen's query for the
        // picked URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TestSupport.copyDatabase();
        U215RegistrationActivity screen = open(true);
        assertNull("only the icon opens the picker", touch(screen, R.id.etServiceAdvisorNo, false));

        ShadowActivity.IntentForResult picker = touch(screen, R.id.etServiceAdvisorNo, true);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        // "+91 98765-43210" is expected to become the ten digits 9876543210.
        pick(screen, picker, "+91 98765-43210");
        assertEquals("9876543210", field(screen, R.id.etServiceAdvisorNo).getText().toString());

        picker = touch(screen, R.id.etServiceAdvisorNo2, true);
        // The leading 0 of "09123456789" is dropped, leaving ten digits.
        pick(screen, picker, "09123456789");
        assertEquals("9123456789", field(screen, R.id.etServiceAdvisorNo2).getText().toString());

        // A value already present shows that a refused pick clears the field instead of leaving it
        // as it was.
        field(screen, R.id.etServiceAdvisorNo3).setText("9000000000");
        picker = touch(screen, R.id.etServiceAdvisorNo3, true);
        pick(screen, picker, "987654321");
        // A nine-digit pick leaves the field empty and shows the invalid-number toast.
        assertEquals("", field(screen, R.id.etServiceAdvisorNo3).getText().toString());
        assertEquals(screen.getString(R.string.string_invalid_number), ShadowToast.getTextOfLatestToast());
    }
}
