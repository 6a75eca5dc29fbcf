/*
 * Decodes as the base loader does, then lets ImageManager apply any registered special effect to
 * the result, and unregisters the key when decoding yields null.
 */
package com.fentavo.find.support.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class TTSImageDecoder extends BaseImageDecoder {

	public TTSImageDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
		Bitmap bitmap = super.decode(decodingInfo);

		String imageUri = decodingInfo.getImageUri();
		String url = null;
		if (imageUri.startsWith("file")) {
			url = imageUri.substring(imageUri.lastIndexOf("/") + 1);
			if (bitmap != null) {
				bitmap = ImageManager.getInstance().dealSpecailImage(url,
						bitmap);
			} else {
				ImageManager.getInstance().removeSpecialImage(url);
			}
		} else {
			if (bitmap != null) {
				bitmap = ImageManager.getInstance().dealSpecailImage(imageUri,
						bitmap);
			} else {
				ImageManager.getInstance().removeSpecialImage(imageUri);
			}
		}
		return bitmap;
	}

}
