/*
 * Reports a GCM registration id to the game's own server. It builds a form body from the id and
 * the player and game ids kept in "preferencePlayer", then posts it to the URL saved there. A 200
 * reply marks the device as registered on the server through GCMRegistrar; any other reply or an
 * I/O failure is logged and leaves that mark as it was.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerUtilities {

	/**
	 * Posts the GCM id with the player and game that GcmMethod saved to the saved server URL and
	 * marks it registered on the server. False when the server does not answer 200 or can't be
	 * reached.
	 */
	public static boolean register(Context context, String regId) {
		SharedPreferences settings = context.getSharedPreferences("preferencePlayer", Context.MODE_PRIVATE);
		// Uri.Builder percent-encodes each value, and getEncodedQuery gives the bare query with no
		// leading "?", e.g. regId=abc&playerId=player1&gameId=3001.
		String body = new Uri.Builder()
				.appendQueryParameter("regId", regId)
				.appendQueryParameter("playerId", settings.getString("preferencePlayerId", ""))
				.appendQueryParameter("gameId", settings.getString("preferenceGameId", ""))
				.build().getEncodedQuery();
		HttpURLConnection conn = null;
		try {
			// When no URL was saved, new URL("") throws MalformedURLException, which is an
			// IOException, so the catch below returns false.
			conn = (HttpURLConnection) new URL(settings.getString("preferenceServerUrl", "")).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ServerUtilities", "register failed with " + conn.getResponseCode());
				return false;
			}
			GCMRegistrar.setRegisteredOnServer(context, true);
			return true;
		} catch (IOException e) {
			Log.e("ServerUtilities", "register failed: " + e);
			return false;
		} finally {
			// Runs on every path, including the early false return, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
