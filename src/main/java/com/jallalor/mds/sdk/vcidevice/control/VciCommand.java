package com.jallalor.mds.sdk.vcidevice.control;

import com.jallalor.mds.sdk.vcidevice.utils.VciUtils;

import java.nio.charset.StandardCharsets;

/**
 * The VCI's update commands, as frames (command byte, 16-bit length, payload, 8-bit sum):
 * READ_VCI_INFO and RESTART_CMD carry a 0 payload; the named commands C1 AA and their name.
 * DOWNLOAD_SDK, DOWNLOAD_APP and CMD_NULL are steps of the update, not frames.
 */
public enum VciCommand {
    CMD_NULL(0, null),
    READ_VCI_INFO(0xC4, ""),
    UPDATE_CMD(0xC1, "UPDATE"),
    AA_CMD(0xAA, ""),
    RESTART_CMD(0xC3, ""),
    BLUETOOTH_COMMUNICATION_FORCE_CMD(0xC1, "BTFORCE"),
    DOWNLOAD_SDK_CMD(0xC1, "DLSDK"),
    DOWNLOAD_APP_CMD(0xC1, "DLAPP"),
    DOWNLOAD_SDK(0, null),
    DOWNLOAD_APP(0, null),
    START_PROGRAM_CMD(0xC1, "START");

    private final byte[] cmdDatas;

    VciCommand(int cmd, String name) {
        if (name == null) {
            cmdDatas = new byte[0];
        } else if (name.isEmpty()) {
            cmdDatas = VciUtils.frame(cmd, new byte[]{0});
        } else {
            byte[] text = name.getBytes(StandardCharsets.US_ASCII);
            byte[] payload = new byte[text.length + 1];
            payload[0] = (byte) 0xAA;
            System.arraycopy(text, 0, payload, 1, text.length);
            cmdDatas = VciUtils.frame(cmd, payload);
        }
    }

    public byte[] getCmdDatas() {
        return cmdDatas;
    }
}
