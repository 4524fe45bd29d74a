package com.jallalor.mds.sdk.vcidevice.utils;

import com.jallalor.mds.sdk.common.utils.Hex2StrUtils;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import java.io.File;
import java.util.List;

public class VciUtils {
    /** A VCI frame: the command byte, the total length (16 bits), the payload, the 8-bit sum of all before. */
    public static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) cmd;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) frame.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i];
        }
        return frame;
    }

    /** Whether data holds a whole frame of this command with its length and sum right. */
    static boolean isFrame(int cmd, byte[] data, int nbytes) {
        if (nbytes < 4 || data[0] != (byte) cmd || (((data[1] & 0xFF) << 8) | (data[2] & 0xFF)) != nbytes) {
            return false;
        }
        byte sum = 0;
        for (int i = 0; i < nbytes - 1; i++) {
            sum += data[i];
        }
        return sum == data[nbytes - 1];
    }

    /** The info reply: C4 00 0A, the SDK's and the APP's versions (3 bytes each: major, minor, patch), sum. */
    public static VciInfo parseReadVciInfoData(byte[] data, int nbytes) {
        if (!isFrame(0xC4, data, nbytes) || nbytes != 10) {
            throw new IllegalArgumentException("bad VCI info: " + bytesToHexString(data, nbytes));
        }
        return new VciInfo(version(data, 3), version(data, 6));
    }

    private static String version(byte[] data, int at) {
        return (data[at] & 0xFF) + "." + (data[at + 1] & 0xFF) + "." + (data[at + 2] & 0xFF);
    }

    /** The newest firmware of the kind ("SDK" or "APP") newer than the VCI's, or null when none is. */
    public static VciFirmware getUpdateFirmware(List<VciFirmware> firmwares, VciInfo vciInfo, String kind) {
        String current = "SDK".equals(kind) ? vciInfo.getSdkVersion() : vciInfo.getAppVersion();
        VciFirmware newest = null;
        for (VciFirmware firmware : firmwares) {
            if (kind.equalsIgnoreCase(firmware.getType()) && compareVersion(firmware.getFileVersion(), current) > 0
                    && (newest == null || compareVersion(firmware.getFileVersion(), newest.getFileVersion()) > 0)) {
                newest = firmware;
            }
        }
        return newest;
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"). */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** The firmware, if its .bin file is there to send; else null. */
    public static VciFirmware getSdkBinFile(VciFirmware firmware) {
        return new File(firmware.getFilePath()).isFile() ? firmware : null;
    }

    public static String bytesToHexString(byte[] data, int len) {
        return Hex2StrUtils.bytesToHexString(data, 0, len);
    }
}
