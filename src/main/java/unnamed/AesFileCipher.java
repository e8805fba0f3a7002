/*
 * Encrypts and decrypts whole files with AES/CBC/PKCS5Padding. Both public methods turn the
 * password into a 16-byte key with buildKey and pair it with the static IV built once at class
 * load. They then create the destination and any missing parent folders, and pipe the source
 * through processStream. Both directions share key derivation and IV, so decrypting needs the
 * password used to encrypt.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesFileCipher {
	private static IvParameterSpec iv = null;
	private static String type;

	static {
		try {
			// Sixteen bytes, one AES block; the same IV is used by every call.
			iv = new IvParameterSpec("0102030405060708".getBytes("utf-8"));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}

		type = "AES";
	}

	private static File createFileWithParents(String filePath) throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// An existing file is kept here and then truncated by the FileOutputStream opened on it.
		file.createNewFile();
		return file;
	}

	private static Key buildKey(String key) throws GeneralSecurityException, UnsupportedEncodingException {
		int KEY_LENGTH = 16;
		byte[] keyArray = new byte[KEY_LENGTH];
		// Counts characters, not bytes; shorter passwords are encoded with the platform charset.
		// Example: "abc" fills key bytes 0 to 2.
		if (key.length() >= KEY_LENGTH) {
			System.arraycopy(key.getBytes("utf-8"), 0, keyArray, 0, KEY_LENGTH);
		} else {
			byte[] keyBytes = key.getBytes();

			// short passwords are zero-padded to the key length
			for (int i = 0; i < keyBytes.length && i < KEY_LENGTH; ++i) {
				keyArray[i] = keyBytes[i];
			}
		}

		SecretKeySpec skeySpec = new SecretKeySpec(keyArray, type);
		return skeySpec;
	}

	private static void processStream(InputStream in, OutputStream out, Cipher cipher)
			throws IOException, GeneralSecurityException {
		byte[] buffer = new byte[1000 * cipher.getBlockSize()];
		byte[] cipherBuffer = new byte[16 + cipher.getOutputSize(buffer.length)];

		boolean hasMore = true;
		int count = 0;

		while (hasMore) {
			count = in.read(buffer);
			// Only a read that fills the buffer goes to update; any shorter read ends the loop.
			// Example with 16-byte blocks: a 40000-byte file gives two 16000-byte updates, then
			// doFinal on the last 8000.
			if (count == buffer.length) {
				int length = cipher.update(buffer, 0, buffer.length, cipherBuffer);
				out.write(cipherBuffer, 0, length);
			} else {
				hasMore = false;
			}
		}

		if (count > 0) {
			byte[] finalBuffer = cipher.doFinal(buffer, 0, count);
			out.write(finalBuffer);
		} else {
			// Reached when the last read returned -1 or 0, as for a 32000-byte file; doFinal
			// flushes what the cipher still holds.
			byte[] finalBuffer = cipher.doFinal();
			out.write(finalBuffer);
		}

	}

	public static void encryptFile(String sourceFile, String destFile, String password)
			throws GeneralSecurityException, IOException {
		InputStream in = null;
		OutputStream out = null;
		Key key = buildKey(password);
		Cipher cipher = Cipher.getInstance(type + "/CBC/PKCS5Padding");
		cipher.init(1, key, iv);

		// Close only what was opened: if the destination cannot be created, the source stream is
		// still closed.
		Object openedIn = null;
		Object openedOut = null;

		try {
			in = new FileInputStream(sourceFile);
			openedIn = in;
			out = new FileOutputStream(createFileWithParents(destFile));
			openedOut = out;
			processStream(in, out, cipher);
		} finally {
			if (openedIn != null) {
				in.close();
			}

			if (openedOut != null) {
				out.close();
			}

		}

	}

	public static void decryptFile(String sourceFile, String destFile, String password)
			throws GeneralSecurityException, IOException {
		InputStream in = null;
		OutputStream out = null;
		Key key = buildKey(password);
		Cipher cipher = Cipher.getInstance(type + "/CBC/PKCS5Padding");
		cipher.init(2, key, iv);

		Object openedIn = null;
		Object openedOut = null;

		try {
			in = new FileInputStream(sourceFile);
			openedIn = in;
			out = new FileOutputStream(createFileWithParents(destFile));
			openedOut = out;
			processStream(in, out, cipher);
		} finally {
			if (openedIn != null) {
				in.close();
			}

			if (openedOut != null) {
				out.close();
			}

		}

	}
}
