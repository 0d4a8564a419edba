/*
 * Posts an "Insurance Expiring!" notification whenever its broadcast arrives. The incoming intent
 * itself is pointed at ReminderActivity and stamped with today's year, month, day plus one and
 * minute. It is then wrapped in a one-shot PendingIntent that opens when the notification is
 * tapped.
 */
package com.obnotec.KUV100.structure;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.Reminder.ReminderActivity;

import java.util.Calendar;

public class NotificationReceiverInsurance extends BroadcastReceiver {
	
	Notification notif;
	
	NotificationManager nm;
	/**
	 * Bumped twice per broadcast: from 0, the PendingIntent gets request code 1 and the
	 * notification id 2, so on a fresh receiver instance a later insurance notice reuses id 2 and
	 * replaces the earlier one.
	 */
	private int NOTIFY_ME_ID = 0;
	
	String datePUCFromDB;
	String dateRetreive;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
	
		nm=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		final CharSequence from=context.getResources().getString(R.string.app_name);
		final CharSequence message="Insurance Expiring!";
		
	 
		 // Reusing the incoming intent keeps any extras the sender put on it next to the ones
		 // added below.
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
		 // Calendar.MONTH is zero-based, so March is sent as "2"; Date is today plus one with no
		 // rollover, so the 31st gives "32".
		 intent.putExtra("Month",Integer.toString(month));
		 intent.putExtra("Date",Integer.toString(date+1));
		 intent.putExtra("Minutes",Integer.toString(minute));
		 // Marks which receiver built the intent, since both receivers open the same
		 // ReminderActivity.
		 intent.putExtra("Receiver","InsuranceNotificationReceiver");
		 	 
		 // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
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
	    // Auto-cancel removes the notification when it is tapped.
	    mNotifyBuilder.setAutoCancel(true);
	    mNotificationManager.notify(++NOTIFY_ME_ID, mNotifyBuilder.build());
		}

}
