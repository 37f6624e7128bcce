// Stands in for TeeChart's Image: a picture held as an Android Bitmap.
package com.talverex.teechart.drawing;

import android.graphics.Bitmap;

public class Image {
	public Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
