package whisper.model;

public final class Base64Encoder {
	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] arr) {
		int len = arr.length;
		int nWritten = 0;
		StringBuffer buffer = new StringBuffer(3 * arr.length / 2);
		int n = len - 3;
		int i = 0;
		while (i <= n) {
			// These four 6-bit ints in 0..63 are a function (3-byte)-->(4-int)
			// encoding of three bytes.
			int val = (((arr[i++] & 0xff) << 16) | ((arr[i++] & 0xff) << 8) | (arr[i++] & 0xff));
			buffer.append(ALPHABET[(val >> 18) & 0x3f]);
			buffer.append(ALPHABET[(val >> 12) & 0x3f]);
			buffer.append(ALPHABET[(val >> 6) & 0x3f]);
			buffer.append(ALPHABET[val & 0x3f]);
			// space every sixty output chars
			if (nWritten++ >= 14) {
				buffer.append(" ");
				nWritten = 0;
			}
		}
		if (i == len - 2) {
			// two bytes left (3 output chars)
			int val = ((arr[i++] & 0xff) << 16) | ((arr[i++] & 0xff) << 8);
			buffer.append(ALPHABET[(val >> 18) & 0x3f]);
			buffer.append(ALPHABET[(val >> 12) & 0x3f]);
			buffer.append(ALPHABET[(val >> 6) & 0x3f]);
			buffer.append("=");
		} else if (i == len - 1) {
			// one byte left (2 output chars)
			int val = ((arr[i++] & 0xff) << 16);
			buffer.append(ALPHABET[(val >> 18) & 0x3f]);
			buffer.append(ALPHABET[(val >> 12) & 0x3f]);
			buffer.append("==");
		}
		return buffer.toString();
	}
}
