/*
 * Renders a string as a black-on-white QR code: ZXing's QRCodeWriter builds the module matrix,
 * which is then copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.selvalio.utils;

import java.util.EnumMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 位图工具：生成二维码。
 */
public class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * 生成内容为 content、宽 width 高 height 像素的二维码（黑码白底）；失败时返回 null
	 */
	public static Bitmap create2DCoderBitmap(String content, int width, int height) {
		// Invalid input returns null before any encoding is attempted.
		if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 lets Chinese text be encoded; level M is a middle error-correction setting, and
		// MARGIN 1 keeps the surrounding quiet zone to one module.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// The bitmap is sized from the matrix rather than from the request, because ZXing can
			// return a larger matrix when the code needs more modules than the requested pixels.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				// The pixel array is row-major: with w = 100, row 2 starts at index 200.
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
