package com.rentalio.epubreader.Utility;

import android.content.Context;
import android.util.Base64;

import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loads the encrypted resources of a book (images, audio, video) through ConversionUtils, and decodes
 * the Blowfish text that search data keeps after a "$:$" marker.
 */
public class EncryptedResourceLoader {

    /** type: ConversionUtils.TYPE_AUDIO/TYPE_VIDEO give a decrypted file path, TYPE_IMAGE_FILE a decrypted File. */
    public static Object loadByType(Context context, String path, int type, String key) throws Exception {
        return ConversionUtils.getAssetFromPath(context, path, type, key);
    }

    /** The text that follows the first "$:$" marker (up to the next one). */
    public static String parseAfterMarker(String text) {
        return text.replace(AesFileDecryptor.MARKER, "@").split("@")[1];
    }

    /** Base64 Blowfish text to plain text, with the key PlayerDBManager.convertBlowFishToBaseString uses. */
    public static String decryptBlowfish(String blowfishString) {
        try {
            SecretKeySpec key = new SecretKeySpec("BLOWFISH_KEY_PLACEHOLDER".getBytes(), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(blowfishString, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
