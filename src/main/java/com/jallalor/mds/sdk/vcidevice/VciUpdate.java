/*
 * Runs a firmware update of a VCI device over an IDataTransfer link. It takes over the link's
 * receive listener, asks the device for its info, and picks SDK and/or APP images from the
 * configured firmware list. It then walks the device through a fixed chain of commands and sends
 * each image with YModem. Every reply arrives in receiveData, which reads it against the pending
 * vciCommand and sends the next command; dialog changes and restarts are posted to a main-looper
 * Handler so they run on the main thread. The SDK image goes first when one applies, then the APP
 * image through the same chain, and the end paths restore the earlier listener and clear the
 * updating flag through updateFinish.
 */
package com.jallalor.mds.sdk.vcidevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.utils.Hex2StrUtils;
import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.vcidevice.control.DownloadType;
import com.jallalor.mds.sdk.vcidevice.control.IVciUpdateResult;
import com.jallalor.mds.sdk.vcidevice.control.VciCommand;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.vcidevice.utils.VciResponseUtils;
import com.jallalor.mds.sdk.vcidevice.utils.VciUtils;
import com.jallalor.mds.sdk.vcidevice.view.VciUpdateDialog;
import com.jallalor.mds.sdk.ymodem.YModem;
import com.jallalor.mds.sdk.ymodem.YModemListener;

import java.io.File;
import java.util.List;

/**
 * VCI firmware update.
 */
public class VciUpdate implements IReceiveDataListener {

    /**
     * Shared log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "DataTransfer";
    private static VciUpdate instance;
    private IDataTransfer dataTransfer;
    private IVciUpdateResult updateResult;
    private Activity activity;
    private VciUpdateDialog updateDialog;
    /**
     * The command last sent or chosen as the next step; receiveData reads each reply against it,
     * and CMD_NULL means no step is pending, so no further command is sent.
     */
    private VciCommand vciCommand = VciCommand.CMD_NULL;
    private VciInfo vciInfo;
    /**
     * Which image the command chain is working on; set from the info reply and switched to
     * DOWNLOAD_APP_BIN after the SDK image has been programmed.
     */
    private DownloadType downloadType = DownloadType.DOWNLOAD_NULL;
    /**
     * Candidate firmware list; when it is null or empty, startVciUpdate reports success at once
     * without touching the device.
     */
    private List<VciFirmware> firmwares;
    /**
     * When true, updateResultCallback skips the success callback.
     */
    private boolean isAutoConnect = false;
    /**
     * Read and written only through the synchronized isUpdating and setUpdating, so the flag stays
     * consistent between the receiving thread and the main thread.
     */
    private boolean isUpdating = false;
    /**
     * sdkFirmware and appFirmware are the images chosen from the info reply (null when none
     * applies); downloadFirmware is the bin file of the current transfer, deleted once that
     * transfer ends.
     */
    private VciFirmware appFirmware, sdkFirmware, downloadFirmware; //升级包

    private YModem ymodem;//下载升级包
    private boolean isYmodemFileNameACK = false;// ACK for the YModem file name packet already received


    private IReceiveDataListener mOldReceiveDataListener;// listener to restore when the update ends


    /**
     * These are the what values the handler switches on; posting them instead of acting directly
     * moves dialog and transfer work onto the main thread.
     */
    private static final int SHOW_UPDATE_SDK = 0;
    private static final int SHOW_UPDATE_APP = 1;
    private static final int SHOW_UPDATE_PROGRESS = 2;
    private static final int SHOW_UPDATE_FAILED = 4;
    private static final int SHOW_UPDATE_SUCCESS = 5;
    private static final int SHOW_SEND_CMD_ERROR = 6;
    private static final int SHOW_VCI_INIT_FAILED = 7;
    private static final int START_READ_VCI_INFO = 10;
    private static final int START_YMODEM_DOWNLOAD = 11;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_UPDATE_SDK:
                    if (updateDialog != null) {
                        if (!updateDialog.isShowing()) updateDialog.show();
                        updateDialog.setMessage(R.string.vci_update_download_sdk);
                        updateDialog.setProgress(0, 100);
                    }
                    break;
                case SHOW_UPDATE_APP:
                    if (updateDialog != null) {
                        if (!updateDialog.isShowing()) updateDialog.show();
                        updateDialog.setMessage(R.string.vci_update_download_app);
                        updateDialog.setProgress(0, 100);
                    }
                    break;
                case SHOW_UPDATE_PROGRESS:
                    if (updateDialog != null) {
                        updateDialog.setProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case SHOW_UPDATE_FAILED:
                    // The listener is restored first, and the dialog is left open to show the
                    // failure text.
                    updateFinish();
                    if (updateDialog != null) updateDialog.showDialogMessage(R.string.vci_update_failed);
                    break;
                case SHOW_UPDATE_SUCCESS:
                    // On success the dialog is closed before the listener is restored and the
                    // result callback fires.
                    closeDialog();
                    updateFinish();
                    updateResultCallback();
                    break;
                case SHOW_SEND_CMD_ERROR:
                    if (updateDialog != null) {
                        if (!updateDialog.isShowing()) updateDialog.show();
                        updateDialog.showDialogMessage(R.string.str_tpms_send_cmd_failed);
                    }
                    updateFinish();
                    break;
                case SHOW_VCI_INIT_FAILED:
                    updateFinish();
                    // A dialog is created here if none exists, so the init failure message can
                    // always be shown.
                    if (updateDialog == null) updateDialog = VciUpdateDialog.showProgressDialog(activity);
                    if (!updateDialog.isShowing()) updateDialog.show();
                    updateDialog.showDialogMessage(R.string.vci_init_failed);
                    break;
                case START_READ_VCI_INFO:
                    startReadVciInfo();
                    break;
                case START_YMODEM_DOWNLOAD:
                    startDownload();
                    break;
            }
        }
    };

    /**
     * Returns the one shared instance and creates it on first call; fields persist between updates
     * and keep their values until the next run overwrites them.
     */
    public static VciUpdate getInstance() {
        if (instance == null) {
            synchronized (VciUpdate.class) {
                instance = new VciUpdate();
            }
        }
        return instance;
    }

    private VciUpdate() {

    }

    /**
     * Each setter stores its value and returns this, so the setters can be chained before
     * startVciUpdate.
     */
    public VciUpdate setDataTransfer(IDataTransfer pDataTransfer) {
        dataTransfer = pDataTransfer;
        return this;
    }

    public VciUpdate setUpdateResult(IVciUpdateResult pResult) {
        updateResult = pResult;
        return this;
    }

    public VciUpdate setShowProgressContext(Activity pActivity) {
        activity = pActivity;
        return this;
    }

    public VciUpdate setFirmwares(List<VciFirmware> pFirmwares) {
        firmwares = pFirmwares;
        return this;
    }

    public VciUpdate setAutoConnect(boolean pIsAuto) {
        this.isAutoConnect = pIsAuto;
        return this;
    }

    public synchronized boolean isUpdating() {
        return isUpdating;
    }

    public synchronized void setUpdating(boolean pIsUpdating) {
        LogUtil.di(TAG, "setUpdating(): " + pIsUpdating);
        this.isUpdating = pIsUpdating;
    }

    /**
     * Entry point: vciCommand is cleared so that no earlier step is pending before the info
     * request goes out.
     */
    public void startVciUpdate() {
        if (firmwares == null || firmwares.size() == 0) {
            updateResultCallback();
            setUpdating(false);
            return;
        }
        vciCommand = VciCommand.CMD_NULL;
        setUpdating(true);
        readVciInfo();
    }

    /**
     * The current listener is saved so updateFinish can put it back. The READ_VCI_INFO send is
     * posted 30 ms later through the handler, so it runs on the main thread after the listener
     * swap.
     */
    private void readVciInfo() {
        if (dataTransfer != null) {
            mOldReceiveDataListener = dataTransfer.getReceiveDataListener();
            dataTransfer.setReceiveDataListener(this);
        }
        handler.sendEmptyMessageDelayed(START_READ_VCI_INFO, 30);
    }

    /**
     * The progress dialog is created only when the send succeeds; on failure the listener is
     * restored here, and sendDataToDevice has already posted SHOW_SEND_CMD_ERROR.
     */
    private void startReadVciInfo() {
        if (sendCmdToDevice(VciCommand.READ_VCI_INFO)) {
            if (updateDialog == null) updateDialog = VciUpdateDialog.showProgressDialog(activity);
        } else {
            updateFinish();
        }
    }

    public boolean sendCmdToDevice(VciCommand pCommand) {
        // The raw command bytes are written to the diagnostic log as hex before sending.
        LogSaveUtils.getInstance().saveDiagLog("send cmd to vci ==>>"  + Hex2StrUtils.bytesToHexString(pCommand.getCmdDatas()));

        // vciCommand changes only when the send succeeds. On failure, SHOW_SEND_CMD_ERROR is
        // posted, which ends the update.
        if (sendDataToDevice(pCommand.getCmdDatas(), pCommand.getCmdDatas().length)) {
            vciCommand = pCommand;
            return true;
        }
        return false;
    }


    /**
     * Needs dataTransfer to be set, since it is used without a null check. A failed send posts
     * SHOW_SEND_CMD_ERROR, which ends the update.
     */
    public boolean sendDataToDevice(byte[] pDatas, int datalen) {
        if (dataTransfer.sendDataToDevice(pDatas, datalen)) return true;
        handler.sendEmptyMessage(SHOW_SEND_CMD_ERROR);
        return false;
    }

    @Override
    public void receiveData(byte[] data, int nbytes) {
        try {
            LogUtil.di(TAG, "receiveData: " + Hex2StrUtils.bytesToHexString(data, 0, nbytes) + " vciCommand: " + vciCommand);

            // The info reply is recognised by its first byte, and only while READ_VCI_INFO is
            // pending.
            if (vciCommand == VciCommand.READ_VCI_INFO && data[0] == (byte) 0xC4) {
                vciInfo = VciUtils.parseReadVciInfoData(data, nbytes);
                sdkFirmware = VciUtils.getUpdateFirmware(firmwares, vciInfo, "SDK");
                appFirmware = VciUtils.getUpdateFirmware(firmwares, vciInfo, "APP");

                // SDK is chosen over APP; a pending APP image is picked up after the SDK image has
                // been programmed.
                if (sdkFirmware != null) {
                    downloadType = DownloadType.DOWNLOAD_SDK_BIN;
                    vciCommand = VciCommand.UPDATE_CMD;
                    handler.sendEmptyMessage(SHOW_UPDATE_SDK);
                } else if (appFirmware != null) {
                    downloadType = DownloadType.DOWNLOAD_APP_BIN;
                    vciCommand = VciCommand.UPDATE_CMD;
                    handler.sendEmptyMessage(SHOW_UPDATE_APP);
                } else {
                    vciCommand = VciCommand.CMD_NULL;
                }
                // Starts the chain with UPDATE_CMD, or reports success when neither image needs
                // updating.
                if (vciCommand != VciCommand.CMD_NULL) {
                    sendCmdToDevice(vciCommand);
                } else {
                    updateSuccess();
                }
            } else if (VciResponseUtils.isResponseSuccess(data, nbytes)) {
                // nothing to do
            } else if (VciResponseUtils.isResponseFailed(data, nbytes)) {
                // A failure reply to the info read means init failed. For the force command it is
                // treated like OK and the download command still goes out; for any other command
                // it fails the update.
                if (vciCommand == VciCommand.READ_VCI_INFO) {
                    initFailed();
                } else {
                    if (vciCommand == VciCommand.BLUETOOTH_COMMUNICATION_FORCE_CMD) {
                        setStartDownloadCmd();
                        if (vciCommand != VciCommand.CMD_NULL) {
                            sendCmdToDevice(vciCommand);
                        }
                    } else {
                        updateFail();
                    }
                }
            } else if (VciResponseUtils.isResponseError(data, nbytes)) {
                updateFail();
            } else if (VciResponseUtils.isResponseOK(data, nbytes)) {
                // Each OK reply advances the chain by exactly one command.
                switch (vciCommand) {
                    case UPDATE_CMD:
                        vciCommand = VciCommand.AA_CMD;
                        break;
                    case AA_CMD:
                        vciCommand = VciCommand.RESTART_CMD;
                        break;
                    case RESTART_CMD:
                        vciCommand = VciCommand.BLUETOOTH_COMMUNICATION_FORCE_CMD;
                        break;
                    case BLUETOOTH_COMMUNICATION_FORCE_CMD:
                        setStartDownloadCmd();
                        break;
                    case START_PROGRAM_CMD:
                        switch (downloadType) {
                            case DOWNLOAD_SDK_BIN:
                                // After the SDK image is programmed, the whole chain restarts from
                                // UPDATE_CMD for the APP image (sent once, by the check below). The
                                // type is switched first so that setStartDownloadCmd picks
                                // DOWNLOAD_APP_CMD.
                                if (appFirmware != null) {
                                    downloadType = DownloadType.DOWNLOAD_APP_BIN;
                                    vciCommand = VciCommand.UPDATE_CMD;
                                } else {
                                    vciCommand = VciCommand.CMD_NULL;
                                    updateSuccess();
                                }
                                break;
                            case DOWNLOAD_APP_BIN:
                                vciCommand = VciCommand.CMD_NULL;
                                updateSuccess();
                                break;
                            default:
                                vciCommand = VciCommand.CMD_NULL;
                                break;
                        }
                        break;
                    // OK for any command outside the chain clears vciCommand, so nothing more is
                    // sent.
                    default:
                        vciCommand = VciCommand.CMD_NULL;
                        break;
                }
                // Sends the next command only while a step remains.
                if (vciCommand != VciCommand.CMD_NULL) {
                    sendCmdToDevice(vciCommand);
                }
            } else if (data[0] == (byte) 0x43 && (vciCommand == VciCommand.DOWNLOAD_SDK_CMD || vciCommand == VciCommand.DOWNLOAD_APP_CMD)) {
                // The device repeats its 'C' until the transfer starts: one start is enough.
                if (!handler.hasMessages(START_YMODEM_DOWNLOAD)) handler.sendEmptyMessage(START_YMODEM_DOWNLOAD);
            } else if (vciCommand == VciCommand.DOWNLOAD_SDK || vciCommand == VciCommand.DOWNLOAD_APP) {
                handleYmodemReceiveData(data, nbytes);
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateFail();
        }

    }


    /**
     * YModem mode is switched on before the download command is sent. Any other type clears
     * vciCommand, so nothing further is sent.
     */
    private void setStartDownloadCmd() {
        switch (downloadType) {
            case DOWNLOAD_SDK_BIN:
                vciCommand = VciCommand.DOWNLOAD_SDK_CMD;
                dataTransfer.setYmodemMode(true);
                break;
            case DOWNLOAD_APP_BIN:
                vciCommand = VciCommand.DOWNLOAD_APP_CMD;
                dataTransfer.setYmodemMode(true);
                break;
            default:
                vciCommand = VciCommand.CMD_NULL;
                break;
        }
    }

    /**
     * Runs from START_YMODEM_DOWNLOAD and acts only when vciCommand and downloadType name the same
     * image. It then sets DOWNLOAD_SDK or DOWNLOAD_APP so that later replies are routed to
     * handleYmodemReceiveData.
     */
    private void startDownload() {
        if (vciCommand == VciCommand.DOWNLOAD_SDK_CMD && downloadType == DownloadType.DOWNLOAD_SDK_BIN) {
            if (sdkFirmware != null) {
                handler.sendEmptyMessage(SHOW_UPDATE_SDK);
                // The returned firmware supplies the path and version that the transfer uses.
                downloadFirmware = VciUtils.getSdkBinFile(sdkFirmware);
                vciCommand = VciCommand.DOWNLOAD_SDK;
                downloadType = DownloadType.DOWNLOAD_SDK_BIN;
            } else {
                downloadFirmware = null;
            }
        } else if (vciCommand == VciCommand.DOWNLOAD_APP_CMD && downloadType == DownloadType.DOWNLOAD_APP_BIN) {
            if (appFirmware != null) {
                handler.sendEmptyMessage(SHOW_UPDATE_APP);
                downloadFirmware = VciUtils.getSdkBinFile(appFirmware);
                vciCommand = VciCommand.DOWNLOAD_APP;
                downloadType = DownloadType.DOWNLOAD_APP_BIN;
            } else {
                downloadFirmware = null;
            }
        }

        // A missing image ends the update as successful, not as failed.
        if (downloadFirmware != null) {
            // The file name sent to the device is built from the version; for example, version 2.1
            // gives 2.1.bin.
            startYModemDownload(downloadFirmware.getFilePath(), downloadFirmware.getFileVersion() + ".bin", "");
        } else {
            updateSuccess();
        }
    }


    /**
     * @param filePath file path
     * @param fileName file name
     * @param md5      md5
     */
    private void startYModemDownload(String filePath, String fileName, String md5) {
        // The flag is cleared so that an ACK left over from an earlier transfer cannot be combined
        // with a new 'C'.
        isYmodemFileNameACK = false;
        // Its callbacks link the transfer back to this class: outgoing packets go to dataTransfer,
        // progress goes to the dialog, and the end result goes to the update flow.
        ymodem = new YModem.Builder()
                .filePath(filePath)
                .fileName(fileName)
                .checkMd5(md5)
                .callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {
                        // Data produced in the hello step is only logged, not sent to the device.
                        if (YModem.CURR_STEP == YModem.STEP_HELLO) {// hello
                            LogUtil.di(TAG, "onDataReady STEP_HELLO");
                        } else {
                            dataTransfer.sendDataToDevice(data, data.length);
                        }

                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        // Progress is posted as arg1 (done) and arg2 (total), and the handler
                        // passes both to the dialog.
                        Message msg = new Message();
                        msg.what = SHOW_UPDATE_PROGRESS;
                        msg.arg1 = progress;
                        msg.arg2 = total;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        // YModem mode is turned off before START_PROGRAM_CMD goes out, so it is
                        // sent as a plain command. vciCommand is set first so that its OK reply
                        // lands in the START_PROGRAM_CMD case. This send skips sendDataToDevice,
                        // so a send failure here posts no SHOW_SEND_CMD_ERROR.
                        dataTransfer.setYmodemMode(false);
                        vciCommand = VciCommand.START_PROGRAM_CMD;
                        dataTransfer.sendDataToDevice(vciCommand.getCmdDatas(), vciCommand.getCmdDatas().length);//发送启动升级
                        deleteDownloadFirmware();
                    }

                    @Override
                    public void onFailed(String err) {
                        // YModem mode is turned off before the failure is posted, and the partly
                        // sent file is deleted either way.
                        dataTransfer.setYmodemMode(false);
                        updateFail();
                        deleteDownloadFirmware();
                    }
                })
                .build();
        // Starts the transfer; its progress then depends on replies fed in through
        // handleYmodemReceiveData.
        ymodem.start();
    }

    /**
     * Chooses how to pass device bytes to the transfer from the global YModem.CURR_STEP, and hands
     * over exact-length copies, since data may be longer than nbytes.
     */
    private void handleYmodemReceiveData(byte[] data, int nbytes) {
        if (YModem.CURR_STEP == YModem.STEP_HELLO) {// hello
            LogUtil.di(TAG, "receive YModem.STEP_HELLO Data:" + VciUtils.bytesToHexString(data, nbytes));
            byte[] copyOfRange = new byte[nbytes];
            System.arraycopy(data, 0, copyOfRange, 0, nbytes);

        } else if (YModem.CURR_STEP == YModem.STEP_FILE_NAME) {// file name
            LogUtil.di(TAG, "receive YModem.STEP_FILE_NAME Data:" + VciUtils.bytesToHexString(data, nbytes));
            // In the file name step, the device's ACK (0x06) and 'C' (0x43) may come as two
            // one-byte reads or as one two-byte read. For example, 0x06 alone only sets the flag,
            // and a following 0x43 is passed on as {0x06, 0x43}, the same as the two-byte case.
            if (nbytes == 1) {// 单字节长度
                switch (data[0]) {//处理第一次长度为1的6 和第二次长度为2的6 43
                    case 0x6: {
                        if (!isYmodemFileNameACK)
                            isYmodemFileNameACK = true;
                        else// 名字ACK的第二个确认
                            ymodem.onReceiveData(new byte[]{data[0]});
                        break;
                    }

                    case 0x43: {
                        if (isYmodemFileNameACK) {// 'C' after the file name ACK: pass ACK and 'C' together
                            ymodem.onReceiveData(new byte[]{0x06, 0x43});
                            isYmodemFileNameACK = false;
                        } else {
                            ymodem.onReceiveData(new byte[]{data[0]});
                        }
                        break;
                    }

                    default: {
                        ymodem.onReceiveData(new byte[]{data[0]});
                        break;
                    }
                }
            } else if (nbytes == 2) {// 雙字節長度
                // Replies longer than two bytes in this step are not passed on.
                if (data[0] == 0x6 && data[1] == 0x43) {
                    ymodem.onReceiveData(new byte[]{data[0], data[1]});
                } else {
                    byte[] copyOfRange = new byte[nbytes];
                    System.arraycopy(data, 0, copyOfRange, 0, nbytes);
                    ymodem.onReceiveData(copyOfRange);
                }
            }
        } else if (YModem.CURR_STEP == YModem.STEP_FILE_BODY) {// file body

            LogUtil.di(TAG, "receive YModem.STEP_FILE_BODY Data:" + VciUtils.bytesToHexString(data, nbytes));
            byte[] copyOfRange = new byte[nbytes];
            System.arraycopy(data, 0, copyOfRange, 0, nbytes);
            ymodem.onReceiveData(copyOfRange);
        } else if (YModem.CURR_STEP == YModem.STEP_EOT) {// EOT
            LogUtil.di(TAG, "receive YModem.STEP_EOT Data:" + VciUtils.bytesToHexString(data, nbytes));
            // In the EOT step only the first byte of the reply is passed on.
            ymodem.onReceiveData(new byte[]{data[0]});

        } else if (YModem.CURR_STEP == YModem.STEP_END) {// end
            LogUtil.di(TAG, "receive YModem.STEP_END Data:" + VciUtils.bytesToHexString(data, nbytes));
            byte[] copyOfRange = new byte[nbytes];
            System.arraycopy(data, 0, copyOfRange, 0, nbytes);
            ymodem.onReceiveData(copyOfRange);

        }
    }

    /**
     * Success and failure are posted, not handled here, so dialog work and listener restore run on
     * the main thread.
     */
    private void updateSuccess() {
        handler.sendEmptyMessage(SHOW_UPDATE_SUCCESS);
    }

    private void updateFail() {
        handler.sendEmptyMessage(SHOW_UPDATE_FAILED);
    }

    /**
     * Can run more than once for one update, for example after a send error and again after a
     * later failure, and each run repeats the same restore steps.
     */
    private void updateFinish() {
        // restore the previous listener and leave YModem mode
        if (dataTransfer != null) {
            dataTransfer.setReceiveDataListener(mOldReceiveDataListener);
            dataTransfer.setYmodemMode(false);
        }
        setUpdating(false);

        // Stops any transfer still running, so it cannot keep sending after the update has ended.
        if (null != ymodem) {
            ymodem.stop();
        }

    }

    private void initFailed() {
        handler.sendEmptyMessage(SHOW_VCI_INIT_FAILED);
    }

    /**
     * Also called when there is no firmware to apply, so callers get one success signal either
     * way, unless auto-connect is set.
     */
    private void updateResultCallback() {
        if (updateResult != null && !isAutoConnect) updateResult.vciUpdateSuccess();
    }

    /**
     * 设备连接断开
     */
    public void disconnect() {
        // A disconnect ends a running update as failed; when no update is running it does nothing.
        if (isUpdating()) {
            updateFail();
        }
    }

    /**
     * Close the progress dialog.
     */
    private void closeDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * 刪除下載的升級包
     */
    private void deleteDownloadFirmware() {
        // Removes the downloaded bin file after its transfer ends, whether it succeeded or failed;
        // nothing happens when no transfer has started.
        if (downloadFirmware == null) return;
        File file = new File(downloadFirmware.getFilePath());
        if (file.exists()) {
            file.delete();
        }
    }
}
