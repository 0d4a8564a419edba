/*
 * Two Robolectric tests cover the app's screens as a whole. The first asks the package manager for
 * every declared activity, builds each with the extras its callers pass, and checks through
 * assertShowsItsResources that it shows text and that its visible pictures have drawables.
 * clusterStyle1 is built once per indicator id instead. The second test follows the launcher into
 * its database, saves one fuel entry and checks the row and total on the efficiency screen.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.KUV100.Fuel.FuelEfficiencyActivity;
import com.obnotec.KUV100.Fuel.FuelEntryActivity;
import com.obnotec.KUV100.Fuel.ServiceLogicActivity;
import com.obnotec.KUV100.Reminder.PersonalReminderEntry;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.activities.SplashActivity;
import com.obnotec.KUV100.cluster.clusterStyle1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every declared screen opens with the views, texts and pictures its class needs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyDeclaredScreenOpensWithItsResources() throws Exception {
        // The phone number is registered too, so that screens which read it find a full row.
        TestSupport.register("K8", "Diesel", "9876543210");
        ActivityInfo[] screens = TestSupport.app().getPackageManager()
                .getPackageInfo(TestSupport.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Pins the manifest: adding or removing an activity fails here until the count is changed.
        assertEquals(38, screens.length); // every Activity class of the app
        for (ActivityInfo info : screens) {
            // The manifest name is loaded as a class; asSubclass throws ClassCastException for
            // anything that is not an Activity.
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            if (screen == clusterStyle1.class) {
                continue; // opened below for each indicator it explains
            }
            // The extras the screens' callers pass; a new personal reminder comes with none.
            Intent intent = new Intent(TestSupport.app(), screen);
            if (screen != PersonalReminderEntry.class) intent
                    .putExtra("Splash", true).putExtra("Variant", "K8").putExtra("CUSVAR", "K8")
                    .putExtra("Receiver", "Dashboard").putExtra("STARTDATE", "20250101")
                    .putExtra("LASTDATE", "20250201").putExtra("STARTKM", 1000).putExtra("LASTKM", 2000);
            // setup() runs create, start, post-create, resume and makes the activity visible, so
            // its layout and listeners exist before the checks.
            assertShowsItsResources(info.name, Robolectric.buildActivity(screen, intent).setup().get());
        }
        // Each indicator that clusterStyle1 explains, with its icons, colours and strings.
        int[] indicators = {R.id.c_frontfog, R.id.c_left, R.id.c_dooropen, R.id.c_abs, R.id.c_airbag,
                R.id.c_highbeam, R.id.c_engine_pre_heater, R.id.c_driver_seat_belt, R.id.c_right,
                R.id.c_startstop, R.id.c_low_fuel, R.id.c_eco, R.id.c_eps, R.id.c_parking_lamp};
        for (int id : indicators) {
            // clusterStyle1 picks its description and icon from the "id" extra, so each indicator
            // gets its own instance.
            Intent intent = new Intent(TestSupport.app(), clusterStyle1.class).putExtra("id", id);
            Activity activity = Robolectric.buildActivity(clusterStyle1.class, intent).setup().get();
            assertTrue(((TextView) activity.findViewById(R.id.discription_text)).getText().length() > 0);
            assertNotNull(activity.findViewById(R.id.cluster_icon).getBackground());
        }
    }

    /**
     * Returns early for an activity already finishing, and for ServiceLogicActivity. Otherwise it
     * walks every view under android.R.id.content. Each ImageView whose own visibility is VISIBLE
     * must have a drawable or a background, and at least one TextView anywhere must have non-empty
     * text. Visibility of parents is not checked.
     */
    private static void assertShowsItsResources(String name, Activity activity) {
        if (activity.isFinishing() || activity instanceof ServiceLogicActivity) {
            return; // the launcher and the service estimate hand on at once
        }
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), views);
        boolean text = false;
        for (View view : views) {
            if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
                ImageView image = (ImageView) view;
                assertTrue(name + " shows a picture", image.getDrawable() != null || image.getBackground() != null);
            }
            // The flag is ORed over all views, so one non-empty TextView, Button or EditText is
            // enough.
            text |= view instanceof TextView && ((TextView) view).getText().length() > 0;
        }
        assertTrue(name + " shows its texts", text);
    }

    /**
     * Depth-first, pre-order: each view is added before its children, recursing through every
     * ViewGroup.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theLaunchersDatabaseTakesAFuelEntryThatTheEfficiencyScreenLists() {
        // The launcher copies the database into place and hands on to Dashboard.
        Activity splash = TestSupport.start(SplashActivity.class);
        assertEquals(Dashboard.class.getName(), TestSupport.startedClass(splash));
        assertTrue(new File(TestSupport.app().getDatabasePath("TUV300.db").getPath()).exists());

        FuelEntryActivity entry = TestSupport.start(FuelEntryActivity.class);
        ((EditText) entry.findViewById(R.id.editText2)).setText("100");
        ((EditText) entry.findViewById(R.id.editText3)).setText("1200");
        ((EditText) entry.findViewById(R.id.editText4)).setText("20");
        // Saving asks for confirmation first. Only the positive button stores the entry and then
        // shows the next service km.
        entry.findViewById(R.id.button1).performClick();
        assertEquals("Do you want to save?", TestSupport.dialogMessage().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The 1200 km reading lies in the first band, below 3000 km, so the next service is at
        // 3000 km.
        assertEquals("Next Service Due On 3000 KM", TestSupport.dialogMessage().toString());

        FuelEfficiencyActivity efficiency = TestSupport.start(FuelEfficiencyActivity.class);
        TableLayout table = efficiency.findViewById(R.id.tableLayout);
        // Row 0 is the header, so the saved entry is the only data row.
        assertEquals(2, table.getChildCount()); // the header and the entry
        TableRow row = (TableRow) table.getChildAt(1);
        assertEquals("100", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("1200", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("20", ((TextView) row.getChildAt(3)).getText().toString());
        // 2000.00 equals 100 times 20, shown with two decimals.
        assertEquals("2000.00", ((TextView) efficiency.findViewById(R.id.totalCostTxt)).getText().toString());
    }
}
