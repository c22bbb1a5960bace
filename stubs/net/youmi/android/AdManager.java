// Stand-in for the youmi ad SDK, which can't be had here: no ad service is reached.
package net.youmi.android;

public class AdManager {

	public static void init(String appId, String appSecret, int interval, boolean testMode, String version) {
	}
}
