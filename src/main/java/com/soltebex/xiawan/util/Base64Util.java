/*
 * Converts between byte arrays and standard Base64 text ('A'–'Z', 'a'–'z', '0'–'9', '+', '/' and
 * '=' padding) using two lookup tables built once in the static initializer. encode walks the
 * input in 3-byte groups, writes 4 characters for each and pads a final partial group; it never
 * inserts line breaks. decode first drops spaces, tabs, CR and LF. It then reverses the mapping in
 * 4-character groups, and only the last group may carry padding. For the malformed input it
 * detects, decode returns null instead of throwing.
 */
package com.soltebex.xiawan.util;

public final class Base64Util {
    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    private static char[] encodeTable = new char[64];
    /**
     * Mapping table from Base64 characters to 6-bit nibbles.
     */
    private static byte[] decodeTable = new byte[128];

    static {
        // Every slot starts at -1, so any character not assigned below, including '=', reads as
        // invalid in isValidBase64Char.
        for (int idx = 0; idx < 128; idx++) {
            decodeTable[idx] = -1;
        }
        // Letters map to 0–25 and 26–51 and digits to 52–61, the inverse of encodeTable; for
        // example 'c' becomes 2 + 26 = 28.
        for (int idx = 'Z'; idx >= 'A'; idx--) {
            decodeTable[idx] = (byte) (idx - 'A');
        }
        for (int idx = 'z'; idx >= 'a'; idx--) {
            decodeTable[idx] = (byte) (idx - 'a' + 26);
        }
        for (int idx = '9'; idx >= '0'; idx--) {
            decodeTable[idx] = (byte) (idx - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        // encodeTable is filled in the same order, so encodeTable[decodeTable[c]] == c for every
        // data character c.
        for (int idx = 0; idx <= 25; idx++) {
            encodeTable[idx] = (char) ('A' + idx);
        }
        for (int idx = 26, j = 0; idx <= 51; idx++, j++) {
            encodeTable[idx] = (char) ('a' + j);
        }
        for (int idx = 52, j = 0; idx <= 61; idx++, j++) {
            encodeTable[idx] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Placeholder character for unused bits.
     */
    private static char padChar = '=';

    /**
     * Tests whether the character is the Base64 pad character.
     *
     * @param octet the character to test
     * @return true if it is the pad character
     */
    private static boolean isPadChar(char octet) {
        return octet == padChar;
    }

    /**
     * Tests whether the character is a valid Base64 data character.
     *
     * @param octet the character to test
     * @return true if it maps to a 6-bit value
     */
    private static boolean isValidBase64Char(char octet) {
        // The range check comes first because decodeTable has only 128 slots; a char such as 'é'
        // (233) would otherwise index past its end.
        return octet < 128 && decodeTable[octet] != -1;
    }

    /**
     * encode to byte array to base64 string.
     *
     * @param data input data
     * @return a string representing a base64 encoding of the input data
     */
    public static String encode(byte[] data) {
        // null input yields null and an empty array yields "".
        String result = null;
        if (data != null) {

            // Length in bits; each output character carries 6 of them.
            int dataLength = data.length * 8;
            if (dataLength == 0) {
                result = "";
            } else {
                int fewerThan24bits = dataLength % 24;
                int encodingUnitCount = dataLength / 24;
                // There is one 4-character unit per full or partial 24-bit group: 5 bytes are 40
                // bits, which is 1 full unit plus a 16-bit remainder, giving 8 characters.
                int outputDataLength = (fewerThan24bits != 0) ? (encodingUnitCount + 1) * 4 : encodingUnitCount * 4;
                char[] out = new char[outputDataLength];
                byte val1, val2, val3;
                int encodingUnitIndex = 0, dataIndex = 0;

                while (encodingUnitIndex < encodingUnitCount) {
                    byte octet1 = data[dataIndex++];
                    byte octet2 = data[dataIndex++];
                    byte octet3 = data[dataIndex++];

                    // These are the low 4 bits of the second byte and the low 2 bits of the first,
                    // which become the upper bits of the third and second output characters.
                    byte temp1 = (byte) (octet2 & (byte) 0x0F);
                    byte temp2 = (byte) (octet1 & (byte) 0x03);

                    // Java's >> on a negative byte fills with ones, so the XOR clears the copied
                    // sign bits: for 0xFF, -1 >> 2 is still -1, and XOR 0xC0 leaves 0x3F = 63, the
                    // value an unsigned shift would give. The masks 0xF0 and 0xFC do the same for
                    // the 4- and 6-bit shifts below.
                    if ((octet1 & (byte) 0x80) == 0) {
                        val1 = (byte) (octet1 >> 2);
                    } else {
                        val1 = (byte) ((octet1 >> 2) ^ 0xC0);
                    }
                    if ((octet2 & (byte) 0x80) == 0) {
                        val2 = (byte) (octet2 >> 4);
                    } else {
                        val2 = (byte) ((octet2 >> 4) ^ 0xF0);
                    }
                    if ((octet3 & (byte) 0x80) == 0) {
                        val3 = (byte) (octet3 >> 6);
                    } else {
                        val3 = (byte) ((octet3 >> 6) ^ 0xFC);
                    }
                    // The four characters take bits 7–2 of byte 1; bits 1–0 of byte 1 with bits
                    // 7–4 of byte 2; bits 3–0 of byte 2 with bits 7–6 of byte 3; and bits 5–0 of
                    // byte 3.
                    out[encodingUnitIndex * 4] = encodeTable[val1];
                    out[encodingUnitIndex * 4 + 1] = encodeTable[val2 | (temp2 << 4)];
                    out[encodingUnitIndex * 4 + 2] = encodeTable[val3 | (temp1 << 2)];
                    out[encodingUnitIndex * 4 + 3] = encodeTable[octet3 & 0x3F];
                    ++encodingUnitIndex;
                }

                // One leftover byte gives two characters and two pads; for the single byte 'M'
                // (0x4D) the table indexes are 19 and 16, producing "TQ==".
                if (fewerThan24bits == 8) {
                    byte octet1 = data[dataIndex];
                    byte temp2 = (byte) (octet1 & (byte) 0x03);

                    if ((octet1 & (byte) 0x80) == 0) {
                        val1 = (byte) (octet1 >> 2);
                    } else {
                        val1 = (byte) ((octet1 >> 2) ^ 0xC0);
                    }
                    out[encodingUnitIndex * 4] = encodeTable[val1];
                    out[encodingUnitIndex * 4 + 1] = encodeTable[temp2 << 4];

                    out[encodingUnitIndex * 4 + 2] = padChar;
                    out[encodingUnitIndex * 4 + 3] = padChar;
                } else if (fewerThan24bits == 16) {
                    // Two leftover bytes give three characters and one pad; the third character
                    // carries only the low 4 bits of the second byte, shifted left by 2.
                    byte octet1 = data[dataIndex];
                    byte octet2 = data[dataIndex + 1];

                    byte temp1 = (byte) (octet2 & (byte) 0x0F);
                    byte temp2 = (byte) (octet1 & (byte) 0x03);
                    if ((octet1 & (byte) 0x80) == 0) {
                        val1 = (byte) (octet1 >> 2);
                    } else {
                        val1 = (byte) ((octet1 >> 2) ^ 0xC0);
                    }
                    if ((octet2 & (byte) 0x80) == 0) {
                        val2 = (byte) (octet2 >> 4);
                    } else {
                        val2 = (byte) ((octet2 >> 4) ^ 0xF0);
                    }
                    out[encodingUnitIndex * 4] = encodeTable[val1];
                    out[encodingUnitIndex * 4 + 1] = encodeTable[val2 | (temp2 << 4)];
                    out[encodingUnitIndex * 4 + 2] = encodeTable[temp1 << 2];
                    out[encodingUnitIndex * 4 + 3] = padChar;
                }

                result = new String(out);
            }

        }
        return result;
    }

    /**
     * decode based64 string to byte array.
     *
     * @param base64String a string representing a base64 encoding of an octet string
     * @return the decoded byte array, or null if the string is not valid Base64
     */
    public static byte[] decode(String base64String) {
        byte[] result = null;
        if (base64String != null) {

            char[] data = base64String.toCharArray();
            // remove white spaces in place; newSize counts the remaining characters
            int newSize = 0;
            if (data != null) {
                int len = data.length;
                for (int i = 0; i < len; i++) {
                    boolean isWhite = data[i] == ' ' || data[i] == '\r' || data[i] == '\n' || data[i] == '\t';
                    if (!isWhite) {
                        data[newSize++] = data[i];
                    }
                }
            }
            // The length without whitespace must be a multiple of 4, so "TQ=" fails here while "TQ
            // ==" passes.
            if (newSize % 4 != 0) {
                result = null; // Base64 string was invalid pre-decoding
            } else {
                // Counts 4-character groups, not bytes; a string of only whitespace leaves 0 and
                // decodes to an empty array.
                int byteCount = newSize / 4;
                if (byteCount == 0) {
                    result = new byte[0];
                } else {
                    // Sized for a full final group; the padded cases below copy into a shorter
                    // array.
                    byte[] output = new byte[byteCount * 3];
                    int encodingUnitIndex = 0, dataIndex = 0, outIndex = 0;

                    // All groups except the last are decoded here, and a pad anywhere in them
                    // fails isValidBase64Char and returns null.
                    while (encodingUnitIndex < byteCount - 1) {
                        char char1 = data[dataIndex++];
                        if (!isValidBase64Char(char1)) {
                            return null;
                        }
                        char char2 = data[dataIndex++];
                        if (!isValidBase64Char(char2)) {
                            return null;
                        }
                        char char3 = data[dataIndex++];
                        if (!isValidBase64Char(char3)) {
                            return null;
                        }
                        char char4 = data[dataIndex++];
                        if (!isValidBase64Char(char4)) {
                            return null;
                        }
                        byte val1 = decodeTable[char1];
                        byte val2 = decodeTable[char2];
                        byte val3 = decodeTable[char3];
                        byte val4 = decodeTable[char4];

                        // Four 6-bit values a, b, c, d become a<<2|b>>4, (b&0xF)<<4|c>>2 and
                        // c<<6|d; table values are never negative, so no sign fix is needed.
                        output[outIndex++] = (byte) (val1 << 2 | val2 >> 4);
                        output[outIndex++] = (byte) (((val2 & 0xF) << 4) | ((val3 >> 2) & 0xF));
                        output[outIndex++] = (byte) (val3 << 6 | val4);
                        ++encodingUnitIndex;
                    }

                    // last quantum, which may carry padding
                    char char1 = data[dataIndex++];
                    if (!isValidBase64Char(char1)) {
                        return null;
                    }
                    char char2 = data[dataIndex++];
                    if (!isValidBase64Char(char2)) {
                        return null;
                    }
                    byte val1 = decodeTable[char1];
                    byte val2 = decodeTable[char2];
                    // These two are read without validation because either may be '='; the tests
                    // below decide which shape the group has.
                    char char3 = data[dataIndex];
                    char char4 = data[dataIndex + 1];

                    if (isValidBase64Char(char3) && isValidBase64Char(char4)) {
                        byte val3 = decodeTable[char3];
                        byte val4 = decodeTable[char4];
                        output[outIndex] = (byte) (val1 << 2 | val2 >> 4);
                        output[outIndex + 1] = (byte) (((val2 & 0xF) << 4) | ((val3 >> 2) & 0xF));
                        output[outIndex + 2] = (byte) (val4 | val3 << 6);
                        return output;
                    }
                    // Two pads carry one byte from 8 of the 12 bits; for "TQ==" that is 19<<2 |
                    // 16>>4 = 77 ('M'). The low 4 bits of the second value must be zero or the
                    // text is rejected.
                    if (isPadChar(char3) && isPadChar(char4)) {
                        if ((val2 & 0xF) != 0) {
                            return null; // Base64 string was invalid pre-decoding
                        }
                        // Keeps the bytes of all earlier groups and appends the one decoded byte.
                        byte[] lastOutput = new byte[encodingUnitIndex * 3 + 1];
                        System.arraycopy(output, 0, lastOutput, 0, encodingUnitIndex * 3);
                        lastOutput[outIndex] = (byte) (val1 << 2 | val2 >> 4);
                        return lastOutput;
                    }
                    // One pad carries two bytes from 16 of the 18 bits, so the low 2 bits of the
                    // third value must be zero.
                    if (!isPadChar(char3) && isPadChar(char4)) {
                        byte val3 = decodeTable[char3];
                        if ((val3 & 0x03) != 0) {
                            return null; // Base64 string was invalid pre-decoding
                        }
                        byte[] lastOutput = new byte[encodingUnitIndex * 3 + 2];
                        System.arraycopy(output, 0, lastOutput, 0, encodingUnitIndex * 3);
                        lastOutput[outIndex] = (byte) (val1 << 2 | val2 >> 4);
                        lastOutput[outIndex + 1] = (byte) (((val2 & 0xF) << 4) | ((val3 >> 2) & 0xF));
                        return lastOutput;
                    }
                    // Any other last-group shape, such as a pad followed by a data character
                    // ("TQ=Q"), is rejected.
                    return null;
                }
            }
        }
        return result;

    }
}
