/*
 * Helpers shared by the Robolectric tests put the app's database in the state the launcher leaves
 * it, optionally with one registration row. They also start screens through their full lifecycle,
 * drain the main looper, and read or press the latest alert dialog and the next intent a screen
 * fired. register needs copyDatabase to put TUV300.db in place before openDatabase opens it
 * read-write. clickDialog idles the looper after the click, so work the button posts has run
 * before the test checks the outcome.
 */
package com.obnotec.KUV100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obnotec.KUV100.database.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the tests: the database as the launcher leaves it, dialogs, started screens. */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Copies TUV300.db from the assets, as the launcher does. */
    static void copyDatabase() throws Exception {
        new DataBaseHelper(app()).createDataBase();
    }

    static SQLiteDatabase openDatabase() {
        // Opens the file that copyDatabase placed at the app's database path; no create flag is
        // passed, so opening fails if no copy exists yet.
        return SQLiteDatabase.openDatabase(app().getDatabasePath("TUV300.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Stores a registration row as the registration screen does (Model is the app name), with the
     * five emergency numbers in column order.
     */
    static void register(String variant, String fuelType, String... numbers) throws Exception {
        copyDatabase();
        SQLiteDatabase db = openDatabase();
        // The copied file may lack this table, so it is created if absent; Model is the primary
        // key, so the table holds at most one row per app name.
        db.execSQL("create table if not exists tblCustomerRegistration(Model Text,Variant Text,FuelType Text,"
                + "VIN Text,Currentkms Text,RegNo Text,Country Text,ServiceAdvisorNo Text,ServiceAdvisorNo2 Text,"
                + "ServiceAdvisorNo3 Text,ServiceAdvisorNo4 Text,ServiceAdvisorNo5 Text,PUCExpiry Text,"
                + "InsuranceExpiry Text,NextServiceDate Text,NextServiceKM Number,chkPUC Boolean,"
                + "chkInsurance Boolean,PRIMARY KEY (Model))");
        ContentValues values = new ContentValues();
        values.put("Model", app().getString(R.string.app_name));
        values.put("Variant", variant);
        values.put("FuelType", fuelType);
        values.put("VIN", "");
        values.put("Currentkms", "");
        values.put("RegNo", "MH01AB1234");
        values.put("Country", "India");
        // Index 0 fills ServiceAdvisorNo and index i fills ServiceAdvisorNo(i+1); e.g. register(v,
        // f, "111", "222") stores 111 and 222 in the first two columns and empty strings in the
        // other three, and any numbers past the fifth are ignored.
        for (int i = 0; i < 5; i++) {
            values.put(i == 0 ? "ServiceAdvisorNo" : "ServiceAdvisorNo" + (i + 1), i < numbers.length ? numbers[i] : "");
        }
        values.put("PUCExpiry", "");
        values.put("InsuranceExpiry", "");
        values.put("NextServiceDate", "");
        values.put("NextServiceKM", 0);
        values.put("chkPUC", false);
        values.put("chkInsurance", false);
        // insertOrThrow raises an SQLException instead of returning -1, so a failed insert fails
        // the test at once.
        db.insertOrThrow("tblCustomerRegistration", null, values);
        db.close();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    static void idle() {
        // Runs the tasks queued on the main looper so that posted work has completed before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        // Null when no alert dialog has been shown, in which case clickDialog throws a
        // NullPointerException.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence dialogMessage() {
        return shadowOf(dialog()).getMessage();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE and so on) of the latest alert dialog. */
    static void clickDialog(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** The next activity the screen started, or null. */
    static Intent started(Activity activity) {
        // Each call removes the intent it returns from the shadow's queue, so a second call yields
        // the following start or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        Intent intent = started(activity);
        // Null both when nothing was started and when the intent is implicit, carrying an action
        // but no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
