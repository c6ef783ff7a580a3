/*
 * Static helpers for splitting delimited strings and byte arrays into pieces, joining byte arrays,
 * turning bytes into hex or trimmed strings, and copying strings into fixed-length zero-filled
 * buffers. Each split method works in two passes: the first counts delimiters to size or check the
 * result array, and the second copies each piece out. No method keeps state, so they can be called
 * in any order; ChecksumUtil uses toHex to render its random key.
 */
package com.quavivex.api.util;

public class BytesArrayUtil {
	
	/**
	 * String->String[]
	 */
	
	public static String[] parse(String data, String delimiter, int numberOfElement) throws Exception {

		// Splits data on delimiter and trims each piece; n delimiters demand numberOfElement == n
		// + 1, e.g. "a, b ,c" with "," has 2 delimiters, needs 3 and yields {"a","b","c"}, while
		// any other count throws.
		String s = data;
		int index = 0;
		int count = 0;
		int i = 0;
		do {
			index = s.indexOf(delimiter);
			
			if (index == -1)
				break;
		
			s = s.substring(index + delimiter.length());
			count++;
		} while (true);

		if (numberOfElement != count + 1)
			throw new Exception("number of element is not correct");

		String[] message = new String[numberOfElement];
		
		
		s = data;
		do {
			index = s.indexOf(delimiter);
			
			if (index == -1)
				break;
			
			message[i] = s.substring(0, index).trim();
			s = s.substring(index + delimiter.length());
			
			i++;
		} while (true);

		// The text after the last delimiter, or the whole string when there is none, becomes the
		// final element; an empty tail gives an empty string.
		message[i] = s.trim();

		return message;
	}
	
	/**
	 * Same two-pass split, but the array is sized from the delimiter count instead of being
	 * checked, so input with no delimiter yields one trimmed element and "a;;b" with ";" yields
	 * {"a","","b"}.
	 */
	public static String[] parse(String data, String delimiter) throws Exception {

		String s = data;
		int index = 0;
		int i = 0;
		do {
			index = s.indexOf(delimiter);
			
			if (index == -1)
				break;
		
			s = s.substring(index + delimiter.length());
			i++;
		} while (true);

		String[] message = new String[i + 1];
		
		
		s = data;
		i = 0;
		do {
			index = s.indexOf(delimiter);
			
			if (index == -1)
				break;
			
			message[i] = s.substring(0, index).trim();
			s = s.substring(index + delimiter.length());
			
			i++;
		} while (true);

		message[i] = s.trim();

		return message;
	}

	/**
	 * Splits raw bytes on one delimiter byte without trimming; the delimiter count must equal
	 * numberOfElement - 1 or it throws, e.g. {1,0,2,3} with delimiter 0 and 2 elements gives {1}
	 * and {2,3}, and adjacent delimiters give empty arrays.
	 */
	public static byte[][] parse(byte[] data, byte delimiter, int numberOfElement) throws Exception {

		
		byte[][] result = new byte[numberOfElement][];

		int start_idx = 0;
		int end_idx = 0;

		int count = 0;
		//check counts
		for (int i = 0; i < data.length; i++) {
			if (data[i] == delimiter) {
				count++;
			}
		}

		if (count != numberOfElement -1) {
			throw new Exception("number of element is not correct");
		}
		
		count = 0;

		do {

			// Reaching data.length closes the last piece; since the count check guarantees exactly
			// numberOfElement pieces, the break below fires on that last piece before end_idx can
			// pass the end.
			if (end_idx == data.length || data[end_idx] == delimiter) {

				byte[] tmp = new byte[end_idx - start_idx];

				System.arraycopy(data, start_idx, tmp, 0, tmp.length);

				result[count] = tmp;
				count++;

				if (count == numberOfElement)
					break;

				// Skip the delimiter so the next piece starts just after it.
				end_idx++;

				start_idx = end_idx;
				continue;
			}

			end_idx++;
		} while (true);

		return result;
	}

	public static byte[] append(byte[] src, byte[] dest) {
		byte[] b = new byte[src.length + dest.length];
		System.arraycopy(src, 0, b, 0, src.length);
		System.arraycopy(dest, 0, b, src.length, dest.length);
		return b;
	}

	public static byte[] append(byte[] src, byte delimiter) {
		byte[] b = new byte[src.length + 1];
		System.arraycopy(src, 0, b, 0, src.length);
		b[src.length] = delimiter;
		return b;
	}

	/**
	 * Returns null when startIndex is at or past the end; a length of -1 takes everything from
	 * startIndex. Bytes decode with the platform default charset and trim drops spaces and NUL
	 * padding at both ends.
	 */
	public static String bytesToString(byte[] src, int startIndex, int length) {
		if (startIndex >= src.length)
			return null;

		int destLength = (length == -1) ? src.length - startIndex : length;
		byte[] dest = new byte[destLength];
		System.arraycopy(src, startIndex, dest, 0, dest.length);
		return (new String(dest)).trim();
	}
	
	/**
	 * Masking with 0xff maps negative bytes to 0-255 and values below 0x10 get a leading zero, so
	 * {0x0A, (byte)0xFF} becomes "0aff".
	 */
	public static String toHex(byte[] hash) {
		StringBuffer buf = new StringBuffer(hash.length * 2);
		int i;

		for (i = 0; i < hash.length; i++) {
			int intVal = hash[i] & 0xff;
			if (intVal < 0x10)
				buf.append("0");
			buf.append(Integer.toHexString(intVal));
		}
		return buf.toString();
	}

	/**
	 * Returns exactly length bytes: the string's default-charset bytes at the front, cut off if
	 * longer, and zeros after them; null gives all zeros, and "ab" with length 4 gives
	 * {'a','b',0,0}.
	 */
	public static byte[] toPrependZeroBytes(String s, int length) {
		byte[] dest = new byte[length];
		for (int i = 0; i < dest.length; i++) {
			dest[i] = 0;
		}

		byte[] src = (s == null ? ("").getBytes() : s.getBytes());

		if (src.length > length) {
			System.arraycopy(src, 0, dest, 0, length);
		} else {
			System.arraycopy(src, 0, dest, 0, src.length);
		}
		return dest;
	}

	/**
	 * Copies length bytes from index, drops every zero byte while packing the rest to the front,
	 * then decodes and trims; the unused zero tail of dest is removed by trim, so {'a',0,'b',0}
	 * gives "ab".
	 */
	public static String copyArray(byte[] src, int index, int length) {
		byte[] b = new byte[length];
		System.arraycopy(src, index, b, 0, b.length);
		
		byte[] dest = new byte[b.length];
		
		int j = 0;
		for (int i=0; i<b.length; i++) {
			if (b[i] != 0) {
				dest[j++] = b[i];
			}
		}
		return (new String(dest)).trim();
	}	
}
