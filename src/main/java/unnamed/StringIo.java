package unnamed;

public final class StringIo {
	// writes the string as 2-byte chars, zero-padded up to fixedLen bytes
	public static void writeFixedString ( BinaryWriter out, String s, int fixedLen) {
		// Each char takes two bytes, so "ab" needs 4; with fixedLen 6 two zero bytes follow.
		int byteLength = s.length() << 1;
		// string too large?
		if (byteLength <= fixedLen) {
			// convert and write
			char []array = s.toCharArray();
			for (char element : array) {
				out.writeShort(element);
			}
			// pad
			int fillerBytes = fixedLen - byteLength;
			for (int i = 0; i < fillerBytes; i++) {
				out.writeByte(0);
			}
		} else {
			throw new RuntimeException("string too large");
		}
	}

	public static String readFixedString ( 
			BinaryReader	in, 
			int			fixedLen) {
		StringBuffer buf = new StringBuffer();
		int byteCount = fixedLen;

		// read till null char (2-byte) or till the limit is reached
		while (byteCount > 0) {
			// read in two bytes
			char c = (char)in.readShort();
			// The terminating zero char is counted too, so the skip below leaves the stream at the
			// end of the field.
			byteCount -= 2;
			if (c == 0) 
				break;
			buf.append(c);
		}
		
		// skip leftover bytes, if any
		in.skip(byteCount);

		return buf.toString();
	}

}
