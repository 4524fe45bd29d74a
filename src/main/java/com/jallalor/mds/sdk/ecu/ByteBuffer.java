package com.jallalor.mds.sdk.ecu;

import java.util.Arrays;

/**
 * The bytes received from the VCI and not yet used, oldest first; the unused tail stays zero.
 */
class ByteBuffer {
    static byte[] mbData = new byte[8192];
    static int mnLength = 0;

    static synchronized void clear() {
        Arrays.fill(mbData, (byte) 0);
        mnLength = 0;
    }

    static synchronized void Append(byte[] data, int len) {
        if (mnLength + len > mbData.length) {
            mbData = Arrays.copyOf(mbData, Math.max(mbData.length * 2, mnLength + len));
        }
        System.arraycopy(data, 0, mbData, mnLength, len);
        mnLength += len;
    }

    /** Drops the first n bytes. */
    static synchronized void RemoveBefore(int n) {
        n = Math.min(n, mnLength);
        System.arraycopy(mbData, n, mbData, 0, mnLength - n);
        Arrays.fill(mbData, mnLength - n, mnLength, (byte) 0);
        mnLength -= n;
    }
}
