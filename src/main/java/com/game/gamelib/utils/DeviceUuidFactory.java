package com.game.gamelib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * This device's id as a UUID string: made once, from ANDROID_ID where the device has one and at
 * random where it has none, then kept in the app's SharedPreferences.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_uuid";

	public static synchronized String getDeviceUuid() {
		Context context = ContextHelper.self().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String uuid = prefs.getString(PREFS_DEVICE_ID, null);
		if (uuid == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			uuid = (androidId != null
					? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
					: UUID.randomUUID()).toString();
			prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
		}
		return uuid;
	}
}
