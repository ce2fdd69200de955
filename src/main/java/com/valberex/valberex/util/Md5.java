/*
 * Hashes the UTF-8 bytes of a string with MessageDigest's MD5 and returns the digest as lowercase
 * hex. It also keeps that hex in a public field of the instance.
 */
package com.valberex.valberex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    /** The digest of the last encode call, in hex. */
    public String hexDigest;

    public String encode(String text) {
        try {
            // text must not be null. The digest is always 16 bytes, so the hex is always 32
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the signed byte unsigned, and %02x pads it to two
                // digits: byte -1 gives "ff", and byte 5 gives "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            hexDigest = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, since Java platforms are required to
            // support MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return hexDigest;
    }
}
