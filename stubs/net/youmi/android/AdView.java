// Stand-in for the youmi ad SDK, which can't be had here: a banner that fetches no ad, draws
// nothing and takes no touches, so the game under it shows and plays as it is.
package net.youmi.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	AdListener listener;

	public AdView(Context context, int backgroundColor, int textColor, int interval) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
