package com.jallalor.mds.sdk.ymodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YModemTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private YModem sender(byte[] content) throws IOException {
        File file = File.createTempFile("image", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return new YModem.Builder().filePath(file.getPath()).fileName("1.2.0.bin").checkMd5("").callback(new YModemListener() {
            public void onDataReady(byte[] data) { sent.add(data); }
            public void onProgress(int done, int total) { events.add(done + "/" + total); }
            public void onSuccess() { events.add("success"); }
            public void onFailed(String reason) { events.add("failed: " + reason); }
        }).build();
    }

    private byte[] last() {
        return sent.get(sent.size() - 1);
    }

    private static void checkBlock(byte[] block, int head, int number, int size) {
        assertEquals(size + 5, block.length);
        assertEquals(head, block[0]);
        assertEquals((byte) number, block[1]);
        assertEquals((byte) ~number, block[2]);
        int crc = YModem.crc16(block, 3, size);
        assertEquals((byte) (crc >> 8), block[size + 3]);
        assertEquals((byte) crc, block[size + 4]);
    }

    @Test
    public void sendsHeaderBlocksEotAndEndBlockResendingWhatIsNaked() throws IOException {
        byte[] content = new byte[1500];
        Arrays.fill(content, (byte) 7);
        YModem ymodem = sender(content);
        ymodem.start();
        checkBlock(last(), 0x01, 0, 128);
        assertEquals("1.2.0.bin\u00001500\u0000", new String(last(), 3, 15, StandardCharsets.US_ASCII));

        ymodem.onReceiveData(new byte[]{0x06});
        assertEquals(1, sent.size());
        ymodem.onReceiveData(new byte[]{0x06, 0x43});
        checkBlock(last(), 0x02, 1, 1024);
        ymodem.onReceiveData(new byte[]{0x15});
        assertArrayEquals(sent.get(1), last());
        ymodem.onReceiveData(new byte[]{0x06});
        checkBlock(last(), 0x02, 2, 1024);
        assertEquals(7, last()[3 + 475]);
        assertEquals(0x1A, last()[3 + 476]);
        ymodem.onReceiveData(new byte[]{0x06});
        assertArrayEquals(new byte[]{0x04}, last());
        ymodem.onReceiveData(new byte[]{0x15});
        assertArrayEquals(new byte[]{0x04}, last());
        ymodem.onReceiveData(new byte[]{0x06});
        checkBlock(last(), 0x01, 0, 128);
        assertEquals(0, last()[3]);
        ymodem.onReceiveData(new byte[]{0x06});
        assertEquals(Arrays.asList("1024/1500", "1500/1500", "success"), events);
        assertEquals(YModem.STEP_HELLO, YModem.CURR_STEP);
    }

    @Test
    public void theReceiversCancelFailsTheTransfer() throws IOException {
        YModem ymodem = sender(new byte[10]);
        ymodem.start();
        ymodem.onReceiveData(new byte[]{0x18});
        assertEquals(Arrays.asList("failed: cancelled by the receiver"), events);
    }
}
