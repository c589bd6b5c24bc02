/*
 * Application-wide state reached through the static getInstance: a registry of screens, one lazily
 * built database helper, and the image loader setup. The instance is set in onCreate, so
 * getInstance returns null before the application has started.
 */
package com.syrovio.auction;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrovio.auction.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the screens that registered themselves (the exit finishes them all)
 * and the one database helper, and sets up the image loader.
 */
public class MainApplication extends Application {
	private static MainApplication instance;
	/**
	 * getActivity hands out this live list; this class adds entries but never removes any.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any ImageLoader use anywhere in the app.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		activities.add(activity);
	}

	public List<Activity> getActivity() {
		return activities;
	}

	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
