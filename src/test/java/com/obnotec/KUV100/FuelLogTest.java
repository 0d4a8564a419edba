/*
 * Covers two fuel calculations end to end. The first is the next-service message shown after an
 * entry is saved. The second is the set of per-fill and overall efficiency figures that
 * FuelEfficiencyActivity works out from rows written straight into tmfuelentry.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obnotec.KUV100.Fuel.FuelEfficiencyActivity;
import com.obnotec.KUV100.Fuel.FuelEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next-service band of a saved entry and the tank-to-tank efficiency of the log. */
@RunWith(RobolectricTestRunner.class)
public class FuelLogTest {

    @Test
    public void anEntryAt25000KmSaysTheNextServiceIsAt30000() throws Exception {
        TestSupport.copyDatabase();
        FuelEntryActivity entry = TestSupport.start(FuelEntryActivity.class);
        ((EditText) entry.findViewById(R.id.editText2)).setText("100");
        ((EditText) entry.findViewById(R.id.editText3)).setText("25000");
        ((EditText) entry.findViewById(R.id.editText4)).setText("20");
        // button1 asks for confirmation and the positive button saves; the next dialog names the
        // service band, and 25000 km falls in the band ending at 30000.
        entry.findViewById(R.id.button1).performClick();
        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE); // save
        assertEquals("Next Service Due On 30000 KM", TestSupport.dialogMessage().toString());
    }

    @Test
    public void efficiencyIsWorkedOutFromOneFullTankToTheNext() throws Exception {
        TestSupport.copyDatabase();
        SQLiteDatabase db = TestSupport.openDatabase();
        // Each fill is date, km, litres and full tank: 30 L at 1000 km starts the log, 20 L at
        // 1300 km closes the first tank, 5 L at 1450 km is partial, and 10 L at 1600 km fills up
        // again.
        Object[][] fills = {{"20250101", 1000, 30, "yes"}, {"20250110", 1300, 20, "yes"},
                {"20250120", 1450, 5, "no"}, {"20250130", 1600, 10, "yes"}};
        for (Object[] fill : fills) {
            ContentValues values = new ContentValues();
            values.put("date", (String) fill[0]);
            values.put("price", "100");
            values.put("km", (Integer) fill[1]);
            values.put("qty", String.valueOf(fill[2]));
            values.put("isfilled", (String) fill[3]);
            db.insertOrThrow("tmfuelentry", null, values);
        }
        db.close();

        FuelEfficiencyActivity efficiency = TestSupport.start(FuelEfficiencyActivity.class);
        TableLayout table = efficiency.findViewById(R.id.tableLayout);
        // Newest first, after the header: 1600 km, 1450 km (partial), 1300 km, 1000 km (start).
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            // Column 4 of each row holds that fill's efficiency.
            shown[i] = ((TextView) ((TableRow) table.getChildAt(i + 1)).getChildAt(4)).getText().toString();
        }
        // 1600 km: 300 km over 5+10 L = 20.00, the partial fill's litres counting toward the next
        // full tank; 1450 km is partial, so 0; 1300 km: 300 km / 20 L = 15.00; 1000 km has no
        // earlier tank, so 0.
        assertEquals("20.00 0 15.00 0", String.join(" ", shown));
        // Every fill is costed: (30+20+5+10) L × 100 = 6500.00.
        assertEquals("6500.00", ((TextView) efficiency.findViewById(R.id.totalCostTxt)).getText().toString());
        // 600 km over the 35 L bought after the first fill = 17.14; the starting tank's 30 L is
        // left out.
        assertEquals("17.14", ((TextView) efficiency.findViewById(R.id.cumEffTxt)).getText().toString());
        // The 35 L after the first fill cost 3500 over 600 km = 5.83 per km.
        assertEquals("5.83", ((TextView) efficiency.findViewById(R.id.costKMTxt)).getText().toString());
    }
}
