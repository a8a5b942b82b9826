package com.cynetia.free.casino.game.slots.utils;

public class SlotConstant {
	public static final String APP_NAME = "Fire Vegas Slots";
	/**
	 * Must equal the running process name, or MemoryUtils.getMyMem returns 0.
	 */
	public static final String APP_PACKAGE = "com.casino.fire.vegas.slots.free";
	public static final String GAME_ID = "3001";

	// Google Analytics Property ID https://analytics.google.com
	public static final String GOOGLE_ANALYTICS_PROPERTY_ID = "YOUR_GOOGLE_ANALYTICS_PROPERTY_ID";

	// GCM https://console.firebase.google.com => FirebaseProjectID => Cloud Messaging => Sender ID
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	// GCM message
	public static final String GCM_MESSAGE_1 = "Free coins are ready, collect now!";
	public static final String GCM_MESSAGE_2 = "Time to collect your free coins!";
	public static final String GCM_MESSAGE_3 = "Bonus coins are ready, login to claim!";
	
	// Chartboost App ID & App Signature https://dashboard.chartboost.com => Sel apps => SETTINGS => App Setting
	public static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
	public static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
}
