// Stand-in for the maker's own cryptography library (com.jinbenteng.standard), which can't be had:
// Encryptor.MAC.md5Encrypt, the MD5-based MAC its name says: HMAC-MD5 of the text under the key, as hex.
package com.jinbenteng.standard.cryptography;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
    private Encryptor() {
    }

    public static final class MAC {
        private MAC() {
        }

        /** The MAC as hex, in upper case when upperCase. */
        public static String md5Encrypt(String source, String key, boolean upperCase) {
            try {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
                }
                return hex.toString();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
