// Stand-in for the youmi ad SDK, which can't be had here: the callbacks an ad banner reports to.
package net.youmi.android;

public interface AdListener {

	void onReceiveAd();

	void onConnectFailed();
}
