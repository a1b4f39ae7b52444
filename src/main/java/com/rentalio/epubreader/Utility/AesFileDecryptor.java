package com.rentalio.epubreader.Utility;

import android.util.Base64;

import com.rentalio.bookreader.utils.encryptionFixed.EncryptionFixed;

/**
 * Decrypts the encrypted parts of a book page. Each part stands between two "$:$" markers as Base64 of
 * AES text (EncryptionFixed, keyed by the given key); the text outside the markers is plain.
 */
public class AesFileDecryptor {
    public static final String MARKER = "$:$";

    public static String decryptInlineMarkers(String content, String key) throws Exception {
        String[] parts = content.split(java.util.regex.Pattern.quote(MARKER), -1);
        StringBuilder out = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (i % 2 == 1) {
                byte[] cipherText = Base64.decode(parts[i].trim(), Base64.DEFAULT);
                out.append(new String(EncryptionFixed.decrypt(cipherText, key, EncryptionFixed.STRONG_ENCRYPTION_SIZE), "UTF-8"));
            } else {
                out.append(parts[i]);
            }
        }
        return out.toString();
    }
}
