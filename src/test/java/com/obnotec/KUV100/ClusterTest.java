/*
 * Robolectric tests of ClusterMainActivity and the screens beneath it. Each test writes the
 * variant and fuel type preferences, starts a fresh cluster and taps views: tap reports which
 * class was started, and follow builds that class with the same intent. They cover which
 * indicators are dimmed and inert for each variant, the chains of follow-up screens and their
 * picture dialogs, the options menu and popup that leave for settings or home, and how result
 * codes from child screens are passed on or close the screen.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.KUV100.activities.ContactActivity;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.cluster.ABSActivity;
import com.obnotec.KUV100.cluster.ClusterMainActivity;
import com.obnotec.KUV100.cluster.CoolantTempGuageShowActivity;
import com.obnotec.KUV100.cluster.DigitalMeter;
import com.obnotec.KUV100.cluster.EBDActivity;
import com.obnotec.KUV100.cluster.EngineCoolantTempActivity;
import com.obnotec.KUV100.cluster.EngineImmActivity;
import com.obnotec.KUV100.cluster.LowEngineOilActivity;
import com.obnotec.KUV100.cluster.LowEnineOilShowActivity;
import com.obnotec.KUV100.cluster.ParkingBrakeActivity;
import com.obnotec.KUV100.cluster.ParkingBrakeShowActivity;
import com.obnotec.KUV100.cluster.WaterInFuelActivity;
import com.obnotec.KUV100.cluster.WaterInFuelShowActivity;
import com.obnotec.KUV100.cluster.clusterStyle1;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cluster: indicators by variant and fuel type, the screens they lead to, menus and results. */
@RunWith(RobolectricTestRunner.class)
public class ClusterTest {

    /**
     * Background colour the tests expect on indicators a variant lacks; dimmed compares it
     * exactly, alpha included.
     */
    private static final int DIMMED = 0xff221f20;

    /** The cluster as registration leaves it for the variant and fuel type. */
    private static ClusterMainActivity cluster(String variant, String fuelType) {
        // Committed synchronously so the cluster sees both values when it starts.
        TestSupport.app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("VariantSelectedItem", variant).putString("VariantFuelType", fuelType).commit();
        return TestSupport.start(ClusterMainActivity.class);
    }

    /** Taps the view and returns the class of the screen it started, or null. */
    private static Class<?> tap(Activity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        // startedClass gives a class name or null; null means the tap started nothing, which the
        // dimmed-indicator checks rely on.
        String started = TestSupport.startedClass(screen);
        return started == null ? null : Class.forName(started);
    }

    /** Taps the view and opens the screen it started, with the intent it was given. */
    private static Activity follow(Activity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        Intent intent = TestSupport.started(screen);
        // Passing the started intent along keeps extras such as id.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static boolean dimmed(Activity screen, int view) {
        // Throws ClassCastException if the background is not a ColorDrawable and
        // NullPointerException if there is none, which fails the test.
        return ((ColorDrawable) screen.findViewById(view).getBackground()).getColor() == DIMMED;
    }

    private static void assertDialogTitle(String title) {
        assertEquals(title, shadowOf(TestSupport.dialog()).getTitle().toString());
    }

    @Test
    public void aPetrolK2OpensItsImmobiliserAndDimsWhatItLacks() throws Exception {
        ClusterMainActivity cluster = cluster("K2", "Petrol");
        // The title text joins KUV100 and the saved variant with a spaced dash.
        assertEquals("KUV100 - K2", ((TextView) cluster.findViewById(R.id.imageView)).getText().toString());
        assertEquals(EngineImmActivity.class, tap(cluster, R.id.c_engineimmobilizer));
        assertEquals(ABSActivity.class, tap(cluster, R.id.c_abs));
        // Each indicator a petrol K2 lacks must be dimmed and must start nothing when tapped.
        for (int lacking : new int[] {R.id.c_airbag, R.id.c_eco, R.id.c_water_in_fuel, R.id.c_engine_pre_heater,
                R.id.c_frontfog, R.id.c_dooropen, R.id.c_driver_seat_belt}) {
            assertTrue(dimmed(cluster, lacking));
            assertNull(tap(cluster, lacking));
        }
    }

    @Test
    public void aDieselK8OpensItsDieselIndicatorsAndDimsTheImmobiliser() throws Exception {
        ClusterMainActivity cluster = cluster("K8", "Diesel");
        assertFalse(dimmed(cluster, R.id.c_water_in_fuel));
        assertEquals(WaterInFuelActivity.class, tap(cluster, R.id.c_water_in_fuel));
        // Eco, pre-heater and airbag all open clusterStyle1, told apart only by the tapped view's
        // id in the id extra.
        for (int explained : new int[] {R.id.c_eco, R.id.c_engine_pre_heater, R.id.c_airbag}) {
            cluster.findViewById(explained).performClick();
            Intent intent = TestSupport.started(cluster);
            assertEquals(clusterStyle1.class.getName(), intent.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, because resource ids are never 0.
            assertEquals(explained, intent.getIntExtra("id", 0));
        }
        // On a diesel K8 the immobiliser is the dimmed indicator, the reverse of the petrol K2.
        assertTrue(dimmed(cluster, R.id.c_engineimmobilizer));
        assertNull(tap(cluster, R.id.c_engineimmobilizer));
    }

    @Test
    public void anExplainedIndicatorShowsItsTextsAndLevel() throws Exception {
        Activity airbag = follow(cluster("K8", "Diesel"), R.id.c_airbag);
        assertEquals("Danger", ((TextView) airbag.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(airbag.getString(R.string.airbag), ((TextView) airbag.findViewById(R.id.cluster_text)).getText().toString());
        assertEquals(airbag.getString(R.string.airbagMsg), ((TextView) airbag.findViewById(R.id.discription_text)).getText().toString());
        // The header background must be the danger colour, matching the Danger level label.
        assertEquals(airbag.getColor(R.color.danger_color),
                ((ColorDrawable) airbag.findViewById(R.id.headerLayout).getBackground()).getColor());
    }

    @Test
    public void absLeadsToEbdAndEbdToTheContactScreen() throws Exception {
        Activity abs = follow(cluster("K2", "Petrol"), R.id.c_abs);
        Activity ebd = follow(abs, R.id.button1);
        assertTrue(ebd instanceof EBDActivity);
        assertEquals(ContactActivity.class, tap(ebd, R.id.call));
    }

    @Test
    public void lowEngineOilLeadsToItsShowScreenAndDialog() throws Exception {
        Activity oil = follow(cluster("K8", "Diesel"), R.id.c_low_engine_oil);
        assertTrue(oil instanceof LowEngineOilActivity);
        assertEquals(ContactActivity.class, tap(oil, R.id.call));
        Activity show = follow(oil, R.id.button1);
        assertTrue(show instanceof LowEnineOilShowActivity);
        ImageView picture = show.findViewById(R.id.imageView1);
        // With Diesel saved, the show screen must use the diesel picture resource.
        assertEquals(R.drawable.low_engine_oil_pressure_diesel, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        // The tapped picture opens a dialog, and its title is read from the dialog that
        // TestSupport.dialog returns.
        assertDialogTitle("Checking Engine Oil Level");
    }

    @Test
    public void waterInFuelLeadsToItsShowScreenAndDialog() throws Exception {
        Activity water = follow(cluster("K8", "Diesel"), R.id.c_water_in_fuel);
        assertEquals(ContactActivity.class, tap(water, R.id.call));
        Activity show = follow(water, R.id.button1);
        assertTrue(show instanceof WaterInFuelShowActivity);
        show.findViewById(R.id.imageView1).performClick();
        assertDialogTitle("Draining water from fuel Filter");
    }

    @Test
    public void coolantAndTheMetersLeadToTheGaugeAndItsDialog() throws Exception {
        ClusterMainActivity cluster = cluster("K2", "Petrol");
        // All seven meters open DigitalMeter; only meter1 is followed further.
        for (int meter : new int[] {R.id.meter1, R.id.meter2, R.id.meter3, R.id.meter4, R.id.meter5, R.id.meter6, R.id.meter7}) {
            assertEquals(DigitalMeter.class, tap(cluster, meter));
        }
        Activity meter = follow(cluster, R.id.meter1);
        assertEquals(ContactActivity.class, tap(meter, R.id.call));
        // From a meter, button1 leads to the same gauge screen that the coolant indicator reaches.
        assertTrue(follow(meter, R.id.button1) instanceof CoolantTempGuageShowActivity);

        Activity coolant = follow(cluster, R.id.c_engine_temp);
        assertTrue(coolant instanceof EngineCoolantTempActivity);
        assertEquals(ContactActivity.class, tap(coolant, R.id.call));
        Activity gauge = follow(coolant, R.id.button1);
        assertTrue(gauge instanceof CoolantTempGuageShowActivity);
        gauge.findViewById(R.id.img1).performClick();
        assertDialogTitle("Checking Coolant Level");
    }

    @Test
    public void parkingBrakeLeadsToEbdAndItsShowScreen() throws Exception {
        Activity brake = follow(cluster("K2", "Petrol"), R.id.c_parking);
        assertTrue(brake instanceof ParkingBrakeActivity);
        // On the parking brake screen the lighton view, not call, leads to EBD.
        assertEquals(EBDActivity.class, tap(brake, R.id.lighton));
        Activity show = follow(brake, R.id.button1);
        assertTrue(show instanceof ParkingBrakeShowActivity);
        show.findViewById(R.id.imageView1).performClick();
        assertDialogTitle("Low Brake Fluid Level");
    }

    /**
     * Screens with both an options menu and a popup. The menu test calls showPopup by reflection
     * through getMethod, so each listed class needs a public showPopup taking a View.
     */
    private static final List<Class<? extends Activity>> WITH_MENU_AND_POPUP = Arrays.asList(ABSActivity.class,
            EBDActivity.class, EngineImmActivity.class, LowEngineOilActivity.class, LowEnineOilShowActivity.class,
            WaterInFuelActivity.class, WaterInFuelShowActivity.class, CoolantTempGuageShowActivity.class,
            ParkingBrakeActivity.class, ParkingBrakeShowActivity.class);

    @Test
    public void theMenuAndPopupOpenSettingsOrHomeAndCloseTheScreen() throws Exception {
        for (Class<? extends Activity> screen : WITH_MENU_AND_POPUP) {
            Activity settings = TestSupport.start(screen);
            // Menu item3 must start U215RegistrationActivity and finish the screen.
            shadowOf(settings).clickMenuItem(R.id.item3);
            assertEquals(screen.getSimpleName(), U215RegistrationActivity.class.getName(), TestSupport.startedClass(settings));
            assertTrue(settings.isFinishing());

            Activity home = TestSupport.start(screen);
            // The content view serves as the popup anchor, and the item5 click is sent straight to
            // the shadow's listener rather than through a shown popup.
            screen.getMethod("showPopup", View.class).invoke(home, home.findViewById(android.R.id.content));
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item5));
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), Dashboard.class.getName(), TestSupport.startedClass(home));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void a2222ResultClosesTheScreenAndIsPassedOnOthersKeepItOpen() throws Exception {
        // Three more screens join the result check.
        List<Class<? extends Activity>> screens = new ArrayList<>(WITH_MENU_AND_POPUP);
        screens.addAll(Arrays.asList(EngineCoolantTempActivity.class, DigitalMeter.class, clusterStyle1.class));
        for (Class<? extends Activity> screen : screens) {
            Activity activity = TestSupport.start(screen);
            // Results arrive in the order cancelled, OK, 2222. The screen must be open before each
            // one and must pass each on as its own result code, and after 2222 it must be
            // finishing.
            for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK, 2222}) {
                assertFalse(screen.getSimpleName(), activity.isFinishing());
                // Any child intent will do; startActivityForResult records it with request code 0
                // so that receiveResult can match it.
                Intent child = new Intent(activity, Dashboard.class);
                activity.startActivityForResult(child, 0);
                shadowOf(activity).receiveResult(child, result, null);
                assertEquals(screen.getSimpleName(), result, shadowOf(activity).getResultCode());
            }
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
