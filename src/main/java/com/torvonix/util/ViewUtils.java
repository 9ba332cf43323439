/*
 * Sets the tile modes of a view's background when it is a BitmapDrawable; any other background, or
 * none, is left as it is.
 */
package com.torvonix.util;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {
	public static final String TAG = "ViewUtils";

	public static void fixBackgroundTileMode(View v, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
		Drawable bg = v.getBackground();
		if (bg instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) bg;
			// Mutating first keeps the tile change off other drawables that share this bitmap's
			// state.
			bd.mutate();
			bd.setTileModeXY(tileModeX, tileModeY);
		}
	}
}
