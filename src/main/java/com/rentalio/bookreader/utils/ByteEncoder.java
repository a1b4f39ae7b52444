package com.rentalio.bookreader.utils;

import java.security.MessageDigest;

/**
 * Encodes bytes as the lower-case hex of their MD5 digest: the key material of the book encryption
 * (EncryptionFixed.keyPadding) and of the PDF password (FixedLayoutAdapter).
 */
public class ByteEncoder {
    public static String encode(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
