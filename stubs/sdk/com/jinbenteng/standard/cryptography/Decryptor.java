// Stand-in for the maker's own cryptography library (com.jinbenteng.standard), which can't be had:
// Decryptor.AES.decrypt, AES-128/CBC/PKCS5 of Base64 text under a key derived from the key text and
// salt by PBKDF2 (HMAC-SHA1, the given iterations), with the IV text's UTF-8 bytes.
package com.jinbenteng.standard.cryptography;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {
    private Decryptor() {
    }

    public static final class AES {
        private AES() {
        }

        /** The plain text, or null when it doesn't decrypt under these. */
        public static String decrypt(String cipherText, String key, String salt, String iv, int iterations) {
            try {
                byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                        .generateSecret(new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, 128)).getEncoded();
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return null;
            }
        }
    }
}
