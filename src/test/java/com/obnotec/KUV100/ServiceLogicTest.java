/*
 * Tests ServiceLogicActivity, which reads two readings from its extras: dates as yyyyMMdd strings
 * and km as ints. It works out km per day, the service km that follows the last reading, and the
 * date that km is reached. A date after today schedules an RTC_WAKEUP alarm and hands NEXTSD and
 * NEXTSKM to FuelEfficiencyActivity, which stores them in the registration. A past date first
 * shows a dialog. No daily distance, reversed dates or readings past 100000 km open only the
 * efficiency screen. estimate builds the starting intent for each case.
 */
package com.obnotec.KUV100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnotec.KUV100.Fuel.FuelEfficiencyActivity;
import com.obnotec.KUV100.Fuel.ServiceLogicActivity;
import com.obnotec.KUV100.structure.NotificationReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** The next service estimate from the first and last fuel readings. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLogicTest {

    /**
     * Format the activity reads STARTDATE and LASTDATE in, e.g. 20250101.
     */
    private static final DateTimeFormatter DB = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Format of NEXTSD and of the stored NextServiceDate, without zero padding, e.g. 10/2/2020.
     */
    private static final DateTimeFormatter NEXT = DateTimeFormatter.ofPattern("d/M/yyyy");
    /**
     * Read once per class load. The future cases build their dates from it, so the due dates stay
     * after today.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void aFutureEstimateSchedulesTheServiceAlarmAndIsStoredInTheRegistration() throws Exception {
        TestSupport.register("K8", "Diesel");
        // 3000 km in 30 days is 100 a day: the 6000 km left to the 10000 km service take 60 days.
        ServiceLogicActivity logic = estimate(TODAY.minusDays(30), 1000, TODAY, 4000);
        // 6000 km left at 100 km a day is 60 days.
        LocalDate due = TODAY.plusDays(60);

        List<ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // The alarm fires at local midnight starting the due day, in epoch milliseconds.
        assertEquals(due.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarms.get(0).triggerAtTime);
        // The alarm's PendingIntent is a broadcast aimed at NotificationReceiverService.
        assertTrue(shadowOf(alarms.get(0).operation).isBroadcast());
        assertEquals(NotificationReceiverService.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

        Intent efficiency = TestSupport.started(logic);
        assertEquals(FuelEfficiencyActivity.class.getName(), efficiency.getComponent().getClassName());
        assertEquals(due.format(NEXT), efficiency.getStringExtra("NEXTSD"));
        assertEquals(10000, efficiency.getIntExtra("NEXTSKM", 0));
        // The activity finishes once it has handed on.
        assertTrue(logic.isFinishing());

        // Starting the efficiency screen with this intent is what writes the estimate into the
        // registration row, checked below by direct query.
        TestSupport.start(FuelEfficiencyActivity.class, efficiency);
        SQLiteDatabase db = TestSupport.openDatabase();
        try (Cursor c = db.rawQuery("select NextServiceDate, NextServiceKM from tblCustomerRegistration", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(due.format(NEXT), c.getString(0));
            assertEquals(10000, c.getInt(1));
        } finally {
            db.close();
        }
    }

    @Test
    public void aPastEstimateShowsThePassedDialog() {
        // 1500 km in 30 days is 50 a day: the 500 km left to the 3000 km service took 10 days.
        ServiceLogicActivity logic = estimate(LocalDate.of(2020, 1, 1), 1000, LocalDate.of(2020, 1, 31), 2500);
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        // While the dialog is open nothing has started yet. Its positive button starts the
        // efficiency screen with the passed date.
        assertNull(TestSupport.started(logic));
        assertEquals("Vehicle Service", shadowOf(TestSupport.dialog()).getTitle().toString());
        // 1 to 31 January is 30 days. 10 days after 31 January is 10/2/2020.
        assertEquals("Service Due Date (Tentive) Passed on 10/2/2020.", TestSupport.dialogMessage().toString());

        TestSupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent efficiency = TestSupport.started(logic);
        assertEquals(FuelEfficiencyActivity.class.getName(), efficiency.getComponent().getClassName());
        assertEquals("10/2/2020", efficiency.getStringExtra("NEXTSD"));
        assertEquals(3000, efficiency.getIntExtra("NEXTSKM", 0));
    }

    @Test
    public void theServiceKmFollowsTheLastReadingsBandAndSameDayReadingsCountAsOneDay() {
        // Pairs of last reading and expected service km, at the band edges: 2999 gives 3000, but
        // 3000 gives 10000. A reading exactly on a service km therefore moves on to the next one.
        int[][] bands = {{2999, 3000}, {3000, 10000}, {9999, 10000}, {10000, 20000}, {19999, 20000},
                {30000, 40000}, {40000, 50000}, {50000, 60000}, {60000, 70000}, {70000, 80000},
                {80000, 90000}, {90000, 100000}, {99999, 100000}};
        for (int[] band : bands) {
            // 10 km in 10 days: the service is as many days ahead as km are left.
            Intent next = TestSupport.started(estimate(TODAY.minusDays(10), band[0] - 10, TODAY, band[0]));
            assertEquals(band[0] + " km", band[1], next.getIntExtra("NEXTSKM", 0));
            assertEquals(band[0] + " km", TODAY.plusDays(band[1] - band[0]).format(NEXT), next.getStringExtra("NEXTSD"));
        }
        // 500 km on one day, 1500 km left to 3000 km: three days.
        Intent next = TestSupport.started(estimate(TODAY, 1000, TODAY, 1500));
        assertEquals(TODAY.plusDays(3).format(NEXT), next.getStringExtra("NEXTSD"));
    }

    @Test
    public void startedWithoutExtrasItEstimatesFromItsDefaultReadings() {
        // 2000 km over 25 days is 80 a day, and 1000 / 80 is 12.5. The shown date is 12 days after
        // 26 January, so the part of a day is dropped.
        TestSupport.start(ServiceLogicActivity.class);
        // 0 to 2000 km from 1 to 26 January 2012 is 80 a day: the 1000 km left to 3000 km took 12 days.
        assertEquals("Service Due Date (Tentive) Passed on 7/2/2012.", TestSupport.dialogMessage().toString());
    }

    @Test
    public void withNoDailyDistanceALastDateBeforeTheFirstOrPast100000KmOnlyTheEfficiencyScreenOpens() {
        // Days before today and km of the first and the last reading.
        for (int[] run : new int[][] {{30, 5000, 0, 5000}, {0, 1000, 5, 2000}, {30, 99000, 0, 100500}}) {
            // The rows are: no distance over 30 days, a last date 5 days before the first, and a
            // last reading past 100000 km.
            ServiceLogicActivity logic = estimate(TODAY.minusDays(run[0]), run[1], TODAY.minusDays(run[2]), run[3]);
            assertEquals(FuelEfficiencyActivity.class.getName(), TestSupport.startedClass(logic));
            assertNull(TestSupport.started(logic));
            assertNull(TestSupport.dialog());
            assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        }
    }

    /**
     * Builds the ServiceLogicActivity intent with both readings, dates formatted as yyyyMMdd, and
     * starts it.
     */
    private static ServiceLogicActivity estimate(LocalDate startDate, int startKm, LocalDate lastDate, int lastKm) {
        Intent intent = new Intent(TestSupport.app(), ServiceLogicActivity.class)
                .putExtra("STARTDATE", startDate.format(DB)).putExtra("LASTDATE", lastDate.format(DB))
                .putExtra("STARTKM", startKm).putExtra("LASTKM", lastKm);
        return TestSupport.start(ServiceLogicActivity.class, intent);
    }

    /**
     * The app's AlarmManager, whose Robolectric shadow lists the scheduled alarms.
     */
    private static AlarmManager alarmManager() {
        return (AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE);
    }
}
