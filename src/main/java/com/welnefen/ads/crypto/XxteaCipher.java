/*
 * Encrypts a UTF-8 string to bytes and back with an XXTEA-style scheme over 32-bit words, with
 * string helpers that pass the ciphertext through ByteCodec. encrypt packs the plaintext into
 * little-endian ints, appends its byte length as an extra word, mixes every word over several
 * rounds keyed by a 16-byte key, and unpacks all the words. decrypt runs the rounds in reverse and
 * uses the trailing length word to trim the padding.
 */
package com.welnefen.ads.crypto;

import java.io.UnsupportedEncodingException;

public class XxteaCipher {
	public XxteaCipher(String data, String key) {

	}

	/**
	 * Round function: it combines the neighbouring words y and z with the running sum and with one
	 * of the four key words, chosen by the low two bits of p XORed with e.
	 */
	private static int mix(int sum, int y, int z, int p, int e, int[] key) {
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))
				^ ((sum ^ y) + (key[(p & 3) ^ e] ^ z));
	}

	/* 使用加密密码 */
	public static final byte[] encrypt(String data, String key) {
		byte[] result = null;
		byte[] datas = null;
		byte[] keys = null;
		try {
			datas = data.getBytes("UTF-8");
			keys = key.getBytes("UTF-8");
			if (datas.length == 0) {
				return datas;
			}
			int[] v = bytesToInts(datas, true);
			// The key is cut or zero-padded to 16 bytes, so it always yields exactly the four ints
			// that mix indexes into.
			int[] k = bytesToInts(padKey(keys), false);
			int n = v.length - 1;

			// Non-empty input always gives at least two words here, because the length word is
			// appended, so n is at least 1.
			if (n > 0) {
				// The round count shrinks as the array grows. For 3 words (n = 2), q = 6 + 52/3 =
				// 23. For 2 words, q = 6 + 26 = 32.
				int z = v[n], y, p, q = 6 + 52 / (n + 1);
				int sum = 0, e;
				while (q-- > 0) {
					sum += 0x9E3779B9;
					e = (sum >>> 2) & 3;
					for (p = 0; p < n; p++) {
						y = v[p + 1];
						v[p] += mix(sum, y, z, p, e, k);
						z = v[p];
					}
					y = v[0];
					// The last word wraps around and mixes with v[0], closing the cycle. After the
					// loop, p equals n here.
					z = v[n] += mix(sum, y, z, p, e, k);
				}
			}
			// The ciphertext keeps every word, including the encrypted length word.
			result = intsToBytes(v, false);
		} catch (UnsupportedEncodingException e1) {
		}
		return result;
	}

	private static final byte[] padKey(byte[] keys) {
		byte[] k;
		if (keys.length == 16) {
			k = keys;
		} else {
			k = new byte[16];
			if (keys.length < 16)
				System.arraycopy(keys, 0, k, 0, keys.length);
			else
				System.arraycopy(keys, 0, k, 0, 16);
		}
		return k;
	}

	/**
	 * 使用解密密码
	 */
	private static byte[] decrypt(byte[] datas, String key) {
		byte[] result = null;
		byte[] k = null;
		try {
			k = key.getBytes("UTF-8");
			if (datas.length == 0) {
				return datas;
			}
			int[] v = bytesToInts(datas, false);
			int[] ks = bytesToInts(padKey(k), false);
			int n = v.length - 1;

			if (n > 0) {
				int z, y = v[0], p, q = 6 + 52 / (n + 1);
				// The starting sum equals the final sum after encryption. Subtracting the step
				// once per round therefore reaches exactly zero after q rounds, with int overflow
				// wrapping the same way in both directions.
				int sum = q * 0x9E3779B9, e;
				while (sum != 0) {
					e = (sum >>> 2) & 3;
					// Words are undone from the end down, the reverse of encryption's forward
					// order. p ends at 0 for the v[0] step.
					for (p = n; p > 0; p--) {
						z = v[p - 1];
						y = v[p] -= mix(sum, y, z, p, e, ks);
					}
					z = v[n];
					y = v[0] -= mix(sum, y, z, p, e, ks);
					sum -= 0x9E3779B9;
				}
			}
			// The last word holds the original byte length. A result outside the allowed range
			// fails the check in intsToBytes and yields null.
			result = intsToBytes(v, true);
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	private static byte[] intsToBytes(int[] data, boolean includeLength) {
		int n = data.length << 2;
		if (includeLength) {
			int m = data[data.length - 1];
			n -= 4;
			// The length must fall within the last 4 bytes of data. With 3 data words (12 bytes),
			// m must be 9 to 12; otherwise the method returns null.
			if ((m < n - 3) || (m > n)) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			// Little-endian: byte i comes from word i/4, shifted right by 8*(i%4).
			result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)));
		}
		return result;
	}

	private static int[] bytesToInts(byte[] data, boolean includeLength) {
		// Rounds up to whole words. For example, 5 bytes give 2 ints, and the upper three bytes of
		// the second int stay zero.
		int n = ((data.length & 3) == 0) ? (data.length >>> 2)
				: ((data.length >>> 2) + 1);
		int[] result;
		if (includeLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		n = data.length;
		for (int i = 0; i < n; i++) {
			// Masking with 0xff stops sign extension of negative bytes from spilling into the
			// higher bytes of the word.
			result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
		}
		return result;
	}

	public static final String encryptToString(String data, String key) {
		byte[] result = encrypt(data, key);
		return (result == null) ? null : ByteCodec.encode(result);
	}

	public static final String decryptFromString(String data, String key) {
		byte[] decryptedBytes;
		String decrypted = null;
		try {
			byte[] decodedData = ByteCodec.decode(data);
			decryptedBytes = decrypt(decodedData, key);
			if (decryptedBytes != null) {
				// Decrypted bytes are read back as UTF-8, mirroring the getBytes call in encrypt.
				decrypted = new String(decryptedBytes, "UTF-8");
			}
		} catch (UnsupportedEncodingException _ex) {
		}
		return decrypted;
	}
}
