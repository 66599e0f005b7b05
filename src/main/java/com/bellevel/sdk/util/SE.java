/*
 * Holds one AES key and separate encrypt and decrypt ciphers in a lazily created singleton, all
 * set up once in the constructor. Instance methods return null for empty input or a cipher error.
 * The static DO_ helpers add UTF-8 conversion and optional Base64, and map failures to "" or null.
 * CpsIDUtils uses the instance for its encrypted files and preferences.
 */
package com.bellevel.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {
    private static SE instance;
    private static String key;
    private Cipher decrypt;
    private Cipher encrypt;
    private SecretKeySpec skeySpec;

    static {
        SE.key = "";
        SE.instance = null;
    }

    private SE() {
        this.init();
    }

    /**
     * A null array or a failed decryption gives "": decrypt returns null, and building the String
     * from null throws into the catch.
     */
    public static String DO_DECRYPT(byte[] bs) {
        if (bs == null) {
            return "";
        }

        String result;
        try {
            result = new String(SE.getInstance().decrypt(bs, 0, bs.length), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String DO_DECRYPT_BASE64(String content) {
        String result;
        if (content == null) {
            return "";
        }

        try {
            result = new String(SE.getInstance().decrypt(Base64.decode(content, Base64.DEFAULT), 0, Base64.decode(content, Base64.DEFAULT).length), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Null input and the empty string both give null, since encrypt rejects zero bytes.
     */
    public static byte[] DO_ENCRYPT(String content) {
        byte[] result;
        if (content == null) {
            return null;
        }

        try {
            result = SE.getInstance().encrypt(content.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Base64.DEFAULT wraps lines and ends with a newline; Base64.decode accepts that, so
     * DO_DECRYPT_BASE64 reverses it. An empty string gives "", because encrypt returns null and
     * encoding null throws.
     */
    public static String DO_ENCRYPT_BASE64(String content) {
        String result;

        if (content == null) {
            return "";
        }

        try {
            result = Base64.encodeToString(SE.getInstance().encrypt(content.getBytes("utf-8")), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Locking on the class makes concurrent first calls share one instance.
     */
    public static SE getInstance() {
        synchronized (SE.class) {
            if (SE.instance == null) {
                SE.instance = new SE();
            }

            return SE.instance;
        }
    }

    /**
     * An AES key must be 16, 24 or 32 bytes. If any step throws, the error is only printed, and
     * later encrypt or decrypt calls fail into their catch blocks and return null.
     */
    private void init() {
        try {
            SE.key = new String(Base64.decode(String.valueOf(new char[]{'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'}), 0));
            this.skeySpec = new SecretKeySpec(SE.key.getBytes("ASCII"), "AES");
            this.encrypt = Cipher.getInstance("AES");
            // doFinal returns each cipher to its initialised state, so the same two objects serve
            // every later call.
            this.encrypt.init(Cipher.ENCRYPT_MODE, this.skeySpec);
            this.decrypt = Cipher.getInstance("AES");
            this.decrypt.init(Cipher.DECRYPT_MODE, this.skeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(byte[] content, int offset, int length) {
        if ((content == null) || (length <= 0)) {
            return null;
        }

        byte[] result;
        try {
            result = this.decrypt.doFinal(content, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public byte[] encrypt(byte[] content) {
        if ((content == null) || (content.length <= 0)) {
            return null;
        }

        byte[] result;
        try {
            result = this.encrypt.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
