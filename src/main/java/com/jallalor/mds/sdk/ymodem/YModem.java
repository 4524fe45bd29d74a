/*
 * The caller wires the transfer: bytes to send leave through listener.onDataReady, and each reply
 * from the receiver is fed to onReceiveData, which moves CURR_STEP along and sends the next
 * packet. CURR_STEP is static, so it is one value shared by every instance. The methods that touch
 * the state are synchronized on the instance.
 */
package com.jallalor.mds.sdk.ymodem;

import com.jallalor.mds.sdk.common.utils.ImportDataFile;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A YModem sender (CRC-16 mode, 1024-byte blocks). The receiver has already asked with 'C' when
 * start() is called: it sends the file-name block; then, on ACK + 'C', the file's blocks, each on
 * the ACK of the one before (a NAK resends it); then EOT until ACKed, then the empty end block.
 * CAN from the receiver, or too many NAKs, fail the transfer.
 */
public class YModem {
    /**
     * The steps in the order a transfer passes through them.
     */
    public static final int STEP_HELLO = 0, STEP_FILE_NAME = 1, STEP_FILE_BODY = 2, STEP_EOT = 3, STEP_END = 4;
    /** The step of the transfer running (STEP_HELLO when none). */
    public static int CURR_STEP = STEP_HELLO;

    /**
     * SOH starts a 128-byte block, STX a 1024-byte block, and CRC is the receiver's 'C'.
     */
    private static final byte SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, CRC = 0x43;
    private static final int BLOCK = 1024, MAX_ERRORS = 10;

    private final String filePath, fileName, md5;
    private final YModemListener listener;
    private byte[] file;
    /**
     * Held so that a NAK can resend exactly what went out last, EOT included.
     */
    private byte[] lastPacket;
    /**
     * Bytes of the file acknowledged so far; it is also the offset of the next block.
     */
    private int sent;
    private int errors;
    private boolean running;

    private YModem(Builder builder) {
        filePath = builder.filePath;
        fileName = builder.fileName;
        md5 = builder.md5;
        listener = builder.listener;
    }

    /**
     * Reads the whole file into memory. A read failure or MD5 mismatch is reported to the listener
     * and leaves running false.
     */
    public synchronized void start() {
        try {
            file = ImportDataFile.readBytes(filePath);
        } catch (IOException e) {
            listener.onFailed("file not readable: " + filePath);
            return;
        }
        // The MD5 is checked only when one was given and it is not empty.
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Hex(file))) {
            listener.onFailed("md5 mismatch");
            return;
        }
        running = true;
        sent = 0;
        errors = 0;
        CURR_STEP = STEP_FILE_NAME;
        // The header payload is the name, a NUL, then the length in decimal, e.g. "a.bin", NUL,
        // "2500", zero-padded to 128 bytes.
        byte[] name = (fileName + '\0' + file.length).getBytes(StandardCharsets.US_ASCII);
        send(packet(SOH, 0, name, 128));
    }

    public synchronized void stop() {
        running = false;
        CURR_STEP = STEP_HELLO;
    }

    public synchronized void onReceiveData(byte[] data) {
        // Replies are ignored until start() succeeds and after stop().
        if (!running || data == null || data.length == 0) {
            return;
        }
        byte first = data[0];
        if (first == CAN) {
            fail("cancelled by the receiver");
        } else if (first == NAK || (CURR_STEP == STEP_FILE_NAME && first == CRC)) {
            // errors counts resends since the last ACK; with MAX_ERRORS 10, the eleventh fails the
            // transfer.
            if (++errors > MAX_ERRORS) {
                fail("too many errors");
            } else {
                send(lastPacket);
            }
        } else if (first == ACK) {
            errors = 0;
            switch (CURR_STEP) {
                case STEP_FILE_NAME:
                    // The receiver asks for the data with the 'C' after its ACK.
                    if (data.length > 1 && data[1] == CRC) {
                        CURR_STEP = STEP_FILE_BODY;
                        nextBlock();
                    }
                    break;
                case STEP_FILE_BODY:
                    // Advances by the acknowledged block, clamped at the end. For a 2500-byte
                    // file, sent goes 1024, 2048, 2500.
                    sent = Math.min(sent + BLOCK, file.length);
                    listener.onProgress(sent, file.length);
                    nextBlock();
                    break;
                case STEP_EOT:
                    CURR_STEP = STEP_END;
                    // The closing block is an SOH block numbered 0 with 128 zero bytes.
                    send(packet(SOH, 0, new byte[0], 128));
                    break;
                case STEP_END:
                    // The transfer is stopped before onSuccess, so the listener already sees
                    // STEP_HELLO.
                    stop();
                    listener.onSuccess();
                    break;
            }
        }
    }

    private void nextBlock() {
        if (sent < file.length) {
            byte[] data = Arrays.copyOfRange(file, sent, Math.min(sent + BLOCK, file.length));
            // Block numbers start at 1 and wrap through the byte cast, so block 256 goes out as 0.
            // For 2500 bytes the third block holds 452 bytes plus 572 bytes of 0x1A.
            send(packet(STX, sent / BLOCK + 1, data, BLOCK));
        } else {
            // Once all data is acknowledged, a single EOT goes out; its ACK moves the transfer to
            // the end step.
            CURR_STEP = STEP_EOT;
            send(new byte[]{EOT});
        }
    }

    private void fail(String reason) {
        stop();
        listener.onFailed(reason);
    }

    private void send(byte[] packet) {
        lastPacket = packet;
        listener.onDataReady(packet);
    }

    /** head, block number and its complement, the data padded to size (0 for a header block, else 0x1A), CRC-16. */
    static byte[] packet(byte head, int number, byte[] data, int size) {
        // The packet is head, number, complement, size data bytes, then two CRC bytes: 1029 bytes
        // for STX, 133 for SOH.
        byte[] packet = new byte[size + 5];
        packet[0] = head;
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        // Only an SOH block numbered 0 pads with zeros. data must not be longer than size, or
        // arraycopy throws.
        Arrays.fill(packet, 3, size + 3, head == SOH && number == 0 ? 0 : (byte) 0x1A);
        System.arraycopy(data, 0, packet, 3, data.length);
        // The CRC covers only the data field and is stored high byte first.
        int crc = crc16(packet, 3, size);
        packet[size + 3] = (byte) (crc >> 8);
        packet[size + 4] = (byte) crc;
        return packet;
    }

    /** CRC-16/XMODEM (polynomial 0x1021, initial 0). */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // Bits above the sixteenth pile up in the int but never reach the lower sixteen,
                // and the return masks them off.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static String md5Hex(byte[] data) {
        try {
            // Signum 1 reads the digest as positive, and %032x pads with leading zeros so the text
            // is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unset values stay null. A listener is required, since start() reports every outcome through
     * it.
     */
    public static class Builder {
        private String filePath, fileName, md5;
        private YModemListener listener;

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
