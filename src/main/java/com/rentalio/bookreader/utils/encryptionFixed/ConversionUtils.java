/*
 * Turns stored asset files into usable form by type: decrypted temp files or paths for audio and
 * video, ImageViews with the image as background for full images and thumbnails, and a File for
 * raw image files. When encryptionEnabled is set, each path goes through EncryptionFixed. Most
 * types decrypt only the header via decryptHeader, while audio is decrypted whole in memory;
 * otherwise the original path is used directly. encryptAllAssetsInFolder writes the matching
 * on-disk formats, and encrypt_external_link uses the key stored by setKey.
 */
package com.rentalio.bookreader.utils.encryptionFixed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ConversionUtils {
	/**
	 * Used as inSampleSize when decoding thumbnails.
	 */
	private static final int IMAGE_SCALE = 3;
	private static final int LIGHT_ENCRYPTION_SIZE = EncryptionFixed.LIGHT_ENCRYPTION_SIZE;

	public static final int TYPE_AUDIO = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_THUMBNAIL = 3;
	public static final int TYPE_IMAGE_FILE = 4;

	private static boolean encryptionEnabled = true;
	/**
	 * Read by encrypt_external_link; it is null until setKey runs, and keyPadding would then throw
	 * on key.getBytes().
	 */
	private static String encryptionKey;

	public ConversionUtils(Context context) {}

	private static File decryptToTempFile(Context context, String path, String key) throws Exception {
		return EncryptionFixed.decryptHeader(context, path, key, LIGHT_ENCRYPTION_SIZE);
	}

	public static void setKey(String applicationId) {
		encryptionKey = applicationId;
	}

	/**
	 * Type values other than the five constants return null; exceptions from decryption or file
	 * access propagate to the caller.
	 */
	public static Object getAssetFromPath(Context context, String path, int type, String key) throws Exception {

		if (type == TYPE_AUDIO) {
			return decryptToCachePath(context, path, key);
		} else if (type == TYPE_VIDEO) {
			return getDecryptedVideoPath(context, path, key);
		} else if (type == TYPE_IMAGE) {
			return createImageView(context, path, key);
		} else if (type == TYPE_THUMBNAIL) {
			return createScaledImageView(context, path, key);
		} else if (type == TYPE_IMAGE_FILE) {
			return resolveFile(context, path, key);
		}

		return null;
	}

	private static Object resolveFile(Context context, String path, String key) throws Exception {

		if (encryptionEnabled) {
			return decryptToTempFile(context, path, key);
		} else {
			return new File(path);
		}
	}

	/**
	 * Decrypts the whole file in memory, matching the full-file encryption given to .mp3 files,
	 * and returns the temp file's path, or null if writing fails; on OutOfMemoryError the original
	 * encrypted path is returned.
	 */
	private static Object decryptToCachePath(Context context, String path, String key) throws Exception {
		if (encryptionEnabled) {

			try {
				byte[] file = readDecryptedBytes(path, key);
				return writeTempFile(context, file);

			} catch (OutOfMemoryError e) {
				return path;
			}
		}

		return path;
	}

	private static Object createImageView(Context context, String path, String key) throws Exception {

		if (encryptionEnabled) {

			// Header decryption writes a temp file in the cache directory, whose path is then
			// decoded into a bitmap.
			Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(decryptToTempFile(context, path, key).getPath());

			ImageView image = new ImageView(context);
			image.setBackgroundDrawable(new BitmapDrawable(bitmap));

			return image;
		}

		Drawable image = Drawable.createFromPath(path);

		ImageView imageView = new ImageView(context);
		imageView.setBackgroundDrawable(image);

		return imageView;
	}

	private static Object createScaledImageView(Context context, String path, String key) throws Exception {
		if (encryptionEnabled) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Asks the decoder for a bitmap downsampled by this factor per side, giving a smaller
			// thumbnail.
			options.inSampleSize = IMAGE_SCALE;

			Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(decryptToTempFile(context, path, key).getPath(), options);

			ImageView image = new ImageView(context);
			image.setBackgroundDrawable(new BitmapDrawable(bitmap));

			return image;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = IMAGE_SCALE;

		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(path, options);

		ImageView image = new ImageView(context);
		image.setBackgroundDrawable(new BitmapDrawable(bitmap));

		return image;
	}

	private static byte[] readDecryptedBytes(String path, String key) throws Exception {
		File file = new File(path);

		// The buffer is sized to the full file length, so the whole file sits in memory alongside
		// its decrypted copy.
		byte[] fileContent = new byte[(int) file.length()];

		FileInputStream stream = new FileInputStream(file);
		stream.read(fileContent);
		stream.close();

		return EncryptionFixed.decrypt(fileContent, key, LIGHT_ENCRYPTION_SIZE);
	}

	private static String writeTempFile(Context context, byte[] data) {
		try {
			// A random hex name keeps names distinct in the cache directory; the file is deleted,
			// recreated empty, and marked for removal when the VM exits.
			String name = UUID.randomUUID().toString().replace("-", "");
			File file = File.createTempFile(name, "dat", context.getCacheDir());
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			file.deleteOnExit();

			FileOutputStream stream = new FileOutputStream(file);
			stream.write(data);
			stream.close();

			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	private static Object getDecryptedVideoPath(Context context, String path, String key) throws Exception {
		if (encryptionEnabled) {
			try {

				return decryptToTempFile(context, path, key).getPath();

			} catch (OutOfMemoryError e) {
				// On out-of-memory the caller gets this marker string in place of a path.
				return "Error: Video";
			}
		}
		return path;
	}

	/**
	 * Walks dir recursively and overwrites each file in place with its encrypted form; a dir that
	 * is not a directory does nothing.
	 */
	public static void encryptAllAssetsInFolder(Context context, File dir, String encryptionKey) throws Exception {
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					encryptAllAssetsInFolder(context, children[i], encryptionKey);
				} else {
					byte[] fileContent = new byte[(int) children[i].length()];

					FileInputStream stream = new FileInputStream(children[i]);
					stream.read(fileContent);
					stream.close();

					byte[] cipherText = null;

					// .mp3 files are fully encrypted, to be read back by decryptToCachePath; all
					// others get header-only encryption read back by decryptHeader, which throws
					// for files under 512 bytes and ends the walk.
					if (children[i].getPath().endsWith(".mp3")) {
						cipherText = EncryptionFixed.encrypt(fileContent, encryptionKey, LIGHT_ENCRYPTION_SIZE);

					} else {
						cipherText = EncryptionFixed.encryptHeader(fileContent, encryptionKey, LIGHT_ENCRYPTION_SIZE);
					}

					FileOutputStream ostream = new FileOutputStream(children[i]);
					ostream.write(cipherText);
					ostream.close();
				}
			}
		}
	}

	public static String encrypt_external_link(String link) throws Exception {
		byte[] in = new byte[link.length()];
		// Base64 with the DEFAULT flag wraps lines and ends with a newline.
		byte[] encryptedBytes = EncryptionFixed.encrypt(link.getBytes(), encryptionKey, LIGHT_ENCRYPTION_SIZE);
		return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

	}
}
