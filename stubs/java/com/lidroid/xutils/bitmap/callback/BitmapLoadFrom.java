/* Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (no registry serves xUtils). */
package com.lidroid.xutils.bitmap.callback;

/** Where a shown picture came from. */
public enum BitmapLoadFrom {
    URI
}
