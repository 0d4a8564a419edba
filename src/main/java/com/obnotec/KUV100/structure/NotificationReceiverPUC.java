/*
 * Posts a "PUC Expiring!" notification when its broadcast arrives, built the same way as the
 * insurance receiver but with its own message, ids and receiver tag. The received intent is
 * pointed at ReminderActivity and carries today's year, zero-based month, day plus one and minute.
 * It opens through a one-shot PendingIntent when the notification is tapped.
 */
package com.obnotec.KUV100.structure;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.Reminder.ReminderActivity;

import java.util.Calendar;

public class NotificationReceiverPUC extends BroadcastReceiver {
	
	Notification notifObject;
	
	NotificationManager nmObject;
	/**
	 * Starts at 1, so one broadcast on a fresh instance gives request code 2 and notification id
	 * 3, apart from the insurance receiver's 1 and 2; a repeat reuses id 3 and replaces the
	 * earlier PUC notice.
	 */
	private int NOTIFY_ME_ID = 1;
	
	String datePUCFromDB;
	String dateRetreive;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("applog","PUC received");
		nmObject=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);

		// getExtras returns null when the sender added no extras, hence the check before reading
		// the PUC flag.
		Bundle b=intent.getExtras();
		if(b!=null){
			boolean isPUC = b.getBoolean("PUC");

		}
		final CharSequence from=context.getResources().getString(R.string.app_name);
		final CharSequence message="PUC Expiring!";
		

		// The same intent object is redirected, so extras already on it travel on to
		// ReminderActivity.
		intent.setClass(context,ReminderActivity.class);
		Calendar objCalendar = Calendar.getInstance();

		int minute = objCalendar.get(Calendar.MINUTE);
		int year = objCalendar.get(Calendar.YEAR);
		int month = objCalendar.get(Calendar.MONTH);
		int date = objCalendar.get(Calendar.DATE);
		int hour = objCalendar.get(Calendar.HOUR_OF_DAY);
		int min = objCalendar.get(Calendar.MINUTE);
		int sec = objCalendar.get(Calendar.SECOND);
		int ms = objCalendar.get(Calendar.MILLISECOND);
		int am_pm = objCalendar.get(Calendar.AM_PM);

		intent.putExtra("Year",Integer.toString(year));
		intent.putExtra("Month",Integer.toString(month));
		// The day is sent as today plus one without rolling over, so on the 30th this is "31" even
		// in a 30-day month.
		intent.putExtra("Date",Integer.toString(date+1));
		intent.putExtra("Minutes",Integer.toString(minute));
		// Tags the intent so ReminderActivity can tell it came from the PUC receiver.
		intent.putExtra("Receiver","PUCNotificationReceiver");

		// FLAG_ONE_SHOT allows this PendingIntent to be sent only once.
		final PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						context,
						++NOTIFY_ME_ID,
						intent,
						PendingIntent.FLAG_ONE_SHOT
				);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context).setContentTitle(from).setContentText(message).setSmallIcon(R.drawable.icon);
		mNotifyBuilder.setContentIntent(resultPendingIntent);
		mNotifyBuilder.setContentText(message);
		// The notification clears itself when tapped.
		mNotifyBuilder.setAutoCancel(true);
		mNotificationManager.notify(++NOTIFY_ME_ID, mNotifyBuilder.build());
	}
}
