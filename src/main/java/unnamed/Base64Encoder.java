/*
 * Converts a byte array to standard Base64 text. Each full group of three bytes becomes four
 * alphabet characters, and a trailing one or two bytes are padded with "==" or "=". The result is
 * built in a StringBuffer and returned as a String.
 */
package unnamed;

public final class Base64Encoder {
	private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		int length = data.length;
		StringBuffer encoded = new StringBuffer(data.length * 3 / 2);
		int lastIndex = length - 3;
		int index = 0;
		while (index <= lastIndex) {
			// Packs three bytes into a 24-bit value; masking with 0xFF stops negative bytes from
			// sign-extending. For example, 0x4D 0x61 0x6E gives 0x4D616E, which splits into 6-bit
			// indexes 19, 22, 5 and 46.
			int value = (data[index] & 0xFF) << 16
					| (data[index + 1] & 0xFF) << 8 | data[index + 2] & 0xFF;
			encoded.append(ALPHABET[value >> 18 & 0x3F]);
			encoded.append(ALPHABET[value >> 12 & 0x3F]);
			encoded.append(ALPHABET[value >> 6 & 0x3F]);
			encoded.append(ALPHABET[value & 0x3F]);
			index += 3;
		}
		// Two leftover bytes give three characters plus "=", one leftover byte gives two
		// characters plus "==", and empty input returns "".
		if (index == length - 2) {
			int value = (data[index] & 0xFF) << 16
					| (data[index + 1] & 0xFF) << 8;
			encoded.append(ALPHABET[value >> 18 & 0x3F]);
			encoded.append(ALPHABET[value >> 12 & 0x3F]);
			encoded.append(ALPHABET[value >> 6 & 0x3F]);
			encoded.append("=");
		} else if (index == length - 1) {
			int value = (data[index] & 0xFF) << 16;
			encoded.append(ALPHABET[value >> 18 & 0x3F]);
			encoded.append(ALPHABET[value >> 12 & 0x3F]);
			encoded.append("==");
		}
		return encoded.toString();
	}
}
