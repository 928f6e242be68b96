/*
 * Persists SDK settings in one private SharedPreferences file: task ids, versions and channel ids
 * for app ids 1 to 3, plus a unique id, the alarm flag, the upload interval, the piece size and an
 * upload-stop flag. The preferences and editor are static, and each constructor call rebinds them.
 * A PreferenceStore must therefore be constructed before any static accessor runs, or the accessor
 * hits a null reference. Each setter commits at once, and each getter falls back to a default when
 * its key is absent.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.dfga.sdk.config.SdkConstants;

/**
 * Used to save tiny amount of data, like taskversion, channelid, client level
 * configs.
 * 
 */
public final class PreferenceStore {

	/**
	 * Shared by all instances and static methods; the most recent constructor call decides which
	 * Context's preferences are used.
	 */
	private static SharedPreferences       preferences;
	/**
	 * One editor is reused for every write, and each setter commits only its own change.
	 */
	private static SharedPreferences.Editor editor;
	private Context                        context;
	private String                         preferenceName      = "PreferenceManager";

	private final String   uniqueIdKey         = "preference_unique_id";
	private final String   task1AppIdKey       = "task1_app_id";
	private final String   task2AppIdKey       = "task2_app_id";
	private final String   task3AppIdKey       = "task3_app_id";

	private final String   task1VersionKey     = " task1_task_version";
	private final String   task2VersionKey     = " task2_task_version";
	private final String   task3VersionKey     = " task3_task_version";

	private final String   task1ChannelKey     = "task1_channel_id";
	private final String   task2ChannelKey     = "task2_channel_id";
	private final String   task3ChannelKey     = "task3_channel_id";

	private final String   alarmStartedKey     = "preference_is_alarm_started";
	private final String   intervalTimeKey     = "preference_interval_time";     // 间隔
	private final String   pieceKey            = "preference_piece";             // 分段大小
	private final String   uploadStoppedKey    = "preference_upload_stopped";

	private static PreferenceStore instance;

	/**
	 * Caches only the first instance. Because the constructor is public, code that constructs a
	 * store directly still rebinds the shared preferences.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (null == instance) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public PreferenceStore(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/** 设置任务版本 */
	public static void setTaskVersion(int appId, String version) {
		// Only app ids 1 to 3 are stored. Any other id is silently ignored. commit() writes
		// synchronously before returning.
		switch (appId) {
			case 1:
				editor.putString(" task1_task_version", version).commit();
				break;
			case 2:
				editor.putString(" task2_task_version", version).commit();
				break;
			case 3:
				editor.putString(" task3_task_version", version).commit();
				break;
			default:
				break;
		}
	}

	/** 获取任务版本 */
	public static String getTaskVersion(int appId) {
		String version = "";
		// An unknown app id and an unset value both return an empty string.
		switch (appId) {
			case 1:
				version = preferences.getString(" task1_task_version", "");
				break;
			case 2:
				version = preferences.getString(" task2_task_version", "");
				break;
			case 3:
				version = preferences.getString(" task3_task_version", "");
				break;
			default:
				break;
		}
		return version;
	}

	/** 设置任务ID */
	public static void setTaskId(int appId, int taskId) {
		switch (appId) {
			case 1:
				editor.putInt("task1_app_id", taskId).commit();
				break;
			case 2:
				editor.putInt("task2_app_id", taskId).commit();
				break;
			case 3:
				editor.putInt("task3_app_id", taskId).commit();
				break;
			default:
				break;
		}
	}

	/** 获取任务ID */
	public static int getTaskId(int appId) {
		int id = 0;
		// 0 means either an unset value or an unknown app id.
		switch (appId) {
			case 1:
				id = preferences.getInt("task1_app_id", 0);
				break;
			case 2:
				id = preferences.getInt("task2_app_id", 0);
				break;
			case 3:
				id = preferences.getInt("task3_app_id", 0);
				break;
			default:
				break;
		}
		return id;
	}

	/** 设置渠道ID */
	public static void setChannelId(int appId, int channelId) {
		// Only app ids 1 to 3 are written; any other id is ignored.
		switch (appId) {
			case 1:
				editor.putInt("task1_channel_id", channelId).commit();
				break;
			case 2:
				editor.putInt("task2_channel_id", channelId).commit();
				break;
			case 3:
				editor.putInt("task3_channel_id", channelId).commit();
				break;
			default:
				break;
		}
	}

	/** 获取渠道ID */
	public static int getChannelId(int appId) {
		// Returns 0 when nothing is stored or when the app id is outside 1 to 3.
		int id = 0;
		switch (appId) {
			case 1:
				id = preferences.getInt("task1_channel_id", 0);
				break;
			case 2:
				id = preferences.getInt("task2_channel_id", 0);
				break;
			case 3:
				id = preferences.getInt("task3_channel_id", 0);
				break;
			default:
				break;
		}
		return id;
	}

	/**
	 * 获取唯一ID
	 */
	public static String getUniqueId() {
		// An empty string means no id has been stored yet.
		return preferences.getString("preference_unique_id", "");
	}

	/**
	 * 设置唯一ID
	 */
	public static void setUniqueId(String uniqueId) {
		editor.putString("preference_unique_id", uniqueId).commit();
	}

	/** 是否开启报点 */
	public static boolean isAlarmStarted() {
		// Defaults to false, so on a fresh install AlarmScheduler schedules its first alarm.
		return preferences.getBoolean("preference_is_alarm_started", false);
	}

	/** 设置开启报点 */
	public static void setAlarmStarted(boolean isAlarmStarted) {
		editor.putBoolean("preference_is_alarm_started", isAlarmStarted)
				.commit();
	}

	/** 获取报点时间间隔 */
	public static int getIntervalTime() {
		// The value is in seconds; when nothing is stored, the upload timeout constant is used
		// instead.
		return preferences.getInt("preference_interval_time",
				SdkConstants.UPLOAD_TIMEOUT_SECONDS);
	}

	/** 设置报点时间间隔 */
	public static void setIntervalTime(int time) {
		// Accepts either of two special values, or any value between the retry and upload interval
		// constants inclusive. Anything else is dropped without a write, and the previous value
		// stays.
		if ((time == SdkConstants.INTERVAL_NONE)
				|| (time == SdkConstants.INTERVAL_REALTIME)
				|| (time <= SdkConstants.UPLOAD_INTERVAL_SECONDS && time >= SdkConstants.RETRY_INTERVAL_SECONDS)) {
			editor.putInt("preference_interval_time", time).commit();
		}
	}

	/** 获取分段大小 */
	public static int getPiece() {
		return preferences.getInt("preference_piece",
				SdkConstants.PIECE_SIZE_DEFAULT);
	}

	/** 设置分段大小 */
	public static void setPiece(int piece) {
		// The argument is scaled by five before the range check, so a piece of 4 is stored as 20
		// when 20 lies within the min and max bounds; out-of-range results are not written.
		int _piece = piece * 5;
		if (_piece <= SdkConstants.PIECE_SIZE_MAX
				&& _piece >= SdkConstants.PIECE_SIZE_MIN) {
			editor.putInt("preference_piece", _piece).commit();
		}
	}

	/** 是否停止上传数据 */
	public static boolean isUploadStopped() {
		// Defaults to false, so uploads continue until a caller sets the flag.
		return preferences.getBoolean("preference_upload_stopped", false);
	}

	/** 设置停止上传数据[默认不停止] */
	public static void setUploadStopped(boolean isUploadStopped) {
		editor.putBoolean("preference_upload_stopped", isUploadStopped)
				.commit();
	}

} // end of class
