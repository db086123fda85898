/*
 * Encrypts and decrypts short strings with PBEWithMD5AndDES, deriving the key from a fixed
 * character array and using the device's ANDROID_ID as salt with 20 iterations. Because the salt
 * comes from the device, text encrypted on one device decrypts only where the same ANDROID_ID is
 * reported; ciphertext travels as Base64 text.
 */
package com.sellaria.bcam.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Encryption {
    /**
     * Both methods derive the same key from these characters, so their output and input match.
     */
    private final char[] secretChars = "https://api.example".toCharArray();
    protected Context context = null;

    public Encryption(Context context){
        this.context = context;
    }

    public String encrypt(String property) throws Exception {

        byte[] tmp;
        // Null is encrypted as an empty byte array rather than rejected.
        if (property != null) {
            tmp = property.getBytes("UTF8");
        } else tmp = new byte[0];
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(secretChars));
        Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
        pbeCipher.init(
                Cipher.ENCRYPT_MODE,
                key,
                new PBEParameterSpec(Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID).getBytes("UTF8"), 20));
        // NO_WRAP keeps the Base64 output on one line; the DEFAULT decoding in decrypt reads it
        // back.
        return new String(Base64.encode(pbeCipher.doFinal(tmp),
                Base64.NO_WRAP), "UTF8");

    }

    public String decrypt(String property) throws Exception {
        byte[] tmp;
        if (property != null) {
            tmp =  Base64.decode(property, Base64.DEFAULT);
        } else tmp = new byte[0];

        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(new PBEKeySpec(secretChars));
        Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
        pbeCipher.init(
                Cipher.DECRYPT_MODE,
                key,
                new PBEParameterSpec(Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID).getBytes("UTF8"),20));

        return new String(pbeCipher.doFinal(tmp), "UTF8");

    }
}
