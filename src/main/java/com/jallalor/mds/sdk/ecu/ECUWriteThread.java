/*
 * Drives a VCI over a Bluetooth socket to store an image in one 0x400000-byte flash section and,
 * for an executable image, install it, reporting progress and a final result code to an Android
 * Handler. A setAndRunEcuWrite overload stores the socket, source, mode and handler in the
 * singleton and starts run on a new thread; run loads the bytes, computes their CRC32, sends the
 * flash-info request, then polls the input stream and feeds each read to ReceiveDataAnalytical.
 * Each reply picks the next command (stored-CRC read, wipe-count read, wipe, header and content
 * writes, CRC verify, install), so the sequence is driven by replies. Every frame is a command
 * byte, a two-byte big-endian total length, a payload, and a last byte holding the low 8 bits of
 * the sum of all earlier bytes. State lives in instance fields and in the static buffer of
 * ByteBuffer, so overlapping runs would share and overwrite it.
 */
package com.jallalor.mds.sdk.ecu;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ecu烧录主类
 */
public class ECUWriteThread implements Runnable {

    /**
     * Modes for mEcuWriteType: EXE encrypts a binary file, writes it and installs it once
     * verified; FILE writes a decrypted or hex-text file, or in-memory bytes, and stops after the
     * CRC check; COMMAND only sends the reset frame.
     */
    public static final int ECU_WRITE_EXE = 0x0;
    public static final int ECU_WRITE_FILE = 0x1;
    public static final int ECU_WRITE_COMMAND = 0x2;
    private int mEcuWriteType;
    /**
     * Result codes go out as message.what and arg1 from returnEcuWriteResult, where a lost socket
     * replaces any of them with RESULT_BLUETOOTH_DISCONNECT. Codes 0–3 and 16 map the install
     * reply, 8–9 the C1 reply and 13–14 the 05 reply.
     */
    public static final int RESULT_APP_CC_SUCCESS = 0;              // CC烧录成功
    public static final int RESULT_APP_TOO_LARGE = 1;
    public static final int RESULT_APP_CRC_ERROR = 2;
    public static final int RESULT_APP_INVALID = 3;
    public static final int RESULT_READ_FLASH_ERROR = 4;
    public static final int RESULT_WRITE_FLASH_ERROR = 5;
    public static final int RESULT_WIPE_FLASH_ERROR = 6;
    public static final int RESULT_UNKNOWN_DATA_ERROR = 7;
    public static final int RESULT_VCI_CC_SUCCESS = 8;
    public static final int RESULT_VCI_CC_FAILED = 9;
    public static final int RESULT_FILE_NOT_FOUND = 10;
    public static final int RESULT_BLUETOOTH_DISCONNECT = 11;
    public static final int RESULT_RECEIVER_DATA_NOT_COMPLETE = 12;
    public static final int RESULT_VCI_RESET_SUCCESS = 13;
    public static final int RESULT_VCI_RESET_FAILED = 14;
    public static final int RESULT_RECEIVER_DATA_TIME_OUT = 15;
    public static final int RESULT_APP_CC_ERROR = 16;
    public static final int RESULT_WRITE_FILE_SUCCESS = 17;
    public static final int RESULT_SUCCESS_PARSE_FILE = 18;
    public static final int RESULT_CRC_CHECK_SUCCESS = 19;
    public static final int UPDATE_VCI_APP_DEMO_BIN_START = 0xee;
    public static final int UPDATE_VCI_APP_DEMO_BIN_FINISH = 0xef;
    String TAG = getClass().getSimpleName();
    /**
     * 烧录进度消息
     */
    public static final int WRITE_STATE = 10000;


    private int connectTime = 0;
    private BluetoothSocket mSocket = null;
    private Message mMessage;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Replaced by each setup and by sendResetVciCommand; only the reset path joins it.
     */
    private Thread mThread;
    /**
     * Empty means no file path: a FILE run then falls back to mBytesFile, and sendResetVciCommand
     * returns at once.
     */
    private String mfilePath = "";
    /**
     * Set only by the byte[] overload and not cleared by the path overloads, so a FILE run whose
     * path does not exist writes bytes left from an earlier byte[] setup.
     */
    private byte[] mBytesFile = null;
    /**
     * Image bytes exactly as sent, encrypted in EXE mode; mFileLength is their count and both CRC
     * fields are computed over these bytes.
     */
    private byte[] mFileContent;
    private int mFileLength = 0;
    private String mFileContentS = "";
    /**
     * CRC32 of mFileContent as four bytes, written at section offset 8; mFileCRC32Value holds the
     * same value in uppercase hex and is compared with the hex of the CRC read back.
     */
    private byte[] mFileCRC32Valuebytes = new byte[4];
    private String mFileCRC32Value = "";
    /**
     * Loop flag for run; each branch that ends a run clears it.
     */
    private boolean mIsReceiving = false;
    /**
     * Set to the command byte of each frame just before the frame is written.
     */
    private byte mCurrentByte;
    /**
     * Receives WRITE_STATE progress messages and the final result message; when null, neither is
     * sent.
     */
    private Handler mHandler;
    /**
     * Private, so getInstance is the only way to get the object.
     */
    private ECUWriteThread() {
    }

    private static ECUWriteThread mInstance;

    /**
     * Creates the one instance lazily under the class lock; later calls return it without locking.
     */
    public static ECUWriteThread getInstance() {
        if (mInstance == null) {
            synchronized (ECUWriteThread.class) {
                if (mInstance == null) {
                    mInstance = new ECUWriteThread();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts a run for a file path; the section stays whatever an earlier setup left, 0 at first.
     * The shared DataTransfer start flag is cleared before this thread uses the socket, and the
     * result report sets it again.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, String filePath, int type, Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        mSocket = socket;
        mfilePath = filePath;
        mEcuWriteType = type;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Like the path overload but also picks the section; the image goes to mStartAddress + section
     * × 0x400000, so section 3 starts at 0xC00000.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, String filePath, int type, int mCurrentSection, Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        this.mCurrentSection = mCurrentSection;
        mSocket = socket;
        mfilePath = filePath;
        mEcuWriteType = type;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * In-memory variant: new File("") never exists, so run uses these bytes only in FILE mode, and
     * an EXE run reports RESULT_FILE_NOT_FOUND.
     */
    public void setAndRunEcuWrite(BluetoothSocket socket, byte[] fileContent, int type, int mCurrentSection, Handler handler) {
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        this.mCurrentSection = mCurrentSection;
        mSocket = socket;
        // No path: the bytes are written, not a file an earlier run named.
        mfilePath = "";
        // The array is kept by reference, not copied.
        mBytesFile = fileContent;
        mEcuWriteType = type;
        mHandler = handler;
        mThread = new Thread(this);
        mThread.start();
    }

    public void sendResetVciCommand() {
        // Runs only after a path-based setup; the byte[] overload clears mfilePath. The join
        // blocks the caller until the reset run ends. Clearing the path afterwards means one reset
        // per setup.
        if (TextUtils.isEmpty(mfilePath)) {
            return;
        }
        BluetoothConnect.getInstance().getDataTransfer().setStart(false);
        // COMMAND mode makes run send only the reset frame, and returnEcuWriteResult posts no
        // message for it.
        mEcuWriteType = ECU_WRITE_COMMAND;
        mThread = new Thread(this);
        mThread.start();
        try {
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mfilePath = "";
    }

    /**
     * Each run resets counters, progress and result, loads the image and sends the first command,
     * then loops on replies; if the loop ends without any branch setting a result, -1 is reported.
     */
    @Override
    public void run() {
        mReceiveEmptyDataCount = 0;
        int count = 0;
        try {
            mIsReceiving = true;
            sentLength = 0;
            mFileLength = 0;
            ecuWriteResult = -1;
            mTempProgress = -1;
            // With no connected socket the loop below never starts, and whatever the branches set
            // is reported as RESULT_BLUETOOTH_DISCONNECT because returnEcuWriteResult checks the
            // socket again.
            if (null != mSocket && mSocket.isConnected()) {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            } else {
                mIsReceiving = false;
                ecuWriteResult = RESULT_BLUETOOTH_DISCONNECT;
            }
            // Bytes left in the shared buffer by an earlier run would otherwise be parsed as this
            // run's first reply.
            ByteBuffer.clear();
            if (mEcuWriteType == ECU_WRITE_EXE) {
                File file = new File(mfilePath);
                if (file.exists()) {
                    FileInputStream in = new FileInputStream(file);
                    // available() is taken as the file size, and the whole buffer is filled in a
                    // single read.
                    mFileLength = in.available();
                    mFileContent = new byte[mFileLength];
                    Arrays.fill(mFileContent, (byte) 0);
                    int state = in.read(mFileContent);
                    in.close();
                    // Only a complete read is encrypted and checksummed; the CRC covers the
                    // encrypted bytes, which are what gets written.
                    if (state == mFileLength) {
                        // mFileLength is reassigned inside the argument to the array length, which
                        // equals it here.
                        BinEncryptUtils.encryption(mFileContent, mFileLength = mFileContent.length);
                        mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                        mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                    }
                    // The C7 flash-info request; its reply, parsed in ReceiveDataAnalytical,
                    // starts the rest of the sequence.
                    getFlashInfoSender();
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_FILE_NOT_FOUND;
                }


            } else if (mEcuWriteType == ECU_WRITE_FILE) {
                File file = new File(mfilePath);
                if (file.exists()) {
                    // When DebugState reports encryption the file is decrypted; a null result
                    // becomes an empty image, which is still written and checked.
                    if (DebugState.getInstance().isEncrypted()) {
                        byte[] file2bytes = BinEncryptUtils.decryptTxtFile(mfilePath);
                        if (null == file2bytes) {
                            file2bytes = new byte[0];
                        }
                        mFileContent = file2bytes;
                    } else {
                        // Otherwise the file holds hex text, turned into bytes by
                        // Function.hexStringToBytes.
                        String fileData = ImportDataFile.readFromFile(mfilePath, "");
                        mFileContentS = fileData;
                        mFileContent = Function.hexStringToBytes(fileData);
                    }
                    mFileLength = mFileContent.length;
                    mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                    mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                    getFlashInfoSender();
                } else {
                    // No file at the path: fall back to bytes from the byte[] overload; a null or
                    // empty array ends as RESULT_FILE_NOT_FOUND.
                    if (null != mBytesFile && mBytesFile.length > 0) {
                        mFileContent = mBytesFile;
                        mFileLength = mFileContent.length;
                        mFileCRC32Valuebytes = Crc_32.getCRC32(mFileContent);
                        mFileCRC32Value = byte2HexStr(mFileCRC32Valuebytes);
                        getFlashInfoSender();
                    } else {
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_FILE_NOT_FOUND;
                    }
                }
            } else if (mEcuWriteType == ECU_WRITE_COMMAND && mIsReceiving) {
                // Not receiving here means the socket is down: there are no streams to send on.
                resetVci();
            }
            // Up to 128 bytes per read; a longer reply arrives over several reads and is joined in
            // the shared buffer.
            byte[] buff = new byte[128];
            BluetoothConnect.getInstance().getDataTransfer().setStart(false);
            while (mIsReceiving) {
                if (!mSocket.isConnected()) {
                    ecuWriteResult = RESULT_BLUETOOTH_DISCONNECT;
                    mIsReceiving = false;
                    break;
                }
                // Zeroed so a short read keeps no bytes from the previous one; Append is given
                // only readLength bytes.
                Arrays.fill(buff, (byte) 0);
                if (mInputStream.available() > 0) {
                    mReceiveEmptyDataCount = 0;
                    int readLength = mInputStream.read(buff);
                    int returnState = ReceiveDataAnalytical(count, readLength, buff);
                    // 99 comes only from a parsed C7 flash-info reply; count is passed back in on
                    // later calls.
                    if (returnState == 99) {
                        count++;
                    }
                } else {
                    // Counts consecutive empty polls: 300 polls 50 ms apart give about 15 seconds
                    // of silence before RESULT_RECEIVER_DATA_TIME_OUT, and any data resets the
                    // count. Pauses inside command senders, such as 20 s after a wipe, are not
                    // counted.
                    mReceiveEmptyDataCount++;
                    if (mReceiveEmptyDataCount < 300) {
                        if (mReceiveEmptyDataCount > 50) {
                            int surplus = mReceiveEmptyDataCount % 10;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ecuWriteResult = RESULT_RECEIVER_DATA_TIME_OUT;
                        mIsReceiving = false;
                        break;
                    }
                }
            }
            // Reported once per run, after the loop; this call already sets the transfer start
            // flag, which the next line sets again.
            returnEcuWriteResult(ecuWriteResult);
            BluetoothConnect.getInstance().getDataTransfer().setStart(true);
        } catch (IOException e) {
            e.printStackTrace();
            // The link (or the image file) failed: the run ends as a lost link, and its result
            // report restarts the transfer.
            returnEcuWriteResult(RESULT_BLUETOOTH_DISCONNECT);
        }
    }

    /**
     * Erase unit from the C7 reply; the wipe size is 0x400000 / mWipeUnit, e.g. 0x400 for a unit
     * of 0x1000. A reply of 0 makes that division throw ArithmeticException. Not reset between
     * runs.
     */
    private int mWipeUnit = 1;
    /**
     * Each section starts with three 4-byte big-endian header words: wipe count at offset 0, file
     * size at 4, CRC32 at 8; content starts at offset 12.
     */
    private int mOneOfWipeTimesSize = 4;//写入直接次数值的大小
    private int mOneOfFileSize = 4;//写入文件大小值的大小
    private int mOneOfCRCSize = 4;//写入的CRC32值的大小
    private int mOneOfSection = 0x400000;//擦除分区大小， 0x400000 （4M）
    /**
     * Never reassigned, so section n starts at n × 0x400000; section 2, for example, starts at
     * 0x800000.
     */
    private int mStartAddress = 0;//BIN文件地址
    private int mFlashSize = 0;//读取到整个FLASH空间的大小
    /**
     * Not reset by run; findCRC32FromFlash turns negative values into 0 and stops, and
     * readWipeTimesFromFlash turns 8 or more into 0.
     */
    private int mCurrentSection = 0;//当前读写的section
    /**
     * Each section whose CRC check passed is appended; it is never cleared, so it grows across
     * runs of the singleton.
     */
    private List<Integer> wipeList = new ArrayList<Integer>();
    /**
     * Step values shared by two state machines: mReadStep follows flash-read replies (0 stored
     * CRC, 1 wipe count), and mWriteStep follows write and verify acks (0 wipe count, 1 size, 2
     * content, 3 CRC, 4 verify).
     */
    private final int stepWipeTimes = 0;
    private final int stepWriteTimes = 1;
    private final int stepWriteContent = 2;
    private final int stepWriteCRC = 3;
    private final int stepCheckCRC = 4;
    private int mReadStep = stepWipeTimes;
    private int mWriteStep = stepWipeTimes;
    /**
     * Bytes of mFileContent already sent, which is also the offset of the next chunk past the
     * 12-byte header.
     */
    private int sentLength;
    private int ecuWriteResult = -1;//存储烧录返回结果
    public static int SECTION_COUNT = 8;//固定8个Section
    private int mFailedTimes = 0;
    private int mReceiveEmptyDataCount;
    /**
     * Last percent reported; -1 at run start, so the first chunk always reports.
     */
    private int mTempProgress = -1;

    /**
     * Requests 128 bytes from the start of the current section, copies whatever is already waiting
     * on the socket straight into the shared buffer's array, and ends the receive loop.
     */
    private void readCurrentSectionFile() throws IOException {
        byte[] buffer = Arrays.copyOfRange(mFileContent, 0, 128);
        int readStart = mStartAddress;
        int readLength = 128;
        int section = mCurrentSection;
        readStart = readStart + section * mOneOfSection;
        readDataFromFlash(readStart, readLength);
        byte[] res = ByteBuffer.mbData;
        if (mInputStream.available() > 0) {
            mInputStream.read(res);
        }
        mIsReceiving = false;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private void getWriteDataFromFlashFailed() {
    }

    /**
     * Hex string of the wipe count read back from the section; startWriteWipeTimes writes it plus
     * one.
     */
    String wipetimes = "1";

    /**
     * 解析返回的FLASH大小和擦除单位
     */
    public void getFlashInfoReceiver() {
        // Reply layout: bytes 3–6 hold the flash size and bytes 7–10 the erase unit, both
        // big-endian, e.g. 00 00 10 00 at 7–10 gives 0x1000. Each shifted byte is masked so sign
        // extension of a byte above 0x7F cannot spill into higher bits.
        int m = 0; //存放临时字节内容
        m = ByteBuffer.mbData[6] & 0xFF;
        m |= ((ByteBuffer.mbData[5] << 8) & 0xFF00);
        m |= ((ByteBuffer.mbData[4] << 16) & 0xFF0000);
        m |= ((ByteBuffer.mbData[3] << 24) & 0xFF000000);
        mFlashSize = m;

        m = ByteBuffer.mbData[10] & 0xFF;
        m |= ((ByteBuffer.mbData[9] << 8) & 0xFF00);
        m |= ((ByteBuffer.mbData[8] << 16) & 0xFF0000);
        m |= ((ByteBuffer.mbData[7] << 24) & 0xFF000000);
        mWipeUnit = m;
    }

    /**
     * Writes the new wipe count at the section start; its ack, with mWriteStep at stepWipeTimes,
     * moves on to the file-size write.
     */
    private void startWriteWipeTimes(int startAddress) {
        //data
        Long wipeTimes = Long.parseLong(wipetimes, 16);
        // The count is parsed as hex and raised by one, e.g. 00000003 becomes 00 00 00 04. Erased
        // flash reads FFFFFFFF, which becomes 0x100000000 and is written as 00 00 00 00, since
        // only the low 32 bits are kept.
        wipeTimes++;
        byte[] wipeTimesBytes = new byte[4];
        Arrays.fill(wipeTimesBytes, (byte) 0);
        wipeTimesBytes[0] = (byte) ((wipeTimes & 0xFF000000) >> 24);
        wipeTimesBytes[1] = (byte) ((wipeTimes & 0x00FF0000) >> 16);
        wipeTimesBytes[2] = (byte) ((wipeTimes & 0x0000FF00) >> 8);
        wipeTimesBytes[3] = (byte) ((wipeTimes & 0x000000FF));
        writeDataToFlash(startAddress, wipeTimesBytes);
    }

    /**
     * Writes mFileLength big-endian at section + 4, e.g. 2500 as 00 00 09 C4.
     */
    private void startWriteFileSize(int startAddress) {
        //data
        int fileSize = mFileLength;
        byte[] wipeTimesBytes = new byte[4];
        Arrays.fill(wipeTimesBytes, (byte) 0);
        wipeTimesBytes[0] = (byte) ((fileSize & 0xFF000000) >> 24);
        wipeTimesBytes[1] = (byte) ((fileSize & 0x00FF0000) >> 16);
        wipeTimesBytes[2] = (byte) ((fileSize & 0x0000FF00) >> 8);
        wipeTimesBytes[3] = (byte) ((fileSize & 0x000000FF));
        writeDataToFlash(startAddress, wipeTimesBytes);
    }

    /**
     * Sends the next chunk of at most 0x400 bytes to section + 12 + sentLength; a 2500-byte file
     * goes out as 1024, 1024 and 452 bytes at offsets 12, 1036 and 2060.
     */
    private void startWriteFileContent() {
        //data
        int fileSizeNoZero = mFileLength;
        int length = 0x400;
        // The last chunk takes the remainder; for an empty image the length is 0, and the frame
        // carries no data.
        length = fileSizeNoZero - sentLength < 0x400 ? fileSizeNoZero - sentLength : length;
        byte[] wipeTimesBytes = new byte[length];
        Arrays.fill(wipeTimesBytes, (byte) 0);
        System.arraycopy(mFileContent, sentLength, wipeTimesBytes, 0, length);
        int address = mStartAddress + mCurrentSection * mOneOfSection + 12 + sentLength;
        writeDataToFlash(address, wipeTimesBytes);
        sentLength += length;
        int sendTotal = mFileLength;
        // Integer percent, reported only when it rises. A 2500-byte file reports 40, 81, then 100.
        // An empty file has nothing to send, so it is complete at once.
        int progress = sendTotal > 0 ? sentLength * 100 / sendTotal : 100;
        if (progress > mTempProgress) {
            mTempProgress = progress;
            CharSequence txt = "";
            showHandlerSendProgress(txt + "", sentLength, mFileLength);
        }
    }


    /**
     * Called for each success ack of a C9 write or CB verify; the step names the acked frame and
     * picks the next one: wipe count, then size at +4, then content chunks, then CRC at +8, then
     * verify at +4, then checkCrcSuccess.
     */
    private void getWriteDataFromFlashSuccess() {
        switch (mWriteStep) {
            case stepWipeTimes:
                mWriteStep = stepWriteTimes;
                startWriteFileSize(mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize);
                break;
            case stepWriteTimes:
                mWriteStep = stepWriteContent;
                startWriteFileContent();
                break;
            case stepWriteContent:
                // Stays in the content step until all bytes are acked; each ack releases the next
                // chunk, so at most one chunk is unacknowledged.
                if (mFileLength - sentLength > 0) {
                    startWriteFileContent();
                } else {
                    mWriteStep = stepWriteCRC;
                    writeDataToFlash(mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize + mOneOfFileSize, mFileCRC32Valuebytes);
                }
                break;
            case stepWriteCRC:
                mWriteStep = stepCheckCRC;
                // The verify command gets the address of the size word, section + 4.
                ComFileCRC32InVci(mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize);
                break;
            case stepCheckCRC:
                // Back to the first step, so a later CB ack on the read path goes straight to
                // checkCrcSuccess.
                mWriteStep = stepWipeTimes;
                checkCrcSuccess();
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 验证CRC 成功                                                                                          //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void checkCrcSuccess() {
        // Reached once the VCI confirms the section CRC, after a fresh write or when the stored
        // CRC already matched. EXE mode goes on to the CC install, whose reply ends the run; FILE
        // mode ends here with RESULT_WRITE_FILE_SUCCESS; COMMAND mode only records the section.
        wipeList.add(mCurrentSection);
        if (mEcuWriteType == ECU_WRITE_EXE) {
            // 验证CRC 成功
            installAppInVci(mStartAddress + mCurrentSection * mOneOfSection + mOneOfWipeTimesSize);
        } else if (mEcuWriteType == ECU_WRITE_FILE) {
            getStringAddr(mStartAddress + mCurrentSection * mOneOfSection);
            mIsReceiving = false;
            ecuWriteResult = RESULT_WRITE_FILE_SUCCESS;
        }
    }


    /**
     * Formats an address as eight uppercase hex digits, e.g. 0x800000 as 00800000.
     */
    private String getStringAddr(int startAddress) {
        //data
        Long address = Long.valueOf(startAddress);
        byte[] addressBytes = new byte[4];
        Arrays.fill(addressBytes, (byte) 0);
        addressBytes[0] = (byte) ((address & 0xFF000000) >> 24);
        addressBytes[1] = (byte) ((address & 0x00FF0000) >> 16);
        addressBytes[2] = (byte) ((address & 0x0000FF00) >> 8);
        addressBytes[3] = (byte) ((address & 0x000000FF));
        return byte2HexStr(addressBytes);
    }

    /**
     * 获取CRC地址的方法
     */
    private void findCRC32FromFlash() {
        // Reads the 4-byte stored CRC at section + 8, judged in getReadDataFromFlash at
        // stepWipeTimes. A negative section is set to 0 and ends the loop with no result, so -1 is
        // reported.
        if (mCurrentSection < 0) {
            mCurrentSection = 0;
            mIsReceiving = false;
            return;
        } else if (mCurrentSection > SECTION_COUNT - 1) {
            // Sections past the last go to readWipeTimesFromFlash, which for 8 or more only sets
            // the section to 0 and sends nothing.
            readWipeTimesFromFlash();
            mReadStep = stepWriteTimes;
            return;
        }
        int readStart = mStartAddress + mOneOfWipeTimesSize + mOneOfFileSize;
        int readLength = 4;
        int section = mCurrentSection;
        readStart = readStart + section * mOneOfSection;
        readDataFromFlash(readStart, readLength);
    }


    private void readWipeTimesFromFlash() {
        // Reads the wipe-count word at the section start, for sections 0–7.
        if (mCurrentSection < 8) {
            int address = mStartAddress + mCurrentSection * mOneOfSection;
            readDataFromFlash(address, 4);
        } else {
            mCurrentSection = 0;

        }
    }


    private void getReadDataFromFlash(String receiveData) {
        switch (mReadStep) {
            case stepWipeTimes:
                // Both sides come from byte2HexStr, uppercase with two digits per byte, so equal
                // strings mean equal CRCs. A mismatch means rewriting: read the wipe count, then
                // wipe. A match skips writing and asks the VCI to verify the stored image.
                if (receiveData.equals("") || !receiveData.equals(mFileCRC32Value)) {
                    ByteBuffer.clear();
                    readWipeTimesFromFlash();
                    mReadStep = stepWriteTimes;
                } else {
                    ByteBuffer.clear();
                    int startAddress = mStartAddress + mOneOfWipeTimesSize + mCurrentSection * mOneOfSection;
                    ComFileCRC32InVci(startAddress);
                }
                break;
            case stepWriteTimes:
                // The count read here is what startWriteWipeTimes later increments and writes.
                wipetimes = receiveData;
                ByteBuffer.clear();
                // Size in erase units: 0x400000 / mWipeUnit, e.g. 0x400 units of 0x1000 bytes
                // cover one section.
                wipeFlashSection(mStartAddress + mCurrentSection * mOneOfSection, mOneOfSection / mWipeUnit);
                break;
        }
    }

    /**
     * 重启VCI
     */
    private void restartVCI() {
        // Five bytes go out: C3 00 05 00 C8, where the last byte is 0xC3 + 0x05; the other three
        // array bytes are not sent.
        byte[] restartBytes = new byte[8];
        Arrays.fill(restartBytes, (byte) 0);
        restartBytes[0] = (byte) 0xC3;//cmd
        restartBytes[1] = (byte) 0x00;//size1
        restartBytes[2] = (byte) 0x05;//size2
        restartBytes[3] = (byte) 0x00;//sub command
        restartBytes[4] = (byte) 0xC8;
        try {
            mOutputStream.write(restartBytes, 0, 5);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void resetVci() {
        // Frame C1 00 0A AA, ASCII RESET, then a sum byte over the first nine bytes (0xF8, as byte
        // addition wraps modulo 256). ReceiveDataAnalytical ends a COMMAND run on the reply 00 00
        // 05 00 05.
        byte[] restartBytes = new byte[10];
        Arrays.fill(restartBytes, (byte) 0);
        restartBytes[0] = (byte) 0xC1;//cmd
        restartBytes[1] = (byte) 0x00;//size1
        restartBytes[2] = (byte) 0x0A;//size2
        restartBytes[3] = (byte) 0xAA;//sub command
        restartBytes[4] = 'R';
        restartBytes[5] = 'E';
        restartBytes[6] = 'S';
        restartBytes[7] = 'E';
        restartBytes[8] = 'T';
        for (int i = 0; i < 9; i++) {
            restartBytes[9] += restartBytes[i];
        }
        try {
            mCurrentByte = restartBytes[0];
            mOutputStream.write(restartBytes, 0, 10);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送读取FLASH长度命令
     */
    public void getFlashInfoSender() {
        // Sends C7 00 05 00 CC, where the last byte is 0xC7 + 0x05. Any exception, including one
        // from absent streams, is only printed, and the receive loop decides the result.
        byte[] restartBytes = new byte[5];
        Arrays.fill(restartBytes, (byte) 0);
        restartBytes[0] = (byte) 0xC7;//cmd
        restartBytes[1] = (byte) 0x00;//size1
        restartBytes[2] = (byte) 0x05;//size2
        restartBytes[3] = (byte) 0x00;//sub command
        for (int i = 0; i < 4; i++) {
            restartBytes[4] += restartBytes[i];
        }
        try {
            mCurrentByte = restartBytes[0];
            mOutputStream.write(restartBytes, 0, 5);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * wipeSectionAddress地址开始往后的size长度用0xFF去OR
     */
    public void wipeFlashSection(int wipeSectionAddress, int size) {
        // Frame C8 00 0C, a 4-byte address, a 4-byte size in erase units, then the sum byte. The
        // 20 s pause holds the receive thread, so the ack, with its status at byte 3, is read only
        // afterwards.
        byte[] restartBytes = new byte[12];
        Arrays.fill(restartBytes, (byte) 0);
        restartBytes[0] = (byte) 0xC8;//cmd
        restartBytes[1] = (byte) 0x00;//size1,0x00,0x0C
        restartBytes[2] = (byte) 0x0C;//size2
        restartBytes[3] = (byte) ((wipeSectionAddress & 0xFF000000) >> 24);
        restartBytes[4] = (byte) ((wipeSectionAddress & 0x00FF0000) >> 16);
        restartBytes[5] = (byte) ((wipeSectionAddress & 0x0000FF00) >> 8);
        restartBytes[6] = (byte) ((wipeSectionAddress & 0x000000FF));
        restartBytes[7] = (byte) ((size & 0xFF000000) >> 24);
        restartBytes[8] = (byte) ((size & 0x00FF0000) >> 16);
        restartBytes[9] = (byte) ((size & 0x0000FF00) >> 8);
        restartBytes[10] = (byte) ((size & 0x000000FF));
        for (int i = 0; i < 11; i++) {
            restartBytes[11] += restartBytes[i];
        }
        try {
            mCurrentByte = restartBytes[0];
            mOutputStream.write(restartBytes, 0, 12);
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写数据到flash中，写入startAddress开始，字节数组为content
     */

    public void writeDataToFlash(int startAddress, byte[] content) {
        // Frame length is content + 8: command, two length bytes, four address bytes, content, sum
        // byte; a 1024-byte chunk makes a 1032-byte frame with length bytes 04 08. The 16-bit
        // length allows at most 65527 content bytes. No pause follows, because the next frame
        // waits for this one's ack.
        byte[] writeBytes = new byte[content.length + 8];
        int length = writeBytes.length;
        Arrays.fill(writeBytes, (byte) 0);
        writeBytes[0] = (byte) 0xC9;//cmd
        writeBytes[1] = (byte) ((length & 0xFF00) >> 8);//size1
        writeBytes[2] = (byte) (length & 0x00FF);//size2
        writeBytes[3] = (byte) ((startAddress & 0xFF000000) >> 24);
        writeBytes[4] = (byte) ((startAddress & 0x00FF0000) >> 16);
        writeBytes[5] = (byte) ((startAddress & 0x0000FF00) >> 8);
        writeBytes[6] = (byte) ((startAddress & 0x000000FF));
        System.arraycopy(content, 0, writeBytes, 7, content.length);
        for (int i = 0; i < length - 1; i++) {
            writeBytes[length - 1] += writeBytes[i];
        }
        try {
            mCurrentByte = writeBytes[0];
            mOutputStream.write(writeBytes, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读数据从flash中，从startAddress开始，读取size个长度字节
     */

    public void readDataFromFlash(int startAddress, int size) {
        // Frame CA 00 0C, start address, byte count, sum byte; the reply carries its status at
        // byte 7 and data from byte 8.
        byte[] writeBytes = new byte[12];
        Arrays.fill(writeBytes, (byte) 0);
        writeBytes[0] = (byte) 0xCA;//cmd
        writeBytes[1] = (byte) 0x00;//size1,0x00,0x0C
        writeBytes[2] = (byte) 0x0C;//size2
        writeBytes[3] = (byte) ((startAddress & 0xFF000000) >> 24);
        writeBytes[4] = (byte) ((startAddress & 0x00FF0000) >> 16);
        writeBytes[5] = (byte) ((startAddress & 0x0000FF00) >> 8);
        writeBytes[6] = (byte) ((startAddress & 0x000000FF));
        writeBytes[7] = (byte) ((size & 0xFF000000) >> 24);
        writeBytes[8] = (byte) ((size & 0x00FF0000) >> 16);
        writeBytes[9] = (byte) ((size & 0x0000FF00) >> 8);
        writeBytes[10] = (byte) ((size & 0x000000FF));
        for (int i = 0; i < 11; i++) {
            writeBytes[11] += writeBytes[i];
        }
        try {
            mCurrentByte = writeBytes[0];
            mOutputStream.write(writeBytes, 0, 12);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /*****************************获取CRC32 START****************************************************************/

    private void ComFileCRC32InVci(int startAddress) {
        // Frame CB 00 08, a 4-byte address, sum byte; the reply, with its status at byte 7, is
        // read after the 2 s pause and leads either to checkCrcSuccess or to the next write step.
        byte[] commandByte = new byte[8];
        Arrays.fill(commandByte, (byte) 0);
        commandByte[0] = (byte) 0xCB;
        commandByte[1] = (byte) 0x00;//size1
        commandByte[2] = (byte) 0x08;//size2
        commandByte[3] = (byte) ((startAddress & 0xFF000000) >> 24);
        commandByte[4] = (byte) ((startAddress & 0x00FF0000) >> 16);
        commandByte[5] = (byte) ((startAddress & 0x0000FF00) >> 8);
        commandByte[6] = (byte) ((startAddress & 0x000000FF));
        for (int i = 0; i < 7; i++) {
            commandByte[7] += commandByte[i];
        }
        try {
            mCurrentByte = commandByte[0];
            mOutputStream.write(commandByte, 0, 8);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /*****************************获取CRC32 END***************************************************************/
    /*****************************安装APP START*******************************************************************/

    private void installAppInVci(int startAddress) {
        // Frame CC 00 08 with the size-word address; byte 3 of the reply maps to result codes 0–3,
        // and any other value to RESULT_APP_CC_ERROR.
        byte[] commandByte = new byte[8];
        Arrays.fill(commandByte, (byte) 0);
        commandByte[0] = (byte) 0xCC;
        commandByte[1] = (byte) 0x00;//size1
        commandByte[2] = (byte) 0x08;//size2
        commandByte[3] = (byte) ((startAddress & 0xFF000000) >> 24);
        commandByte[4] = (byte) ((startAddress & 0x00FF0000) >> 16);
        commandByte[5] = (byte) ((startAddress & 0x0000FF00) >> 8);
        commandByte[6] = (byte) ((startAddress & 0x000000FF));
        for (int i = 0; i < 7; i++) {
            commandByte[7] += commandByte[i];
        }
        try {
            mCurrentByte = commandByte[0];
            mOutputStream.write(commandByte, 0, 8);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*************************************安装APP END********************************************************************/

    public String byte2HexStr(byte[] hash) {
        // Two uppercase hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives 0AFF; the & 0xFF stops
        // negative bytes from turning into eight-digit ffffffxx strings. An empty array gives an
        // empty string.
        String val = "";
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(hash[i] & 0xFF);
            if (hex.length() == 1) {
                val = val + "0" + hex;
            } else {
                val = val + hex;
            }
        }
        return val.toUpperCase();
    }


    /**
     * ECUWriteThread处理数据
     * 合并多条数据处理
     * 避免不知道该调用哪个函数
     */
    private int ReceiveDataAnalytical(int count, int readLength, byte[] content) throws IOException {
        // 把返回的一条或多条命令全部接收，以便下一次处理
        if (null != content && readLength > 0) {
            ByteBuffer.Append(content, readLength);
        }
        int returnState = 0;
        // Dispatches on the first buffered byte, read as a frame start; each case either consumes
        // its frame and sends the next command or ends the run with a result code. Only the C7
        // case waits for its full length; the others read fixed positions as soon as any bytes are
        // in.
        byte cmd = ByteBuffer.mbData[0];
        switch (cmd) {
            case 0x00://没有启动临时APP RAM
                if (ByteBuffer.mnLength >= 5) {
                    // These are five-byte frames whose last byte is the sum of the first four. 00
                    // 00 05 00 05 ends a reset-command run. Every other 0x00-led frame ends the
                    // run with RESULT_UNKNOWN_DATA_ERROR.
                    if (ByteBuffer.mbData[0] == 0x00
                            && ByteBuffer.mbData[1] == 0x00
                            && ByteBuffer.mbData[2] == 0x05
                            && ByteBuffer.mbData[3] == 0x00
                            && ByteBuffer.mbData[4] == 0x05) {
                        if (mEcuWriteType == ECU_WRITE_COMMAND) {
                            mIsReceiving = false;
                        }
                        ByteBuffer.RemoveBefore(5);
                        // Leftover bytes after this ack are parsed at once, with no new input.
                        if (ByteBuffer.mnLength > 1) {
                            ReceiveDataAnalytical(count, 0, null);
                        }
                    } else if (ByteBuffer.mbData[0] == 0x00
                            && ByteBuffer.mbData[1] == 0x00
                            && ByteBuffer.mbData[2] == 0x05
                            && ByteBuffer.mbData[3] == 0x01
                            && ByteBuffer.mbData[4] == 0x06) {
                        ByteBuffer.clear();
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_UNKNOWN_DATA_ERROR;
                    } else {
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_UNKNOWN_DATA_ERROR;
                    }
                } else {
                    // Fewer than five bytes of a 0x00-led reply are not waited for; the run ends
                    // as RESULT_RECEIVER_DATA_NOT_COMPLETE.
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_RECEIVER_DATA_NOT_COMPLETE;
                }

                break;
            // The OK frame ends in 0xA5, the sum 0x05 + 0x06 + 'O' + 'K'; any other 0x05-led reply
            // is a failed reset.
            case 0x05:
                // VCI重置应答 "OK"
                if (ByteBuffer.mnLength >= 6
                        && ByteBuffer.mbData[0] == 0x05
                        && ByteBuffer.mbData[1] == 0x00
                        && ByteBuffer.mbData[2] == 0x06
                        && ByteBuffer.mbData[3] == 'O'
                        && ByteBuffer.mbData[4] == 'K'
                        && ByteBuffer.mbData[5] == (byte) 0xA5) {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_RESET_SUCCESS;
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_RESET_FAILED;
                }
                break;
            // Case labels are cast to byte because mbData holds signed bytes, so (byte) 0xC1 is
            // -63. An 'R' at byte 3 counts as VCI CC success.
            case (byte) (0xC1 & 0x00FF):
                if ((byte) (0xC1 & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) 'R' == (ByteBuffer.mbData[3])) {
                    // CC正确
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_CC_SUCCESS;
                } else {
                    // CC错误
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_VCI_CC_FAILED;
                }
                break;
            case (byte) (0xC7 & 0x00FF)://读取boot info data
                // A reply split across reads is parsed once all 12 of its bytes are in.
                if ((byte) (0xC7 & 0x00FF) == (ByteBuffer.mbData[0]) && (byte) (0x0C & 0x00FF) == (ByteBuffer.mbData[2])
                        && ByteBuffer.mnLength >= 12) {
                    // Takes flash size and erase unit from this reply, clears the buffer, then
                    // requests the stored CRC of the current section.
                    getFlashInfoReceiver();
                    ByteBuffer.clear();
                    findCRC32FromFlash();
                    // The CA reply is handled later on this same thread, so setting the step after
                    // the send still comes before it.
                    mReadStep = stepWipeTimes;
                    returnState = 99;
                }
                break;
            case (byte) (0xC9 & 0x00FF):
                // 写入数据
                if ((byte) (0xC9 & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x00 & 0x00FF) == (ByteBuffer.mbData[7])) {
                    // Status is byte 7: success moves the write machine on, clears the buffer and
                    // resets the failure count. A status other than 0 or 1 leaves the frame in the
                    // buffer and changes nothing.
                    getWriteDataFromFlashSuccess();
                    ByteBuffer.clear();
                    mFailedTimes = 0;
                } else if ((byte) (0xC9 & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x01 & 0x00FF) == (ByteBuffer.mbData[7])) {
                    getWriteDataFromFlashFailed();
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_WRITE_FLASH_ERROR;
                }
                break;
            case (byte) (0xCA & 0x00FF):
                // 读取数据
                if ((byte) (0xCA & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x00 & 0x00FF) == (ByteBuffer.mbData[7])) {
                    byte[] receiveData = new byte[4];
                    Arrays.fill(receiveData, (byte) 0);
                    int size = ByteBuffer.mbData[2] & 0xFF;
                    size |= ((ByteBuffer.mbData[1] << 8) & 0xFF00);
                    int offset = 1 + 2 + 4 + 1 + 1;//代表data之前的被减去[非操作命令][长度][地址][长度][校验]
                    // Reply length comes from bytes 1–2, less 9 framing bytes; a 4-byte read
                    // arrives as a 13-byte frame, which gives dataLength 4.
                    int dataLength = size - offset;
                    // Drops the 8 header bytes so the data starts at index 0; the sum byte stays
                    // after it.
                    ByteBuffer.RemoveBefore(8);
                    // A negative count, more than 4 data bytes, or data not yet fully buffered
                    // ends the run as RESULT_READ_FLASH_ERROR; a shorter read is zero-padded to 4
                    // bytes before the hex conversion.
                    if (dataLength < 0 || dataLength > receiveData.length
                            || dataLength > ByteBuffer.mnLength) {
                        mIsReceiving = false;
                        ecuWriteResult = RESULT_READ_FLASH_ERROR;
                        break;
                    }
                    System.arraycopy(ByteBuffer.mbData, 0, receiveData, 0, dataLength);
                    String receiveDataS = byte2HexStr(receiveData);
                    getReadDataFromFlash(receiveDataS);
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_READ_FLASH_ERROR;
                }
                break;
            case (byte) (0xCB & 0x00FF):
                // 验证CRC
            {
                if ((byte) (0xCB & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x00 & 0x00FF) == (ByteBuffer.mbData[7])) {
                    ByteBuffer.clear();
                    // mWriteStep at stepWipeTimes means no write is in progress, so the ack
                    // confirms a section whose stored CRC already matched; otherwise it is the
                    // verify step of a fresh write.
                    if (mWriteStep == stepWipeTimes) {
                        checkCrcSuccess();
                    } else {
                        getWriteDataFromFlashSuccess();
                    }
                } else if ((byte) (0xCB & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x01 & 0x00FF) == (ByteBuffer.mbData[7])) {
                    // CRC校验失败
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CRC_ERROR;
                }
            }
            break;
            case (byte) (0xCC & 0x00FF):
                // 安装CC
                if ((byte) (0xCC & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x00 & 0x00FF) == (ByteBuffer.mbData[3])) {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CC_SUCCESS;
                } else if ((byte) (0xCC & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x01 & 0x00FF) == (ByteBuffer.mbData[3])) {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_TOO_LARGE;
                } else if ((byte) (0xCC & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x02 & 0x00FF) == (ByteBuffer.mbData[3])) {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CRC_ERROR;
                } else if ((byte) (0xCC & 0x00FF) == (ByteBuffer.mbData[0])
                        && (byte) (0x03 & 0x00FF) == (ByteBuffer.mbData[3])) {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_INVALID;
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_APP_CC_ERROR;
                }
                break;
            case (byte) (0xC8 & 0x00FF):
                // The wipe ack's status is byte 3; success restarts the write machine at the
                // wipe-count write for this section.
                if ((byte) (0xC8 & 0x00FF) == (ByteBuffer.mbData[0]) && (byte) (0x00 & 0x00FF) == (ByteBuffer.mbData[3])) {
                    mWriteStep = stepWipeTimes;
                    startWriteWipeTimes(mStartAddress + mCurrentSection * mOneOfSection);
                    ByteBuffer.clear();
                } else {
                    mIsReceiving = false;
                    ecuWriteResult = RESULT_WIPE_FLASH_ERROR;
                }
                break;
            default:
                // Any other leading byte ends the run as RESULT_WRITE_FLASH_ERROR.
                mIsReceiving = false;
                ecuWriteResult = RESULT_WRITE_FLASH_ERROR;
                break;
        }

        // Only a parsed C7 reply returns 99; every other path returns 0.
        return returnState;
    }

    private void showHandlerSendProgress(String hint, int p, int total) {
        // Progress uses WRITE_STATE (10000), outside the 0–19 result codes, so a handler can tell
        // progress from results. A lost socket turns the message into RESULT_BLUETOOTH_DISCONNECT
        // and stops the loop.
        int what = WRITE_STATE;
        if (!mSocket.isConnected()) {
            what = RESULT_BLUETOOTH_DISCONNECT;
            mIsReceiving = false;
        }
        // The bean carries bytes sent and the total, e.g. 2048 of 2500, which is the 81 percent
        // step; the percent itself is not sent.
        WriteStateBean stateBean = new WriteStateBean();
        stateBean.setTask(hint);
        stateBean.setState(p);
        stateBean.setTotal(total);
        if (null != mHandler) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = stateBean;
            mHandler.sendMessage(message);
        }

    }

    private void returnEcuWriteResult(int s) {
        // A missing or disconnected socket overrides any result; a run that ended with
        // RESULT_FILE_NOT_FOUND is reported as RESULT_BLUETOOTH_DISCONNECT when the link is down.
        int what = s;
        if (null == mSocket || !mSocket.isConnected()) {
            what = RESULT_BLUETOOTH_DISCONNECT;
            mIsReceiving = false;
        }
        // Set for every run, including COMMAND runs that post no message.
        BluetoothConnect.getInstance().getDataTransfer().setStart(true);

        // 重置命令不回调结果
        if (mEcuWriteType == ECU_WRITE_COMMAND) {
            return;
        }
        // Streams are dropped only for runs that post a result; the next run gets them from the
        // socket again.
        mInputStream = null; //清空输入流
        mOutputStream = null; //清空输出流
        // The code goes in both what and arg1; -1 means no branch set a result.
        if (null != mHandler) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = what;
            mHandler.sendMessage(message);
        }
    }
}
