/* Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (no registry serves xUtils). */
package com.lidroid.xutils.bitmap;

/** How BitmapUtils shows a picture; the app passes none, so it holds no settings. */
public class BitmapDisplayConfig {
}
