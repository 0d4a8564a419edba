package com.obnotec.KUV100.structure;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obnotec.KUV100.R;
import com.obnotec.KUV100.Reminder.ReminderActivity;

/**
 * Posts a "Service Due!" notification when the alarm set by ServiceLogicActivity fires on the
 * estimated service date. Tapping it opens ReminderActivity.
 */
public class NotificationReceiverService extends BroadcastReceiver {

	private int NOTIFY_ME_ID = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		final CharSequence from = context.getResources().getString(R.string.app_name);
		final CharSequence message = "Service Due!";

		// The incoming intent is retargeted, as the PUC and insurance receivers do.
		intent.setClass(context, ReminderActivity.class);
		intent.putExtra("Receiver", "ServiceNotificationReceiver");

		// Request code 3 and notification id 4, apart from the PUC and insurance ones.
		final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ++NOTIFY_ME_ID, intent,
				PendingIntent.FLAG_ONE_SHOT);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context).setContentTitle(from)
				.setContentText(message).setSmallIcon(R.drawable.icon);
		mNotifyBuilder.setContentIntent(resultPendingIntent);
		mNotifyBuilder.setAutoCancel(true);
		mNotificationManager.notify(++NOTIFY_ME_ID, mNotifyBuilder.build());
	}
}
