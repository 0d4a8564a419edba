/*
 * Checks the intents the footer icons start. Each test starts a Dashboard on a freshly copied
 * database, taps an icon with tap, and inspects the intent that started, or null when none did.
 * Facebook is tried with its app absent, installed, and installed but disabled, using the shadow
 * package manager. The call icons are tried with and without CALL_PHONE. The service-locator icon
 * is tried through its confirmation dialog.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obnotec.KUV100.activities.CarRotate;
import com.obnotec.KUV100.activities.Dashboard;
import com.obnotec.KUV100.structure.U215RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The footer icons, through the Dashboard that hooks them to FooterMenu. */
@RunWith(RobolectricTestRunner.class)
public class FooterTest {

    private static Dashboard dashboard() throws Exception {
        // A fresh copy gives the Dashboard its database; no registration is written, and none of
        // the footer actions tested here reads one.
        TestSupport.copyDatabase();
        return TestSupport.start(Dashboard.class);
    }

    /** Taps a footer icon and returns what it started. */
    private static Intent tap(Dashboard dashboard, int icon) {
        dashboard.findViewById(icon).performClick();
        // Returns the next intent the Dashboard started, or null when the tap started nothing.
        return TestSupport.started(dashboard);
    }

    @Test
    public void brandSiteSmsFacebookAndTwitterOpenTheirPages() throws Exception {
        Dashboard dashboard = dashboard();
        Intent site = tap(dashboard, R.id.kuv_icon);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.carbrand.example/", site.getDataString());
        // SMS opens with an empty sms: address.
        assertEquals("sms:", tap(dashboard, R.id.bottomeSms).getDataString());
        // The Facebook app is absent, so its web page opens.
        assertEquals("https://www.facebook.com/carbrandpage", tap(dashboard, R.id.fbImage).getDataString());
        // Twitter is addressed through its app scheme even with no Twitter app installed; only
        // Facebook falls back to a web page.
        assertEquals("twitter://user?screen_name=CarBrandPage", tap(dashboard, R.id.twitterImage).getDataString());
    }

    @Test
    public void facebookOpensItsAppWhenInstalledAndNothingWhenDisabled() throws Exception {
        Dashboard dashboard = dashboard();
        // A minimal PackageInfo with an ApplicationInfo is enough for the package manager to
        // report the app as installed and enabled.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(dashboard.getPackageManager()).installPackage(facebook);
        Intent app = tap(dashboard, R.id.fbImage);
        // With the app present, the page address is wrapped in the fb: scheme.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/carbrandpage", app.getDataString());

        // Installing again replaces the stored record, which is how the disabled flag reaches the
        // package manager.
        facebook.applicationInfo.enabled = false;
        shadowOf(dashboard.getPackageManager()).installPackage(facebook);
        // A disabled app yields no intent at all, neither the app link nor the web page.
        assertNull(tap(dashboard, R.id.fbImage));
    }

    @Test
    public void mailOpensAChooserAddressedToCustomerCare() throws Exception {
        Intent chooser = tap(dashboard(), R.id.message);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail itself travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"customercare@carbrand.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("KUV100", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void settingsOpensTheRegistrationForEditingAndTheCarIconTheCarView() throws Exception {
        Dashboard dashboard = dashboard();
        Intent settings = tap(dashboard, R.id.settings);
        assertEquals(U215RegistrationActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse("not a first registration", settings.getBooleanExtra("Splash", false));
        // The car icon opens CarRotate.
        assertEquals(CarRotate.class.getName(), tap(dashboard, R.id.rotate).getComponent().getClassName());
    }

    @Test
    public void customerCareAndRoadsideAskForCallPhoneWithoutItAndDialWithIt() throws Exception {
        Dashboard dashboard = dashboard();
        // Without the permission, both call icons request CALL_PHONE alone, under request code 0.
        for (int icon : new int[] {R.id.customercare, R.id.service}) {
            Intent asked = tap(dashboard, icon); // the permission request, no call
            // The tap may return the request intent or nothing; either way it must not be a call.
            assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
            ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
            assertEquals(0, request.requestCode);
            assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        }
        // Once granted, later taps dial directly, with no result callback involved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent care = tap(dashboard, R.id.customercare);
        assertEquals(Intent.ACTION_CALL, care.getAction());
        assertEquals("tel:18000000001", care.getDataString());
        assertEquals("tel:18000000002", tap(dashboard, R.id.service).getDataString());
    }

    @Test
    public void serviceLocatorAsksFirstAndYesOpensTheStorePageWhenTheAppIsAbsent() throws Exception {
        Dashboard dashboard = dashboard();
        // The tap itself starts nothing; it only shows a confirmation.
        assertNull(tap(dashboard, R.id.service_locator));
        assertEquals("With You Hamesha application will be launched. Do you want to continue ?",
                TestSupport.dialogMessage().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // The negative button closes the dialog without starting anything.
        assertNull(TestSupport.started(dashboard));

        dashboard.findViewById(R.id.service_locator).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // With the target app absent, the positive button opens its store page, flagged to start
        // in a new task.
        Intent store = TestSupport.started(dashboard);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mymahindra.Live", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
