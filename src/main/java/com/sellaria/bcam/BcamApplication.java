/*
 * Keeps the session in static fields, so every activity, fragment and background thread reads and
 * writes the same tokens, customer tree, current camera and grid page for as long as the process
 * lives. Nothing here saves them to storage. Screens pass small values to each other through the
 * shared map, and each analytics tracker is made once per name on the instance.
 */
package com.sellaria.bcam;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sellaria.bcam.model.BcamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds the signed-in session for every screen: the API tokens, the customer's tree, the camera
 * and page on show, and the analytics trackers.
 */
public class BcamApplication extends Application {

	/**
	 * Keys of the tracker cache; each constant gets at most one tracker per application instance.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private static final String ANALYTICS_PROPERTY_ID = "<GA_PROPERTY_ID>";

	/**
	 * One mutable map for all screens, keyed by plain strings such as PARENT_ID and PARENT_NAME;
	 * readers cast the value to the type they expect.
	 */
	private static final HashMap<String, Object> sharedParams = new HashMap<String, Object>();
	private static ArrayList<BcamModel> branches;
	private static BcamModel currentCamera;
	/**
	 * The 1-based page of the all-cameras grid, kept here so the grid reopens on the page the
	 * customer left.
	 */
	private static int lastPage = 1;
	private static String authToken;
	private static String loginToken;
	private static String screenDataToken;
	private static String sid;

	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two callers asking for the same name at once cannot both create a tracker;
	 * the first call builds it and later calls get the cached one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerName) {
		if (!trackers.containsKey(trackerName)) {
			trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_PROPERTY_ID));
		}
		return trackers.get(trackerName);
	}

	public static HashMap<String, Object> getSharedParams() {
		return sharedParams;
	}

	public static ArrayList<BcamModel> getBranches() {
		return branches;
	}

	public static void setBranches(ArrayList<BcamModel> branches) {
		BcamApplication.branches = branches;
	}

	public static BcamModel getCurrentCamera() {
		return currentCamera;
	}

	public static void setCurrentCamera(BcamModel currentCamera) {
		BcamApplication.currentCamera = currentCamera;
	}

	public static int getLastPage() {
		return lastPage;
	}

	public static void setLastPage(int lastPage) {
		BcamApplication.lastPage = lastPage;
	}

	public static String getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(String authToken) {
		BcamApplication.authToken = authToken;
	}

	public static void resetAuthToken() {
		authToken = null;
	}

	public static String getLoginToken() {
		return loginToken;
	}

	public static void setLoginToken(String loginToken) {
		BcamApplication.loginToken = loginToken;
	}

	public static String getScreenDataToken() {
		return screenDataToken;
	}

	public static void setScreenDataToken(String screenDataToken) {
		BcamApplication.screenDataToken = screenDataToken;
	}

	/**
	 * The session id sent as SID and CRSEID; a new one is made when there is none, as after
	 * sign-out.
	 */
	public static synchronized String getSid() {
		if (sid == null) {
			sid = UUID.randomUUID().toString();
		}
		return sid;
	}

	/**
	 * Setting null makes the next getSid draw a fresh random id.
	 */
	public static synchronized void setSid(String sid) {
		BcamApplication.sid = sid;
	}
}
