/*
 * Gives callers a stopGPS call whose body is empty, so calling it has no effect.
 */
package com.syrovio.auction.util;

public class LocationFinder {

	/** Nothing in this version starts location updates, so there is nothing to stop. */
	public static void stopGPS() {
	}
}
