package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Decodes a file from the app's assets; null when it can't be read.
	 */
	public static Bitmap getBitmapFromAssetsFile(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
