package belneren.cuticon;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper, the host's part: Robolectric's own WallpaperManager shadow can't load at
 * SDK 35, so getWallpaper() gets the bitmap the run sets here.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
	static Bitmap wallpaper;

	@Implementation
	protected Drawable getDrawable() {
		return new BitmapDrawable(wallpaper);
	}
}
