/*
 * Works out when a vehicle is next due for service from two odometer readings and their dates,
 * then hands off to FuelEfficiencyActivity. onCreate reads the readings from the launching intent,
 * picks the next service milestone, averages km per day, and projects the days left from the last
 * reading's date. If that date is still ahead, it sets a one-shot wake-up alarm that broadcasts to
 * NotificationReceiverService and forwards the date and milestone. Otherwise it shows a dialog
 * first. convertStringDate, daysBetween and getDatePart do the date parsing and whole-day counting
 * for it.
 */
package com.obnotec.KUV100.Fuel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnotec.KUV100.structure.NotificationReceiverService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServiceLogicActivity extends Activity {

	private Calendar cal;
	private Date startD;
	private Date lastD;
	private Date nextSD;
	private String startDate = "20120101"; // Dummy default date
	private String lastDate = "20120126"; // Dummy default date
	String nextSDate;
	private Integer startKM = 0;
	private Integer nextServiceKM = 3000;
	private Integer perDayKM = 0;
	private Integer lastKM = 2000;
	private Integer noOfDays = 0;
	private Integer leftKM = 0;
	private Integer totalKM = 0;
	private Date curDate;

	// FOR ALARM
	private AlarmManager am;
	private Intent intent;
	private PendingIntent pendingIntent;
	private Calendar objCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			startDate = b.getString("STARTDATE");
			lastDate = b.getString("LASTDATE");
			// Bundle.getInt gives 0 for a missing key, so absent readings fall back to 0 rather
			// than the field defaults.
			lastKM = b.getInt("LASTKM");
			startKM = b.getInt("STARTKM");
		}

		// TOTAL KM RUN
		if (!lastKM.equals(startKM)) {
			// Equal readings leave totalKM at 0, which later makes perDayKM 0 and sends the user
			// straight on without a date.
			totalKM = lastKM - startKM;
		}

		// SERVICING KM
		if (lastKM < 3000) {
			// Each reading maps to the next milestone above it. For example, lastKM 4500 falls in
			// the 3000 to 10000 band, so the target is 10000.
			nextServiceKM = 3000;
		} else if (lastKM >= 3000 && lastKM < 10000) {
			nextServiceKM = 10000;
		} else if (lastKM >= 10000 && lastKM < 20000) {
			nextServiceKM = 20000;
		} else if (lastKM >= 20000 && lastKM < 30000) {
			nextServiceKM = 30000;
		} else if (lastKM >= 30000 && lastKM < 40000) {
			nextServiceKM = 40000;
		} else if (lastKM >= 40000 && lastKM < 50000) {
			nextServiceKM = 50000;
		} else if (lastKM >= 50000 && lastKM < 60000) {
			nextServiceKM = 60000;
		} else if (lastKM >= 60000 && lastKM < 70000) {
			nextServiceKM = 70000;
		} else if (lastKM >= 70000 && lastKM < 80000) {
			nextServiceKM = 80000;
		} else if (lastKM >= 80000 && lastKM < 90000) {
			nextServiceKM = 90000;
		} else if (lastKM >= 90000 && lastKM < 100000) {
			nextServiceKM = 100000;
		} else if (lastKM >= 100000) {
			// At 100000 km or more there is no further milestone, so the screen forwards with no
			// extras and stops here.
			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		 cal = Calendar.getInstance();

		// FOR CALCULATING DATE BETWEEN
		startD = convertStringDate(startDate);
		lastD = convertStringDate(lastDate);

		curDate = cal.getTime();

		if (startD.equals(lastD)) {
			// Same-day readings count as one day so the average below divides by a non-zero value.
			noOfDays = 1;
		} else {

			noOfDays = daysBetween(startD, lastD);
		}

		if (noOfDays != 0) {
			// Integer average. For example, 1500 km over 30 days gives 50 per day. A last date
			// before the start date gives 0 days, and perDayKM then stays 0.
			perDayKM = totalKM / noOfDays;
		}

		// A zero average cannot project a date, because leftKM / perDayKM would divide by zero.
		// The screen therefore forwards without extras.
		if (perDayKM == 0) {
			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		try {

			// noOfDays is reused here to hold days until service. For example, lastKM 4500 at 50
			// km a day leaves 5500 km, which is 110 days.
			leftKM = nextServiceKM - lastKM;

			if (noOfDays != 0) {
				noOfDays = leftKM / perDayKM;
			}

		} catch (ArithmeticException e) {

			e.printStackTrace();
		}

		// GETTING ADVANCE DATE TO ASSIGN BY DAYS
		cal.setTime(lastD);

		// lastD was parsed from a date-only string, so the projected date and the alarm land at
		// that day's local midnight.
		cal.add(Calendar.DATE, noOfDays);
		nextSD = cal.getTime();

		// These are zero-based month and years-since-1900 getters, hence the +1 and +1900. The
		// parts are unpadded, giving a result such as "5/3/2012".
		nextSDate = nextSD.getDate() + "/" + (nextSD.getMonth() + 1) + "/"
				+ (nextSD.getYear() + 1900);
		

		if (nextSD.after(curDate)) {

			// FOR STARTING SERVICE REMAINDER ALARM
			am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

			objCalendar = Calendar.getInstance();
			objCalendar.setTime(nextSD);
			intent = new Intent(ServiceLogicActivity.this,
					NotificationReceiverService.class);
			// Request code 0 with FLAG_ONE_SHOT; the alarm fires once at the projected date.
			pendingIntent = PendingIntent.getBroadcast(ServiceLogicActivity.this, 0,
					intent, PendingIntent.FLAG_ONE_SHOT);
			// Scheduling alarm
			am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),
					pendingIntent);

			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			Bundle b = new Bundle();
			b.putString("NEXTSD", nextSDate);
			Log.i("Date passing", "Issss" + nextSDate);
			b.putInt("NEXTSKM", nextServiceKM);
			Log.i("Month passing", "Issss" + nextServiceKM);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();

			alertDialog.setTitle("Vehicle Service");

			alertDialog.setMessage("Service Due Date (Tentive) Passed on "
					+ nextSDate + ".");

			// The extras are sent and the screen finished only after the user taps Ok.
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
					
					Intent intent = new Intent(ServiceLogicActivity.this,
							FuelEfficiencyActivity.class);
					Bundle b = new Bundle();
					b.putString("NEXTSD", nextSDate);
					Log.i("Date alert", "Issss" + nextSDate);
					b.putInt("NEXTSKM", nextServiceKM);
					Log.i("Month alert", "Issss" + String.valueOf(nextServiceKM));
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			});
			alertDialog.show();
		}

	}

	/**
	 * Parses a yyyyMMdd string in the default time zone. It returns null if parsing fails, after
	 * printing the stack trace.
	 */
	public Date convertStringDate(String date1) {

		SimpleDateFormat form = new SimpleDateFormat("yyyyMMdd");
		Date d1 = null;
		try {
			d1 = form.parse(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return d1;
	}

	/**
	 * Steps one day at a time from the start midnight until it is no longer before the end
	 * midnight. It returns 0 when the end is on or before the start.
	 */
	public static int daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		int daysBetween = 0;
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	/**
	 * Clearing the time fields makes daysBetween compare calendar days only, so times of day never
	 * add or drop a day.
	 */
	private static Calendar getDatePart(Date date) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
		cal.set(Calendar.MINUTE, 0); // set minute in hour
		cal.set(Calendar.SECOND, 0); // set second in minute
		cal.set(Calendar.MILLISECOND, 0); // set millisecond in second

		return cal;
	}

}
