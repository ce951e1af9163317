package com.nordedex.whizkids.whizkids;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the device's push id with the school's service.
 */
public final class ServerUtilities {

	/** Sends the registration and returns the HTTP status, 0 when the request fails. */
	static int register(Context context, String parentId, String schoolId, String regId) {
		try {
			// Each value is URL-encoded as UTF-8, so an & or a space stays inside its parameter.
			// getGcmUrl must end where parent_id can follow.
			URL url = new URL(new Settings(context).getGcmUrl() + "parent_id=" + URLEncoder.encode(parentId, "UTF-8")
					+ "&school_id=" + URLEncoder.encode(schoolId, "UTF-8") + "&gcm_id=" + URLEncoder.encode(regId, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				// getResponseCode sends the request; the body is never read.
				return connection.getResponseCode();
			} finally {
				// Disconnects even when reading the status throws.
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("ServerUtilities", "register: " + e);
			return 0;
		}
	}
}
