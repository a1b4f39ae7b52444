package com.rentalio.bookreader.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtils {

	static public class ImageSize {
		public int width;
		public int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Only returns the bounds of the image.
	 * 
	 * @param stream
	 * @return the image size, or null if it could not be read
	 */
	public static ImageSize getImageSize(InputStream stream) {
		// Null when the stream is null or either reported dimension is zero.
		ImageSize imgSize = null;
		if (stream != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Only want the bounds.
			opt.inJustDecodeBounds = true;
			// To find the scaling factor.
			BitmapFactoryInstrumentation.decodeStream(stream, null, opt);

			int height = opt.outHeight;
			int width = opt.outWidth;

			if ((height * width) != 0)
				imgSize = new ImageSize(width, height);
		}
		return imgSize;

	}

	// Scales the bitmap to lie inside the given box, keeping its aspect ratio.
	public static Bitmap scaleToFit(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null || dstHeight <= 0 || dstWidth <= 0)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Cross-multiplying compares aspect ratios without floating point. For example, 400x300
		// into 200x200: 80000 is not less than 60000, so the height becomes 200*300/400 = 150.
		if (w * dstHeight < dstWidth * h)
			dstWidth = w * dstHeight / h;
		else
			dstHeight = dstWidth * h / w;
		return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
	}

	// Scales the bitmap to cover the given box, keeping its aspect ratio.
	public static Bitmap scaleToFill(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null || dstHeight <= 0 || dstWidth <= 0)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// For example, 400x300 into 200x200: 80000 > 60000, so the width becomes 400*200/300 =
		// 266, and 266x200 covers the box.
		if (w * dstHeight > dstWidth * h)
			dstWidth = w * dstHeight / h;
		else
			dstHeight = dstWidth * h / w;
		return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
	}

	public static ImageSize getImageSize(String file) {
		// The stream is closed even if sizing throws. A file that cannot be opened gives a null
		// size.
		InputStream stream = openStream(file);
		try {
			return getImageSize(stream);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap loadBitmap(Context context, String file, int maxWidth,
			int maxHeight, Bitmap.Config config, String packagePath) {
		// Scale mode 1 fits the image inside the box.
		return loadScaledBitmap(context, file, maxWidth, maxHeight, config, 1,
				packagePath);
	}

	// Crops the centre of the bitmap to the box's aspect ratio and scales it to the box.
	public static Bitmap cropCenter(Bitmap bitmap, int dstWidth, int dstHeight) {
		if (bitmap == null || dstHeight <= 0 || dstWidth <= 0)
			return null;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int W, H;
		// For example, 400x300 into 200x200: the source is wider, so W = 300, H = 300, x = 50, y =
		// 0, scaled by 200/300.
		if (w * dstHeight > dstWidth * h) {
			W = dstWidth * h / dstHeight;
			H = h;
		} else {
			W = w;
			H = w * dstHeight / dstWidth;
		}
		int x = (w - W) / 2;
		int y = (h - H) / 2;
		float sx = dstWidth * 1.0f / W;
		float sy = dstHeight * 1.0f / H;
		Matrix m = new Matrix();
		m.setScale(sx, sy);
		return Bitmap.createBitmap(bitmap, x, y, W, H, m, true);

	}

	/**
	 * Null when the file cannot be opened.
	 */
	public static InputStream openStream(String file) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			stream = null;
		}
		return stream;
	}

	private final static BitmapFactory.Options getDecodeOptions(String file,
			int dstWidth, int dstHeight) {
		BitmapFactory.Options options = null;
		ImageSize imgSize = getImageSize(file);
		if (imgSize == null)
			return null;

		options = new BitmapFactory.Options();
		int srcWidth = imgSize.width;
		int srcHeight = imgSize.height;
		// Sampling is based on the side that is smaller relative to the box, so the decoded image
		// still covers it. For example, 4000x3000 into 1000x1000 gives 3000/1000 = 3. The decoder
		// rounds this down to a power of two (2), and values below 1 act as 1.
		if (srcWidth * dstHeight < srcHeight * dstWidth)
			options.inSampleSize = srcWidth / dstWidth;
		else
			options.inSampleSize = srcHeight / dstHeight;
		return options;
	}

	/**
	 * Decodes the file, scaled by scaleMode: 1 fit, 2 fill, 0 centre crop.
	 * Any other mode yields null.
	 */
	private static Bitmap loadScaledBitmap(Context context, String file,
			int outWidth, int outHeight, Bitmap.Config config, int scaleMode,
			String packagePath) {
		BitmapFactory.Options options = getDecodeOptions(file, outWidth,
				outHeight);
		Bitmap bitmap = null, srcBMP;
		if (options == null)
			return null;
		options.inPreferredConfig = config;
		// Requests above 1048576 pixels (1024x1024) trigger a collection before decoding.
		if (outWidth * outHeight > 1048576)
			System.gc();
		try {
			// The asset copy is tried first. On any exception, the raw path is decoded instead.
			File tempFile = (File) ConversionUtils.getAssetFromPath(context,
					file, 4,
					packagePath + new File(file).getName());
			srcBMP = BitmapFactoryInstrumentation.decodeFile(tempFile.getPath(), options);
		} catch (Exception e) {
			srcBMP = BitmapFactoryInstrumentation.decodeFile(file, options);
		}
		if (srcBMP != null) {
			if (scaleMode == 1) {
				bitmap = scaleToFit(srcBMP, outWidth, outHeight);
			} else if (scaleMode == 2) {
				bitmap = scaleToFill(srcBMP, outWidth, outHeight);
			} else if (scaleMode == 0) { // scaleMode==0
				bitmap = cropCenter(srcBMP, outWidth, outHeight);
			}
			// the scaling calls may hand back the source bitmap itself
			if (bitmap != srcBMP)
				srcBMP.recycle();
		}
		return bitmap;
	}

}
