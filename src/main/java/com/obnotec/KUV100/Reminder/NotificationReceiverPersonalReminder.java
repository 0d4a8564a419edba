/*
 * Broadcast receiver that turns each received broadcast into a "Personal reminder!" notification
 * titled with the app name. Tapping the notification opens PersonalReminderList. Each broadcast
 * advances a static counter twice: once for the PendingIntent request code and once for the
 * notification id. This keeps earlier reminders from being replaced. The calendar fields read in
 * onReceive are not used afterwards.
 */
package com.obnotec.KUV100.Reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obnotec.KUV100.R;

import java.util.Calendar;

public class NotificationReceiverPersonalReminder extends BroadcastReceiver {

	/**
	 * Static, so the count is shared across receiver instances but starts again at 3 when the
	 * process restarts.
	 */
	private static int NOTIFY_ME_ID = 3;
	String dateRetreive;
	String datePUCFromDB;
	NotificationManager nmObject;
	Notification notifObject;

	@Override
	public void onReceive(Context context, Intent intent) {
		nmObject = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		CharSequence from = context.getResources().getString(
				R.string.app_name);
		CharSequence message = "Personal reminder!";

		// The received intent is redirected to the list screen, so any extras it carried go with
		// it.
		intent.setClass(context, PersonalReminderList.class);

		Calendar objCalendar = Calendar.getInstance();

		int Min = objCalendar.get(Calendar.MINUTE);
		int year = objCalendar.get(Calendar.YEAR);
		int month = objCalendar.get(Calendar.MONTH);
		int day = objCalendar.get(Calendar.DAY_OF_MONTH);
		int hour = objCalendar.get(Calendar.HOUR_OF_DAY);
		int minu = objCalendar.get(Calendar.MINUTE);
		int sec = objCalendar.get(Calendar.SECOND);
		int milisec = objCalendar.get(Calendar.MILLISECOND);
		int ampm = objCalendar.get(Calendar.AM_PM);

		// The counter starts at 3 and is shared by every instance, so the first broadcast uses
		// request code 4 and notification id 5, apart from the PUC, insurance and service
		// notifications, and each later one the next two.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				++NOTIFY_ME_ID, intent, PendingIntent.FLAG_ONE_SHOT);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
				context).setContentTitle(from).setContentText(message)
				.setSmallIcon(R.drawable.icon);

		mNotifyBuilder.setContentIntent(resultPendingIntent);

		mNotifyBuilder.setContentText(message);
		// Auto-cancel removes the notification once the user taps it.
		mNotifyBuilder.setAutoCancel(true);
		// Raise the notification
		mNotificationManager.notify(++NOTIFY_ME_ID, mNotifyBuilder.build());

	}
}
