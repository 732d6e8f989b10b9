package se.ralnora.shadowtree.lanes.model.actors;

/**
 * Writes different sized ints and Booleans as bits, that can then be output as String.
 *
 */
public final class BitWriter {

	private StringBuilder bits = new StringBuilder();

	private final String padding;
	
	public BitWriter() {
		
		// Setup padding
		StringBuilder b = new StringBuilder();
		// These 32 zeros set the widest single write and are the source for padding.
		for (int i = 0; i < 32; i++) { b.append("0"); }
		padding = b.toString();
	}

	public final void write(boolean bool) {
		bits.append(bool ? "1" : "0");
	}
	
	/**
	 * Converts the int into binary string representation (base 10 -> 2)
	 * and appends it zero-padded to {@link BitWriter#bits}.
	 */
	public final void write(int value, int bitCount) {
	
		if (bitCount > padding.length()) {
			throw new IllegalArgumentException("bits cannot be bigger than maxBitsPerWrite, was " 
					+ bitCount + " but max is " + padding.length());
		}
		
		bits.append(toBinary(value, bitCount));
	}

	/**
	 * Make it binary and as long as specified.
	 */
	private String toBinary(int value, int bits) {
		
		String intBinary = Integer.toString(value, 2);
		
		// Values are cut to their low bits, so 5 written in 2 bits gives "01".
		if (intBinary.length() < bits) {
			// Pad with zeros
			intBinary = padding.substring(0, bits - intBinary.length()) + intBinary;
		}
		
		// Make sure the int is the requested length
		intBinary = intBinary.substring(intBinary.length() - bits, intBinary.length());
		
		return intBinary;
	}

	/**
	 * Converts binary string to base 32. Prepends the final string with a 16 bit int specifying the length.
	 * This is to be able to handle trailing zeroes.
	 */
	public final String encode() {
		
		// The length prefix keeps only the low 16 bits of the bit count.
		String lengthBinary = toBinary(bits.length(), 16);
		
		String fullBits = lengthBinary + bits.toString();
		
		final int grouping = 5;
		
		byte[] encoded = new byte[(int) Math.ceil(fullBits.length() / ((double) grouping))];
		
		// Each 5-bit group becomes one base-32 digit, and the last group is right-padded with
		// zeros. Writing the 3 bits "101" gives 19 bits in all and the output "001q".
		for (int a = 0, b = 0; a < fullBits.length(); a = b) {
			
			b += grouping;
			if (b > fullBits.length()) {
				String toEncode = fullBits.substring(a, fullBits.length()) 
						+ padding.substring(0, b - fullBits.length());
				encoded[a / grouping] = Byte.parseByte(toEncode, 2);
			}
			else {
				encoded[a / grouping] = Byte.parseByte(fullBits.substring(a, b), 2);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < encoded.length; i++) {
			
			sb.append(Integer.toString(encoded[i], 32));
		}
		
		return sb.toString();
	}
}
