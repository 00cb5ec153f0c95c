/*
 * Downscales a photo so its longer side is at most 1280 pixels and writes it as JPEG at quality
 * 80. decode reads the bounds first to pick a power-of-two sample size, then decodes the image.
 * save writes the file and recycles the bitmap however it ends.
 */
package com.example.chinalittleyellowhat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：缩小后存为 JPEG
 */
public class PhotoUtils {

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/** 把相册图片缩小后存到 dstPath，返回 dstPath；读不出图片时返回原路径 */
	public static String compressAlbum(String srcPath, String dstPath, Context context) {
		// An unreadable source decodes to null, save returns false, and the source path is
		// returned unchanged.
		return save(decode(srcPath), dstPath) ? dstPath : srcPath;
	}

	/** 原地压缩拍照得到的图片 */
	public static void compress(String path, Context context) {
		// Decoding finishes before save opens the same path for writing, which truncates the file.
		save(decode(path), path);
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000×3000 image gives 4000 > 1280, then 2000 > 1280, then 1000 ≤ 1280, so
		// sample is 4 and the result is about 1000×750. When the bounds are unreadable both sizes
		// are -1 and sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static boolean save(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		try {
			// getParentFile is null for a bare file name; the resulting exception is caught and
			// save reports false.
			new File(path).getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			bitmap.recycle();
		}
	}
}
