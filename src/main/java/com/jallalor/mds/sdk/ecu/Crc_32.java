package com.jallalor.mds.sdk.ecu;

import java.util.zip.CRC32;

class Crc_32 {
    /** The CRC-32 of the data, as 4 bytes, most significant first (as it is stored in flash). */
    static byte[] getCRC32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        long value = crc.getValue();
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
