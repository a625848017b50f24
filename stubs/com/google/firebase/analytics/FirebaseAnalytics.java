// Stand-in for Firebase Analytics (not served here): logs each event and screen with System.out and keeps the last ones for tests.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	public String lastEventName;
	public android.os.Bundle lastEventParams;
	public String lastScreenName, lastScreenClass;
	public int eventCount;

	public static synchronized FirebaseAnalytics getInstance(android.content.Context context) {
		if (instance == null) instance = new FirebaseAnalytics();
		return instance;
	}

	public void logEvent(String name, android.os.Bundle params) {
		System.out.println("Analytics event " + name + " " + params);
		lastEventName = name;
		lastEventParams = params;
		eventCount++;
	}

	public void setCurrentScreen(android.app.Activity activity, String screenName, String classOverride) {
		System.out.println("Analytics screen " + screenName + " (" + classOverride + ")");
		lastScreenName = screenName;
		lastScreenClass = classOverride;
	}
}
