/*
 * Robolectric tests of ContactActivity's calls, emergency list, email and SMS. When CALL_PHONE is
 * granted, a call dials at once with ACTION_CALL and a tel: URI. Otherwise it asks for the
 * permission and dials once a grant arrives in onRequestPermissionsResult; the fixed buttons ask
 * with request code 0 and the emergency list with 1. Emergency numbers come from registration data
 * written through TestSupport.register, and when none is usable the call icon shows a warning
 * instead.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.obnotec.KUV100.activities.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The contact screen: its two fixed calls, the emergency list, email and SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * Every permission request must match this array exactly.
     */
    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * Copies the database and writes no registration, which the no-registration test relies on.
     */
    private static ContactActivity contact() throws Exception {
        TestSupport.copyDatabase();
        return TestSupport.start(ContactActivity.class);
    }

    private static void grantCall() {
        // Grants CALL_PHONE to the application, so later taps dial directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Asserts the last tap asked for CALL_PHONE with the request code instead of calling. */
    private static void assertAsked(ContactActivity contact, int requestCode) {
        Intent asked = TestSupport.started(contact);
        // Passes when nothing was started or what was started is not a call, which tells asking
        // apart from dialling.
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        ShadowActivity.PermissionsRequest request = shadowOf(contact).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(CALL_PHONE, request.requestedPermissions);
    }

    private static void assertDials(ContactActivity contact, String number) {
        Intent call = TestSupport.started(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number must be the whole tel: data string, with nothing added.
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void withYouAndRoadsideDialTheirNumbers() throws Exception {
        ContactActivity contact = contact();
        grantCall();
        contact.findViewById(R.id.with_you).performClick();
        assertDials(contact, "18005550100");
        contact.findViewById(R.id.roadAssistance).performClick();
        assertDials(contact, "18005550199");
    }

    @Test
    public void withoutThePermissionTheyAskAndTheGrantDialsTheTappedOnesNumber() throws Exception {
        ContactActivity contact = contact();
        contact.findViewById(R.id.roadAssistance).performClick();
        assertAsked(contact, 0);
        // A denial must start nothing; a later grant with the same request code dials the number
        // of the button tapped last.
        contact.onRequestPermissionsResult(0, CALL_PHONE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull("a refusal dials nothing", TestSupport.started(contact));
        contact.onRequestPermissionsResult(0, CALL_PHONE, GRANTED);
        assertDials(contact, "18005550199");

        // Tapping a second button replaces the remembered number, so the next grant dials the
        // with_you number.
        contact.findViewById(R.id.with_you).performClick();
        assertAsked(contact, 0);
        contact.onRequestPermissionsResult(0, CALL_PHONE, GRANTED);
        assertDials(contact, "18005550100");
    }

    @Test
    public void theEmergencyListShowsTheSavedNumbersAndDialsTheTappedOne() throws Exception {
        TestSupport.register("K8", "Diesel", "9876543210", null, "0", "9123456789");
        ContactActivity contact = TestSupport.start(ContactActivity.class);
        contact.findViewById(R.id.call).performClick();
        AlertDialog dialog = TestSupport.dialog();
        assertEquals("Emergency Numbers", shadowOf(dialog).getTitle().toString());
        ListView list = dialog.findViewById(R.id.listPhNo);
        assertEquals(2, list.getAdapter().getCount()); // null, "0" and empty are left out
        // Each row is the label, a spaced colon, then the number.
        assertEquals("Home : 9876543210", list.getAdapter().getItem(0));
        assertEquals("Ambulance : 9123456789", list.getAdapter().getItem(1));

        // Row 1 is the second usable number; calls from the list ask with request code 1.
        list.performItemClick(null, 1, 1);
        assertAsked(contact, 1);
        contact.onRequestPermissionsResult(1, CALL_PHONE, GRANTED);
        assertDials(contact, "9123456789");

        // With the permission granted, the list dials directly; the icon is tapped again to reopen
        // the list.
        grantCall();
        contact.findViewById(R.id.call).performClick();
        ((ListView) TestSupport.dialog().findViewById(R.id.listPhNo)).performItemClick(null, 0, 0);
        assertDials(contact, "9876543210");
    }

    @Test
    public void withNoUsableNumberTheEmergencyIconWarns() throws Exception {
        // Only 0 and an empty number are saved, neither usable, so the dialog shows the warning
        // message.
        TestSupport.register("K8", "Diesel", "0", "");
        ContactActivity contact = TestSupport.start(ContactActivity.class);
        contact.findViewById(R.id.call).performClick();
        assertEquals(contact.getString(R.string.emergency_no_warning), TestSupport.dialogMessage().toString());
    }

    @Test
    public void withNoRegistrationYetTheEmergencyIconWarns() throws Exception {
        ContactActivity contact = contact();
        contact.findViewById(R.id.call).performClick();
        assertEquals(contact.getString(R.string.emergency_no_warning), TestSupport.dialogMessage().toString());
    }

    @Test
    public void emailOpensAChooserAndSmsTheMessagingApp() throws Exception {
        ContactActivity contact = contact();
        contact.findViewById(R.id.email).performClick();
        Intent chooser = TestSupport.started(contact);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND that carries exactly one recipient address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"customercare@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.findViewById(R.id.sms).performClick();
        // SMS opens with a bare sms: URI and no number, leaving the recipient to the user.
        Intent sms = TestSupport.started(contact);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
    }
}
