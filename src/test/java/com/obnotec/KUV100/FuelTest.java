/*
 * Drives the fuel screens: the menu's two buttons, and FuelEntryActivity's checks on blank fields,
 * price and quantity ranges, future dates and odometer neighbours. It also covers the save
 * confirmation, the next-service dialog, and FuelEfficiencyActivity's long-press menu for edit,
 * delete and delete all. Each test starts from a freshly copied database with an empty fuel log.
 * Earlier readings are written straight into tmfuelentry with insert and read back with row and
 * count. Entries are typed with fill, and button1 raises a confirmation whose positive button
 * saves. Dates are taken relative to today, so the checks behave the same on any day.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.KUV100.Fuel.FuelActivity;
import com.obnotec.KUV100.Fuel.FuelEfficiencyActivity;
import com.obnotec.KUV100.Fuel.FuelEntryActivity;
import com.obnotec.KUV100.Fuel.ServiceLogicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The fuel menu, the fuel entry with its checks, and the efficiency screen's edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

    /**
     * The date form stored in tmfuelentry.
     */
    private static final DateTimeFormatter DB = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * The date form shown on the entry screen.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Runs before every test, so no test sees rows left by another; the copied log starts empty,
     * as the zero count at the end of the range test shows.
     */
    @Before
    public void copyDatabase() throws Exception {
        TestSupport.copyDatabase();
    }

    @Test
    public void menuOpensAddEntryAndEfficiency() {
        FuelActivity menu = TestSupport.start(FuelActivity.class);
        menu.findViewById(R.id.add_fuel_record).performClick();
        assertEquals(FuelEntryActivity.class.getName(), TestSupport.startedClass(menu));
        menu.findViewById(R.id.calculate_efficiency).performClick();
        assertEquals(FuelEfficiencyActivity.class.getName(), TestSupport.startedClass(menu));
    }

    @Test
    public void aValidEntryIsSavedAndItsNextServiceLeadsToTheEstimate() {
        // An earlier full tank 30 days back gives the service estimate its starting reading.
        insert(TODAY.minusDays(30), "100", 4000, "30", "yes");
        FuelEntryActivity entry = fill(TestSupport.start(FuelEntryActivity.class), "105.5", "5500", "25");
        // A new entry's date field starts at today, followed by a trailing space.
        assertEquals(TODAY.format(SHOWN) + " ", text(entry, R.id.editText1));
        // The total is worked out from the filled fields: 105.5 × 25 = 2637.50.
        assertEquals("2637.50", text(entry, R.id.totCost));
        ((CheckBox) entry.findViewById(R.id.checkBox1)).setChecked(true);
        entry.findViewById(R.id.button1).performClick();
        assertEquals("Do you want to save?", TestSupport.dialogMessage().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Inserted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Invalid Date"));
        // The values are stored as typed, and the highest id is the row just saved.
        assertArrayEquals(new String[] {TODAY.format(DB), "105.5", "5500", "25", "yes"}, row("id = (select max(id) from tmfuelentry)"));
        assertEquals("Next Service Due.", shadowOf(TestSupport.dialog()).getTitle().toString());
        // 5500 km falls in the 3000–9999 band, so the next service is at 10000.
        assertEquals("Next Service Due On 10000 KM", TestSupport.dialogMessage().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // OK on the service dialog opens the estimate with the first and latest readings, the
        // inserted 4000 km row and this 5500 km one, and closes the entry screen.
        Intent estimate = TestSupport.started(entry);
        assertEquals(ServiceLogicActivity.class.getName(), estimate.getComponent().getClassName());
        assertEquals(TODAY.minusDays(30).format(DB), estimate.getStringExtra("STARTDATE"));
        assertEquals(TODAY.format(DB), estimate.getStringExtra("LASTDATE"));
        assertEquals(4000, estimate.getIntExtra("STARTKM", 0));
        assertEquals(5500, estimate.getIntExtra("LASTKM", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void blankFieldsAndPriceOrQuantityOutOfRangeAreRefused() {
        // Each case gives price, km, quantity and the expected toast; a whitespace-only km counts
        // as blank, and each range is probed just outside both ends.
        String[][] cases = {
                {"", "1200", "20", "Please fill all mandatory details"},
                {"100", " ", "20", "Please fill all mandatory details"},
                {"100", "1200", "", "Please fill all mandatory details"},
                {"0.99", "1200", "20", "Price should be between 1 and 999"},
                {"999.01", "1200", "20", "Price should be between 1 and 999"},
                {"100", "1200", "0.99", "Quantity should be between 1 and 60"},
                {"100", "1200", "60.01", "Quantity should be between 1 and 60"}};
        for (String[] c : cases) {
            fill(TestSupport.start(FuelEntryActivity.class), c[0], c[1], c[2]).findViewById(R.id.button1).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused entry shows only a toast, never the confirmation.
            assertNull(TestSupport.dialog());
        }
        // The bounds themselves pass on to the confirmation.
        for (String[] c : new String[][] {{"1", "60"}, {"999", "1"}}) {
            fill(TestSupport.start(FuelEntryActivity.class), c[0], "1200", c[1]).findViewById(R.id.button1).performClick();
            assertEquals("Do you want to save?", TestSupport.dialogMessage().toString());
        }
        // No confirmation was answered, so nothing was saved.
        assertEquals(0, count());
    }

    @Test
    public void aFutureDateAndAnOdometerOutsideItsNeighboursAreRefused() {
        FuelEntryActivity entry = fill(TestSupport.start(FuelEntryActivity.class), "100", "1200", "20");
        ((TextView) entry.findViewById(R.id.editText1)).setText(TODAY.plusDays(1).format(SHOWN) + " ");
        // A future date is refused in a dialog, not a toast like the field checks.
        assertRefused(entry, "Enter less than Today's Date");

        // Two earlier readings: 5000 km 20 days ago and 6000 km 5 days ago.
        insert(TODAY.minusDays(20), "100", 5000, "20", "yes");
        insert(TODAY.minusDays(5), "100", 6000, "20", "yes");
        // Today: the latest reading is the previous one.
        assertRefused(fill(TestSupport.start(FuelEntryActivity.class), "100", "5999", "20"), "Enter greater than 6000 Kms");
        // A date picked between the two readings is bounded by both.
        entry = pick(TestSupport.start(FuelEntryActivity.class), TODAY.minusDays(10));
        assertEquals(TODAY.minusDays(10).format(SHOWN) + " ", text(entry, R.id.editText1));
        // A date 10 days back lies between them, so the reading must exceed 5000 and stay below
        // 6000; 5500 passes.
        assertRefused(fill(entry, "100", "6001", "20"), "Enter less than 6000 Kms");
        assertRefused(fill(entry, "100", "4999", "20"), "Enter greater than 5000 Kms");
        fill(entry, "100", "5500", "20").findViewById(R.id.button1).performClick();
        assertEquals("Do you want to save?", TestSupport.dialogMessage().toString());
        // Only the two inserted rows, since the last entry was never confirmed.
        assertEquals(2, count());
    }

    @Test
    public void theNextServiceMessageFollowsTheOdometerBand() {
        // Pairs of odometer reading and the service it should announce: below 3000 gives 3000,
        // 3000 to 9999 gives 10000, then the next multiple of 10000, up to 100000.
        int[][] bands = {{2999, 3000}, {3000, 10000}, {9999, 10000}, {10000, 20000}, {19999, 20000},
                {30000, 40000}, {40000, 50000}, {50000, 60000}, {60000, 70000}, {70000, 80000},
                {80000, 90000}, {90000, 100000}, {99999, 100000}};
        // The readings ascend, so each new entry dated today lies above the previous one and
        // passes the odometer check.
        for (int[] band : bands) {
            FuelEntryActivity entry = save(Integer.toString(band[0]));
            assertEquals(band[0] + " km", "Next Service Due On " + band[1] + " KM", TestSupport.dialogMessage().toString());
            // The reference comparison singles out the first iteration.
            if (band == bands[0]) {
                // A single entry gives no estimate yet: OK opens the efficiency screen.
                TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
                assertEquals(FuelEfficiencyActivity.class.getName(), TestSupport.startedClass(entry));
            }
        }
        // From 100000 km on there is no further service: straight to the efficiency screen.
        FuelEntryActivity entry = save("100000");
        assertEquals("Do you want to save?", TestSupport.dialogMessage().toString());
        assertEquals(FuelEfficiencyActivity.class.getName(), TestSupport.startedClass(entry));
        // Every save went through: one row per band plus the 100000 km one.
        assertEquals(bands.length + 1, count());
    }

    @Test
    public void editFromTheEfficiencyScreenLoadsTheEntryAndSavesItBack() {
        insert(TODAY.minusDays(20), "100", 1000, "20", "yes");
        // A partial fill 10 days ago at 1400 km becomes the newest row.
        long id = insert(TODAY.minusDays(10), "102", 1400, "25", "no");
        FuelEfficiencyActivity efficiency = TestSupport.start(FuelEfficiencyActivity.class);
        TableRow newest = (TableRow) ((TableLayout) efficiency.findViewById(R.id.tableLayout)).getChildAt(1);
        // Rows follow the header newest first, and each row's view id is its record id.
        assertEquals(id, newest.getId());
        newest.performLongClick();
        // The long-press menu is titled with the row's shown date; item 0 is edit.
        assertEquals(TODAY.minusDays(10).format(SHOWN), shadowOf(TestSupport.dialog()).getTitle().toString());
        shadowOf(TestSupport.dialog()).clickOnItem(0);
        Intent edit = TestSupport.started(efficiency);
        assertEquals(FuelEntryActivity.class.getName(), edit.getComponent().getClassName());
        // The record id travels as a string extra.
        assertEquals(Long.toString(id), edit.getStringExtra("id"));

        FuelEntryActivity entry = TestSupport.start(FuelEntryActivity.class, edit);
        // A loaded date has no trailing space, unlike a new entry's.
        assertEquals(TODAY.minusDays(10).format(SHOWN), text(entry, R.id.editText1));
        assertEquals("102", text(entry, R.id.editText2));
        assertEquals("1400", text(entry, R.id.editText3));
        assertEquals("25", text(entry, R.id.editText4));
        assertFalse(((CheckBox) entry.findViewById(R.id.checkBox1)).isChecked());
        // 102 × 25 = 2550.00, worked out from the loaded values.
        assertEquals("2550.00", text(entry, R.id.totCost));
        fill(entry, "104", "1450", "25");
        ((CheckBox) entry.findViewById(R.id.checkBox1)).setChecked(true);
        entry.findViewById(R.id.button1).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count());
        // The same row is updated in place: the count stays 2 and the date is kept, while price,
        // km and the full flag change.
        assertArrayEquals(new String[] {TODAY.minusDays(10).format(DB), "104", "1450", "25", "yes"}, row("id = " + id));
    }

    @Test
    public void deleteRemovesTheLongPressedRowAndDeleteAllEmptiesTheLog() {
        insert(TODAY.minusDays(30), "100", 1000, "20", "yes");
        long middle = insert(TODAY.minusDays(20), "100", 1300, "20", "yes");
        insert(TODAY.minusDays(10), "100", 1600, "20", "yes");
        FuelEfficiencyActivity efficiency = TestSupport.start(FuelEfficiencyActivity.class);
        TableLayout table = efficiency.findViewById(R.id.tableLayout);
        // Newest first: row 1 is the 1600 km record and row 2 the middle 1300 km one.
        assertEquals(middle, table.getChildAt(2).getId());
        table.getChildAt(2).performLongClick();
        // Item 1 is delete, which asks for confirmation.
        shadowOf(TestSupport.dialog()).clickOnItem(1);
        assertEquals(TestSupport.app().getString(R.string.delete_conf), shadowOf(TestSupport.dialog()).getTitle().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Record deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count());
        assertEquals(0, count("id = " + middle));
        // The estimate is worked out again from what remains.
        Intent estimate = TestSupport.started(efficiency);
        assertEquals(ServiceLogicActivity.class.getName(), estimate.getComponent().getClassName());
        assertEquals(1000, estimate.getIntExtra("STARTKM", 0));
        assertEquals(1600, estimate.getIntExtra("LASTKM", 0));

        efficiency = TestSupport.start(FuelEfficiencyActivity.class);
        table = efficiency.findViewById(R.id.tableLayout);
        // The header plus the two remaining rows.
        assertEquals(3, table.getChildCount());
        table.getChildAt(1).performLongClick();
        // Item 2 is delete all; once it is confirmed the log is empty and the efficiency screen is
        // started again.
        shadowOf(TestSupport.dialog()).clickOnItem(2);
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Records deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count());
        assertEquals(FuelEfficiencyActivity.class.getName(), TestSupport.startedClass(efficiency));
    }

    /**
     * Sets price, km and quantity in editText2, editText3 and editText4, and leaves the date field
     * as it is.
     */
    private static FuelEntryActivity fill(FuelEntryActivity entry, String price, String km, String qty) {
        ((TextView) entry.findViewById(R.id.editText2)).setText(price);
        ((TextView) entry.findViewById(R.id.editText3)).setText(km);
        ((TextView) entry.findViewById(R.id.editText4)).setText(qty);
        return entry;
    }

    /** Saves a new entry dated today, with the given odometer reading. */
    private static FuelEntryActivity save(String km) {
        // Price 100 and quantity 20 sit inside both ranges, so only the km reading decides the
        // outcome.
        FuelEntryActivity entry = fill(TestSupport.start(FuelEntryActivity.class), "100", km, "20");
        entry.findViewById(R.id.button1).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        return entry;
    }

    /** Picks the date with the screen's date picker. */
    private static FuelEntryActivity pick(FuelEntryActivity entry, LocalDate date) {
        entry.findViewById(R.id.editText1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets pending work settle before the date field is read.
        TestSupport.idle();
        return entry;
    }

    /**
     * Presses save, expects the refusal in a dialog and dismisses it, so the same screen can be
     * filled and tried again.
     */
    private static void assertRefused(Activity entry, String message) {
        entry.findViewById(R.id.button1).performClick();
        assertEquals(message, TestSupport.dialogMessage().toString());
        TestSupport.clickDialog(AlertDialog.BUTTON_NEGATIVE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes a row directly, past the entry screen's checks; insertOrThrow throws if the insert
     * fails, and the row id it returns is the id the efficiency screen shows on each row.
     */
    private static long insert(LocalDate date, String price, int km, String qty, String filled) {
        ContentValues values = new ContentValues();
        values.put("date", date.format(DB));
        values.put("price", price);
        values.put("km", km);
        values.put("qty", qty);
        values.put("isfilled", filled);
        SQLiteDatabase db = TestSupport.openDatabase();
        long id = db.insertOrThrow("tmfuelentry", null, values);
        db.close();
        return id;
    }

    /**
     * Fails unless the where clause matches a row; returns the first match's five columns as
     * strings.
     */
    private static String[] row(String where) {
        SQLiteDatabase db = TestSupport.openDatabase();
        try (Cursor c = db.rawQuery("select date, price, km, qty, isfilled from tmfuelentry where " + where, null)) {
            assertTrue(c.moveToFirst());
            return new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
        } finally {
            db.close();
        }
    }

    private static int count() {
        // The condition 1 matches every row.
        return count("1");
    }

    private static int count(String where) {
        SQLiteDatabase db = TestSupport.openDatabase();
        try (Cursor c = db.rawQuery("select count(*) from tmfuelentry where " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
