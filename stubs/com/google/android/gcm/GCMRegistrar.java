package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging's registrar: no GCM server is asked; register stores a new
 * registration id as GCM's answer would. The id and the server mark live in SharedPreferences.
 */
public final class GCMRegistrar {
    private static final String ID = "regId";
    private static final String ON_SERVER = "onServer";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(ID, "");
    }

    /**
     * Stores a random id at once, unlike GCM, which asks Google's servers and delivers the id
     * later to the app's intent service.
     */
    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString(ID, UUID.randomUUID().toString()).commit();
    }

    public static void unregister(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
    }
}
