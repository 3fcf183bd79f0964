/*
 * Encodes a string the way the test's writer does and checks that GameStringCipher.decode reverses
 * it, and that a code string whose length differs from the text is refused.
 */
package com.bratevia.game.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStringCipherTest {
    private static final String ALPHABET = "dsazxcrtyqwevbnmfghuiop3680jkl214579";

    @Test
    public void decodesWhatTheSaveWriterEncodes() {
        String value = "01111111111111111111,金币";
        char[] chars = value.toCharArray();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            // Codes start at 1 and wrap back to 1 after 36 characters. Each code XORs its
            // character and is recorded as the alphabet letter at index code - 1.
            int code = i % 36 + 1;
            chars[i] ^= code;
            codes.append(ALPHABET.charAt(code - 1));
        }
        assertEquals(value, GameStringCipher.decode(new String(chars), codes.toString()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void codesOfAnotherLengthAreRefused() {
        // Two characters but one code letter, so decode throws.
        GameStringCipher.decode("ab", "d");
    }
}
