/*
 * Schedules at most one wake-up broadcast, guarded by a persisted flag in PreferenceStore; the
 * broadcast action is the prefix plus the package name, and it fires the stored interval, in
 * seconds, after the call.
 */
package com.tortatix.dfga.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Schedules a one-shot alarm broadcast. */
public final class AlarmScheduler {

	private static final AlarmScheduler instance = new AlarmScheduler();
	private AlarmManager                alarmManager;
	public static String                alarmActionPrefix = "intent_action_alarm_";

	private AlarmScheduler() {

	}

	public static AlarmScheduler getInstance() {
		return instance;
	}

	// 开启
	public final void scheduleAlarm(final Context context) {

		// Constructing the store binds the shared preferences used below
		new PreferenceStore(context);

		// The flag is persisted, so once it is set, later calls schedule nothing, even in a new
		// process, until something clears it.
		if (!PreferenceStore.isAlarmStarted()) {
			PreferenceStore.setAlarmStarted(true);

			if (alarmManager == null) {
				alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
			}

			Intent intent = new Intent(alarmActionPrefix
					+ context.getPackageName());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			// The interval is in seconds, so a stored 60 fires 60000 ms from now, and RTC_WAKEUP
			// wakes the device.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ (PreferenceStore.getIntervalTime() * 1000), pendingIntent);

		}
	}

} // end of class
