/*
 * Robolectric tests for the rear fog, battery charging, OBD, stop-start and low-fuel indicators,
 * each reached by tapping it on a diesel K8 cluster, and for the engine malfunction screen. Each
 * tap writes the variant preferences afresh, starts a new cluster, clicks the view and builds the
 * started activity with the very intent it was sent, so its extras arrive. Screen text is checked
 * by gathering the text of every TextView in the window.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.KUV100.cluster.BatteryChargingActivity;
import com.obnotec.KUV100.cluster.CheckEngineActivity;
import com.obnotec.KUV100.cluster.ClusterMainActivity;
import com.obnotec.KUV100.cluster.EngineImmActivity;
import com.obnotec.KUV100.cluster.EngineMalfunctionActivity;
import com.obnotec.KUV100.cluster.OBDActivity;
import com.obnotec.KUV100.cluster.RearFogLampActivity;
import com.obnotec.KUV100.cluster.clusterStyle1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cluster indicators whose screens no file held, and the engine malfunction screen. */
@RunWith(RobolectricTestRunner.class)
public class ClusterIndicatorScreensTest {

    /** Taps the indicator on the cluster of a diesel K8 and opens the screen it starts. */
    private static Activity tap(int indicator) {
        // commit writes synchronously, so both values are in place before the cluster starts.
        TestSupport.app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("VariantSelectedItem", "K8").putString("VariantFuelType", "Diesel").commit();
        Activity cluster = TestSupport.start(ClusterMainActivity.class);
        cluster.findViewById(indicator).performClick();
        Intent intent = TestSupport.started(cluster);
        try {
            // The class is looked up from the intent's component name and built with that same
            // intent, which keeps its extras.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion error rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Passes when the string appears anywhere in the combined text of the window, not only as the
     * whole text of one view.
     */
    private static void assertShows(Activity screen, int text) {
        StringBuilder shown = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString().contains(screen.getString(text)));
    }

    /**
     * Depth-first walk over the view tree; any TextView subclass, such as a Button, counts too,
     * and each text is followed by a newline.
     */
    private static void collectTexts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void rearFogBatteryAndObdOpenTheirScreens() {
        Activity rearFog = tap(R.id.c_rearfog);
        assertEquals(RearFogLampActivity.class, rearFog.getClass());
        assertShows(rearFog, R.string.rearFogLampMsg);
        Activity battery = tap(R.id.c_batterycharger);
        assertEquals(BatteryChargingActivity.class, battery.getClass());
        assertShows(battery, R.string.batteryChargingMsg);
        Activity obd = tap(R.id.c_odb);
        assertEquals(OBDActivity.class, obd.getClass());
        assertShows(obd, R.string.obdMsg);
        // The back image on the OBD screen must finish it.
        obd.findViewById(R.id.buttons).performClick();
        assertTrue(obd.isFinishing());
    }

    @Test
    public void stopStartAndLowFuelOpenTheirIndicatorOnClusterStyle1() {
        Activity stopStart = tap(R.id.c_startstop);
        assertEquals(clusterStyle1.class, stopStart.getClass());
        assertEquals(stopStart.getString(R.string.stopStartindicator),
                ((TextView) stopStart.findViewById(R.id.cluster_text)).getText().toString());
        // Low fuel is checked by its description and its Warning level label, not by its class.
        Activity lowFuel = tap(R.id.c_low_fuel);
        assertEquals(lowFuel.getString(R.string.lowfuelmsg),
                ((TextView) lowFuel.findViewById(R.id.discription_text)).getText().toString());
        assertEquals("Warning", ((TextView) lowFuel.findViewById(R.id.notification_text)).getText().toString());
    }

    @Test
    public void checkEngineAndImmobiliserOpenTheMalfunctionScreen() {
        // Both screens are started directly, not through the cluster, and each click must start
        // EngineMalfunctionActivity.
        Activity checkEngine = TestSupport.start(CheckEngineActivity.class);
        checkEngine.findViewById(R.id.button1).performClick();
        assertEquals(EngineMalfunctionActivity.class.getName(), TestSupport.startedClass(checkEngine));
        Activity immobiliser = TestSupport.start(EngineImmActivity.class);
        immobiliser.findViewById(R.id.malfunction_button).performClick();
        assertEquals(EngineMalfunctionActivity.class.getName(), TestSupport.startedClass(immobiliser));

        Activity malfunction = TestSupport.start(EngineMalfunctionActivity.class);
        assertShows(malfunction, R.string.engineMalfunctionMsg);
        malfunction.findViewById(R.id.call).performClick();
        // ContactActivity is compared by name, because startedClass returns a string.
        assertEquals("com.obnotec.KUV100.activities.ContactActivity", TestSupport.startedClass(malfunction));
    }
}
