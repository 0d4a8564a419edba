/*
 * Drives the app's start and its Dashboard under Robolectric. The splash screen is started and the
 * intent it launches is handed to a new Dashboard. The registration prompt that then appears is
 * answered through the shared dialog helpers. Answers are checked in the copied database's
 * tblCustomerRegistration table and in the intents the Dashboard starts. The prompt needs two
 * conditions at once, the Splash extra and the "firstrun" preference, and each test sets them up
 * before starting the screen. The button and Back tests start the Dashboard directly, without the
 * extra, so no prompt gets in their way.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnotec.KUV100.Fuel.FuelActivity;
import com.obnotec.KUV100.Reminder.ReminderActivity;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.activities.SplashActivity;
import com.obnotec.KUV100.cluster.ClusterMainActivity;
import com.obnotec.KUV100.structure.U215RegistrationActivity;
import com.obnotec.KUV100.youtube.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the Dashboard: the first-run registration prompt, its buttons and Back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Reproduces a real cold start: the Dashboard gets the very intent the splash screen launched,
     * Splash extra included, which is what lets the prompt appear on a first run.
     */
    private static Dashboard fromLauncher() {
        Intent next = TestSupport.started(TestSupport.start(SplashActivity.class));
        return TestSupport.start(Dashboard.class, next);
    }

    @Test
    public void theLauncherCopiesTheDatabaseAndOpensTheDashboardAsASplashStart() {
        SplashActivity splash = TestSupport.start(SplashActivity.class);
        Intent next = TestSupport.started(splash);
        // The splash hands over to the Dashboard with Splash=true and finishes itself.
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Splash", false));
        assertTrue(splash.isFinishing());
        // Finding the fuel table in sqlite_master shows that the database opened afterwards is the
        // copied one holding the app's tables.
        try (Cursor c = TestSupport.openDatabase().rawQuery(
                "select name from sqlite_master where name = 'tmfuelentry'", null)) {
            assertTrue("the copied database holds the fuel table", c.moveToFirst());
        }
    }

    @Test
    public void aFirstStartFromTheLauncherOffersRegistrationAndNowOpensIt() {
        Dashboard dashboard = fromLauncher();
        assertEquals("Do you want to Register", TestSupport.dialogMessage().toString());
        // Back or an outside tap cannot dismiss the prompt, so one of its two buttons must be
        // pressed.
        assertFalse(shadowOf(TestSupport.dialog()).isCancelable());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Registration opened from the prompt also carries Splash=true, unlike the footer's
        // Settings, which opens it with the flag off.
        Intent registration = TestSupport.started(dashboard);
        assertEquals(U215RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("Splash", false));
    }

    @Test
    public void laterStoresTheDefaultRegistrationRow() {
        fromLauncher();
        // The negative button skips the registration screen but still writes a default row.
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        try (Cursor c = TestSupport.openDatabase().rawQuery("select Model,Variant,RegNo,Country,ServiceAdvisorNo,"
                + "ServiceAdvisorNo5,PUCExpiry,chkPUC,chkInsurance from tblCustomerRegistration", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Defaults in column order: model KUV100, variant S10, a blank registration number and
            // PUC expiry, country India, both advisor numbers "0", and chkPUC and chkInsurance
            // "0".
            String[] expected = {"KUV100", "S10", "", "India", "0", "0", "", "0", "0"};
            for (int i = 0; i < expected.length; i++) {
                // The column name is used as the message, so a failure names the default that
                // differs.
                assertEquals(c.getColumnName(i), expected[i], c.getString(i));
            }
        }
    }

    @Test
    public void laterStoresTheDefaultVariantAlsoWhenTheRegistrationTableIsEmpty() throws Exception {
        // The registration is written and then wiped, so the table exists but has no row for Later
        // to start from; the variant must still come out as S10.
        TestSupport.register("K2", "Petrol");
        SQLiteDatabase db = TestSupport.openDatabase();
        db.delete("tblCustomerRegistration", null, null);
        db.close();
        fromLauncher();
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        try (Cursor c = TestSupport.openDatabase().rawQuery("select Variant from tblCustomerRegistration", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("S10", c.getString(0));
        }
    }

    @Test
    public void thePromptNeedsBothASplashStartAndAFirstRun() throws Exception {
        TestSupport.copyDatabase();
        // Started directly rather than from the splash intent, the Dashboard gets no Splash extra.
        TestSupport.start(Dashboard.class);
        assertNull("no prompt without Splash", TestSupport.dialog());

        // commit() writes the preference synchronously, so the Dashboard started next already
        // reads firstrun as false.
        TestSupport.app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        fromLauncher();
        assertNull("no prompt once registered", TestSupport.dialog());
    }

    @Test
    public void itsButtonsOpenClusterFuelRemindersAndVideos() throws Exception {
        // The first value registered is what the cluster screen later receives as CUSVAR.
        TestSupport.register("K8", "Diesel");
        Dashboard dashboard = TestSupport.start(Dashboard.class);

        dashboard.findViewById(R.id.cluster).performClick();
        Intent cluster = TestSupport.started(dashboard);
        assertEquals(ClusterMainActivity.class.getName(), cluster.getComponent().getClassName());
        assertEquals("K8", cluster.getStringExtra("CUSVAR"));

        dashboard.findViewById(R.id.fuel_fill).performClick();
        assertEquals(FuelActivity.class.getName(), TestSupport.startedClass(dashboard));

        dashboard.findViewById(R.id.reminder).performClick();
        Intent reminders = TestSupport.started(dashboard);
        assertEquals(ReminderActivity.class.getName(), reminders.getComponent().getClassName());
        // The reminder screen is passed Receiver=Dashboard.
        assertEquals("Dashboard", reminders.getStringExtra("Receiver"));

        dashboard.findViewById(R.id.button7).performClick();
        assertEquals(YouTubeActivity.class.getName(), TestSupport.startedClass(dashboard));
    }

    @Test
    public void backTwiceFinishesIt() throws Exception {
        // Back needs no registration, only the copied database for the screen to start.
        TestSupport.copyDatabase();
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        // The first press arms the exit on a background thread for two seconds.
        for (int i = 0; i < 100 && !dashboard.forExit; i++) {
            Thread.sleep(10);
        }
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
