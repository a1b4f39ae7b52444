/*
 * AES/CBC/PKCS5Padding helpers whose key and IV both come from keyPadding, plus a header-only
 * scheme for large files. encryptHeader encrypts the first 512 bytes and lays out a 4-byte
 * big-endian ciphertext length, then that ciphertext, then the remaining bytes unchanged.
 * decryptHeader reverses this from disk into a cache temp file, copying the untouched tail in
 * 10240-byte chunks. intToBytes and byteArrayToInt encode and read the length prefix.
 */
package com.rentalio.bookreader.utils.encryptionFixed;

import android.content.Context;

import com.rentalio.bookreader.utils.ByteEncoder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionFixed {
	
	private static final int INT_SIZE = 4;
	private static final int BYTE_SIZE = 8;
	public static final int STRONG_ENCRYPTION_SIZE = 512;
	public static final int ENCRYPTION_BYTE_SIZE = 512;
	public static final int LIGHT_ENCRYPTION_SIZE = 128;
	
	/**
	 * Pads the ByteEncoder output with '0' characters up to 16 or cuts it to its first 16, so a
	 * 10-character result gets six zeros appended; the bytes form an AES-128 key when each
	 * character encodes as one byte.
	 */
	public static String keyPadding(String key) {
		String hashedKey = ByteEncoder.encode(key.getBytes());
		StringBuilder builder = new StringBuilder(hashedKey);
		StringBuilder origBuilder;
		if (builder.length() < 16) {
			while (builder.length() < 16) {
				builder.append("0");
			}
			hashedKey = builder.toString();
		} else {
			origBuilder = builder;
			hashedKey = origBuilder.substring(0, 16);
		}

		return hashedKey;
	}
	
	public static byte[] encrypt(byte[] plainText, String key, int keySize) throws Exception {
		key = keyPadding(key);
        SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(),"AES");
        // The same padded key bytes also serve as the CBC IV, and decrypt derives both the same
        // way.
        byte[] vkey = key.getBytes();
        IvParameterSpec iv = new IvParameterSpec(vkey);
        
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec, iv);
        
        return cipher.doFinal(plainText);
    }
    
    public static byte[] encryptHeader(byte[] file, String key, int keySize) throws Exception {
        int headerBytes = ENCRYPTION_BYTE_SIZE;
        // Inputs shorter than 512 bytes throw at the first arraycopy below.
        int tempLength = file.length - headerBytes;
        
        byte[] header = new byte[headerBytes];
        System.arraycopy(file, 0, header, 0, header.length);
        
        byte[] rest = new byte[tempLength];
        System.arraycopy(file, headerBytes, rest, 0, rest.length);
        
        header = encrypt(header, key, keySize);
        
        // PKCS5 padding adds a full block to a 512-byte input, so the header ciphertext is 528
        // bytes; a 2000-byte file becomes 4 + 528 + 1488 = 2020 bytes.
        int headerSize = header.length;
                
        byte[] temp = new byte[tempLength + headerSize];
        System.arraycopy(header, 0, temp, 0, header.length);
        System.arraycopy(rest, 0, temp, header.length, rest.length);
                
        header = intToBytes(headerSize);
        
        byte[] cipherText = new byte[header.length + temp.length];
        System.arraycopy(header, 0, cipherText, 0, header.length);
        System.arraycopy(temp, 0, cipherText, header.length, temp.length);

        return cipherText;
    }
    
    public static byte[] decrypt(byte[] cypherText, String key, int keySize)	throws Exception{	
        
		// Key and IV must be derived exactly as in encrypt, or doFinal fails with a padding error
		// or returns wrong bytes.
		key = keyPadding(key);
        SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(),"AES");
        byte[] vkey = key.getBytes();
        IvParameterSpec iv = new IvParameterSpec(vkey);
        
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,skeyspec,iv);
        
        return cipher.doFinal(cypherText);
    }
    
    public static File decryptHeader(Context context, String path, String key, int keySize) throws Exception {

        String name = UUID.randomUUID().toString().replace("-", "");
        File file = File.createTempFile(name, "dat", context.getCacheDir());
        if (file.exists()) {
        	file.delete();
        }
        file.createNewFile();
        RandomAccessFile cacheFile = new RandomAccessFile(path, "r");
        RandomAccessFile output = new RandomAccessFile(file, "rw");

        try {

			file.deleteOnExit();

			byte[] lengthBytes = new byte[INT_SIZE];

			// The first 4 bytes hold the big-endian ciphertext length written by encryptHeader,
			// e.g. {0, 0, 2, 16} reads as 528.
			int loop = cacheFile.read(lengthBytes, 0, lengthBytes.length);

			int headerSize = byteArrayToInt(lengthBytes, 0);

			byte[] header = new byte[headerSize];

			cacheFile.seek(INT_SIZE);

			loop = cacheFile.read(header, 0, header.length);
			System.gc();

			header = decrypt(header, key, keySize);
			System.gc();

			output.write(header);
			header = null;

			// The plain tail starts after the prefix and the encrypted header, at offset 532 in
			// the 528-byte case.
			int offset = headerSize + INT_SIZE;

			// The final chunk may be short; when offset equals the file length the read returns -1
			// and nothing is written.
			while (offset <= cacheFile.length()) {
				byte[] temp = new byte[BUFFER_SIZE];
				temp = null;
				temp = new byte[BUFFER_SIZE];
				cacheFile.seek(offset);
				loop = cacheFile.read(temp, 0, temp.length);
				if (loop > 0) {
					output.write(temp, 0, loop);
				}
				temp = null;
				System.gc();
				offset += BUFFER_SIZE;
			}
			System.gc();

			cacheFile.close();
			output.close();

			return file;
		}
		catch(Exception e){
			cacheFile.close();
			output.close();
			throw e;
		}
    }
    /**
     * Big-endian order: 528 (0x210) becomes {0, 0, 2, 16}.
     */
    private static byte[] intToBytes(int bits) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (bits >> 3 * BYTE_SIZE);
        bytes[1] = (byte) (bits >> 2 * BYTE_SIZE);
        bytes[2] = (byte) (bits >> BYTE_SIZE);
        bytes[3] = (byte) bits;

        return bytes;
    }
    
    /**
     * Inverse of intToBytes; masking with 0xFF stops sign extension, so a byte of -16 adds 240
     * rather than -16.
     */
    public static int byteArrayToInt(byte[] b, int offset) {
        int value = 0;
         for (int i = 0; i < 4; i++) {
             int shift = (4 - 1 - i) * 8;
             value += (b[i + offset] & 0x000000FF) << shift;
         }
         return value;
     }
    
    
    public static String getHexString(byte[] b) throws Exception {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so 0x0A
            // becomes "10a" and then "0a".
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }
	private static final int BUFFER_SIZE = 1024 * 10;
    
}
