/*
 * Downscales photos to a bounding box, reads their EXIF rotation, and rotates them in place,
 * always saving as JPEG. cropPicture reads the source's orientation tag, picks a power-of-two
 * sample size to decode cheaply, and scales to the exact target size. It writes the result through
 * writeJpeg's temp-file-then-rename step and copies the orientation tag onto the new file.
 * rotatedImage applies a turn and then resets the tag, so the orientation is not applied twice.
 */
package com.selvalio.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片处理：缩放压缩、读取拍摄方向、旋转。
 */
public class GraphicUtil {

	/** 输出的 JPEG 质量 */
	private static final int JPEG_QUALITY = 85;

	private GraphicUtil() {
	}

	/**
	 * 把 srcPath 的图片按比例缩小到 width×height 以内（长边对长边，不放大），以 JPEG 写入 dstPath。
	 * srcPath 与 dstPath 可以相同（覆盖原图）。原图 EXIF 中的拍摄方向会写入新图，
	 * 之后 getImageDegree(dstPath) 仍能读到旋转角度。
	 *
	 * @return 成功写出返回 true
	 */
	public static boolean cropPicture(String srcPath, String dstPath, int width, int height) {
		if (isEmpty(srcPath) || isEmpty(dstPath) || width <= 0 || height <= 0) {
			return false;
		}
		File srcFile = new File(srcPath);
		if (!srcFile.isFile()) {
			return false;
		}
		// 先读出方向：原地压缩时原图会被覆盖
		String orientation = readOrientation(srcPath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the dimensions, without allocating pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		if (srcWidth <= 0 || srcHeight <= 0) {
			return false;
		}

		// 横图配横框、竖图配竖框
		int maxWidth = width;
		int maxHeight = height;
		// For a 4000x3000 landscape photo and a 720x1280 box, the box is swapped to 1280x720, so
		// the long side meets the long side.
		if ((srcWidth > srcHeight) != (width > height)) {
			maxWidth = height;
			maxHeight = width;
		}
		// Continuing the example: min(1280/4000, 720/3000) = min(0.32, 0.24) = 0.24, which gives
		// 960x720; the cap at 1 means small images are never enlarged.
		float ratio = Math.min(1f, Math.min((float) maxWidth / srcWidth, (float) maxHeight / srcHeight));
		int dstWidth = Math.max(1, Math.round(srcWidth * ratio));
		int dstHeight = Math.max(1, Math.round(srcHeight * ratio));

		int sampleSize = 1;
		// Picks the largest power of two that keeps both decoded sides at or above the target. For
		// 4000x3000 to 960x720, size 4 gives 1000x750, while 8 would give 500x375, so the loop
		// stops at 4.
		while (srcWidth / (sampleSize * 2) >= dstWidth && srcHeight / (sampleSize * 2) >= dstHeight) {
			sampleSize *= 2;
		}

		Bitmap decoded = null;
		Bitmap scaled = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			decoded = BitmapFactory.decodeFile(srcPath, options);
			if (decoded == null) {
				return false;
			}
			scaled = decoded;
			// Sampling only approximates the target size, so the exact size is reached with a
			// filtered scale.
			if (decoded.getWidth() != dstWidth || decoded.getHeight() != dstHeight) {
				scaled = Bitmap.createScaledBitmap(decoded, dstWidth, dstHeight, true);
			}
			if (!writeJpeg(scaled, dstPath)) {
				return false;
			}
		} catch (OutOfMemoryError e) {
			return false;
		} finally {
			// recycle() runs only once per distinct bitmap, even when no scaling took place.
			if (scaled != null && scaled != decoded) {
				scaled.recycle();
			}
			if (decoded != null) {
				decoded.recycle();
			}
		}

		// The orientation tag is written after the JPEG exists, because Bitmap.compress writes no
		// EXIF data.
		if (orientation != null) {
			writeOrientation(dstPath, orientation);
		}
		return true;
	}

	/**
	 * 读取图片 EXIF 中的拍摄方向，返回需要顺时针旋转的角度 0/90/180/270；无法读取时返回 -1
	 */
	public static int getImageDegree(String path) {
		if (isEmpty(path) || !new File(path).isFile()) {
			return -1;
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * 把图片顺时针旋转 degree 度后覆盖原文件，并把 EXIF 方向改为正常
	 *
	 * @return 成功返回 true
	 */
	public static boolean rotatedImage(String path, int degree) {
		if (isEmpty(path) || !new File(path).isFile()) {
			return false;
		}
		// Multiples of 360, including 0 and -360, leave the file untouched and count as success.
		if (degree % 360 == 0) {
			return true;
		}
		Bitmap source = null;
		Bitmap rotated = null;
		try {
			// Decodes at full size with no sampling; an OutOfMemoryError is caught and reported as
			// failure.
			source = BitmapFactory.decodeFile(path);
			if (source == null) {
				return false;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			if (!writeJpeg(rotated, path)) {
				return false;
			}
		} catch (OutOfMemoryError e) {
			return false;
		} finally {
			if (rotated != null && rotated != source) {
				rotated.recycle();
			}
			if (source != null) {
				source.recycle();
			}
		}
		// Resetting the tag to normal stops viewers from rotating the already-rotated pixels a
		// second time.
		writeOrientation(path, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
		return true;
	}

	/**
	 * 先写到同目录的临时文件，成功后再替换目标文件，避免写到一半时毁掉原图
	 */
	private static boolean writeJpeg(Bitmap bitmap, String dstPath) {
		File dst = new File(dstPath);
		File parent = dst.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		// Writes to "<name>.tmp" in the target's directory so the final step is a rename within
		// the same folder.
		File tmp = new File(parent, dst.getName() + ".tmp");
		FileOutputStream out = null;
		boolean ok;
		try {
			out = new FileOutputStream(tmp);
			ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			ok = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		if (!ok) {
			tmp.delete();
			return false;
		}
		// When the rename fails, the existing target is deleted and the rename tried once more; if
		// that also fails, the temp file is removed and false returned.
		if (!tmp.renameTo(dst)) {
			dst.delete();
			if (!tmp.renameTo(dst)) {
				tmp.delete();
				return false;
			}
		}
		return true;
	}

	private static String readOrientation(String path) {
		try {
			// Returns the raw tag string, or null when the file has no orientation tag.
			return new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void writeOrientation(String path, String orientation) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// saveAttributes rewrites the file with the updated tag.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		} catch (IOException e) {
			// 无法写入 EXIF 时图片本身仍然可用
		} catch (RuntimeException e) {
			// 同上
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

}
