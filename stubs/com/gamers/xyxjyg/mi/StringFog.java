// Stand-in for the string-hiding library: it decodes nothing, so every hidden string stays hidden (empty).
package com.gamers.xyxjyg.mi;

public class StringFog {

    public static String decrypt(byte[] value, byte[] key) {
        return "";
    }
}
