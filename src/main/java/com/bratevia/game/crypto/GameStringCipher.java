package com.bratevia.game.crypto;

/** The save file's format: SaveManager.writeValue XORs each character with a code 1..36 written as a letter. */
public final class GameStringCipher {
    private static final String ALPHABET = "dsazxcrtyqwevbnmfghuiop3680jkl214579";

    private GameStringCipher() {
    }

    public static String decode(String data, String codes) {
        if (data.length() != codes.length()) {
            throw new IllegalArgumentException("value and codes differ in length");
        }
        char[] out = new char[data.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (char) (data.charAt(i) ^ (ALPHABET.indexOf(codes.charAt(i)) + 1));
        }
        return new String(out);
    }
}
