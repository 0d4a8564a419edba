/*
 * Exercises the emergency-number dialog opened from the footer icon, on the Dashboard and on
 * CarRotate. Numbers are stored with TestSupport.register, the icon is tapped, and the ListView
 * inside the dialog is filled and clicked through its shadow. When CALL_PHONE is missing, a tap
 * asks for it and dials only after onRequestPermissionsResult reports a grant; when the permission
 * is already held, it dials at once. Unusable entries drop out of the list. With none left, or
 * with no registration at all, a warning dialog replaces the list.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.obnotec.KUV100.activities.CarRotate;
import com.obnotec.KUV100.activities.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The footer's emergency numbers, on the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyNumbersTest {

    /** Taps the footer's emergency icon and returns the list of numbers it shows. */
    private static ListView numbers(Activity screen) {
        screen.findViewById(R.id.callDashboard).performClick();
        ListView list = TestSupport.dialog().findViewById(R.id.listPhNo);
        // Robolectric does not lay the list out, so its items are created here before they are
        // counted or clicked.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void aTappedNumberIsDialledOnceTheCallPermissionIsGranted() throws Exception {
        // Home and service advisor set, friend unused ("0"), ambulance null: the list shows two numbers.
        TestSupport.register("K2", "Petrol", "9876543210", "0", "9123456780", null);
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        ListView list = numbers(dashboard);
        // The "0" and null entries drop out, leaving home and service advisor, with the advisor
        // second.
        assertEquals(2, list.getCount());
        assertEquals("Service Advisor : 9123456780", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        // This list's request uses code 1; the footer's own call icons use code 0.
        assertEquals(1, request.requestCode);
        // Asking for the permission places no call yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.started(dashboard).getAction());
        assertNull(TestSupport.started(dashboard));

        // The shadow grant alone dials nothing; the result callback has to be delivered by hand
        // with a granted result.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = TestSupport.started(dashboard);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
    }

    @Test
    public void onTheCarViewTooATappedNumberIsDialledOnceTheCallPermissionIsGranted() throws Exception {
        // Only a home number is registered, so it sits at position 0.
        TestSupport.register("K2", "Petrol", "9876543210");
        CarRotate car = TestSupport.start(CarRotate.class);
        shadowOf(numbers(car)).performItemClick(0);
        ShadowActivity.PermissionsRequest request = shadowOf(car).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.started(car).getAction());
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        car.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // CarRotate follows the same request-then-dial path and dials the home number.
        assertEquals("tel:9876543210", TestSupport.started(car).getDataString());
    }

    @Test
    public void withThePermissionATapDialsAtOnce() throws Exception {
        TestSupport.register("K2", "Petrol", "9876543210");
        // The permission is granted before the screen starts, so no request step comes between the
        // tap and the call.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        shadowOf(numbers(dashboard)).performItemClick(0);
        assertEquals("tel:9876543210", TestSupport.started(dashboard).getDataString());
    }

    @Test
    public void withNoUsableNumberTheWarningShows() throws Exception {
        // Every number given is "0" or empty, so none is usable.
        TestSupport.register("K2", "Petrol", "0", "", "0", "", "0");
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        dashboard.findViewById(R.id.callDashboard).performClick();
        assertEquals(dashboard.getString(R.string.emergency_no_warning), TestSupport.dialogMessage().toString());
    }

    @Test
    public void withNoRegistrationYetTheWarningShows() throws Exception {
        // The bare copied database has no registration row at all, and the icon still shows the
        // warning.
        TestSupport.copyDatabase();
        Dashboard dashboard = TestSupport.start(Dashboard.class);
        dashboard.findViewById(R.id.callDashboard).performClick();
        assertEquals(dashboard.getString(R.string.emergency_no_warning), TestSupport.dialogMessage().toString());
    }
}
