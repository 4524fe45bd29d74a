/*
 * Logs a user in against the client server and, on a "0000" result code, turns the returned login
 * data into local state. That state is a set of shared-file settings, a refreshed table of per-VCI
 * vehicle authorization numbers, and the Bluetooth defaults used to reach the user's default VCI.
 * login builds the form and routes each outcome to the caller's IResetLoginCallback. Only the
 * success code runs loginSuccess, which persists values and then calls setConnectDefaultDevice,
 * all before the caller is notified.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.device.utils.GetDefaultDevice;
import com.jallalor.mds.sdk.httpbean.LoginBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VciVehicleAuthorBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ResetLoginPresenter extends BasePresenter {

    /**
     * Store that loginSuccess writes the returned identity, credentials, VCI count and bound VCI
     * list into; supplied by the caller.
     */
    private SharedFileUtils mSharedFileUtils;

    /**
     * Sets the inherited mContext, which the failure path of login passes to HttpRespondCode.
     */
    public ResetLoginPresenter(Context context, SharedFileUtils sharedFileUtils){
        mContext = context;
        mSharedFileUtils = sharedFileUtils;
    }

    /**
     * Posts the login form to Config.CLIENT_SERVER_URL_New with service number
     * Config.MDS_SM_LOGIN_NEW; the result arrives later through the anonymous callback, and each
     * handled outcome ends in one call on callback.
     */
    public void login(String customerNo, String hardwareCode, final String userName, final String pwd, final IResetLoginCallback callback){
        Map<String, Object> requestParams = new HashMap<>(2);
        requestParams.put("customerno", customerNo);
        requestParams.put("username", userName);
        requestParams.put("password", pwd);
        requestParams.put("serviceno", Config.MDS_SM_LOGIN_NEW);
        // A null or empty hardware code leaves the hardwarecode key out of the form altogether.
        if(!TextUtils.isEmpty(hardwareCode)) {
            requestParams.put("hardwarecode", hardwareCode);
        }
        mOkHttpRequest.post(Config.CLIENT_SERVER_URL_New, requestParams, new SimpleOkHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(Response response, LoginBean loginBean) {
                String resultcode = loginBean.getResultcode();
                // Any code other than "0000" is handed to HttpRespondCode with the context before
                // the caller hears of the failure.
                if (resultcode.equals("0000")) {
                    // Local state is saved first, so a caller reading SharedFileUtils inside its
                    // loginSuccess already sees the new values.
                    loginSuccess(loginBean);
                    callback.loginSuccess();
                } else {
                    HttpRespondCode.handleRespond(mContext, resultcode);
                    callback.loginFailure();
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                // The super call keeps the base callback's default handling before the caller is
                // told of the failure.
                super.onRequestFailure(request, e);
                callback.loginFailure();
            }

            @Override
            public void onTokenError(Response response, int responseCode) {
                super.onTokenError(response, responseCode);
                callback.loginFailure();
            }
        });
    }

    /**
     * Writes identity and credentials first, then the VCI count, then the bound VCI list and
     * authorization table, and finally configures the Bluetooth defaults.
     */
    private void loginSuccess(LoginBean loginBean){
        mSharedFileUtils.setGuid(loginBean.getGuid());
        mSharedFileUtils.setCipherCode(loginBean.getCiphercode());
        mSharedFileUtils.saveLoginUser(GsonUtils.toJsonStr(loginBean));
        mSharedFileUtils.setLoginUserName(loginBean.getUsername());
        mSharedFileUtils.setLoginPassword(loginBean.getPassword());
        // Remember-password is switched on after every successful login, alongside the username
        // and password just stored.
        mSharedFileUtils.setRememberPasswordStatus(true);
        mSharedFileUtils.setVciCount(loginBean.getVcicount());

        // The list and authorization table are refreshed only when the list is non-empty and the
        // count is non-zero; otherwise the stored list is set to empty and the existing
        // authorization rows in the database are left as they are.
        if(loginBean.getVcilist().size() != 0 && loginBean.getVcicount() != 0){
            mSharedFileUtils.saveUserBandVciList(GsonUtils.toJsonStr(loginBean.getVcilist()));

            // Existing rows are deleted before inserting, so the table holds only this login's
            // pairs instead of piling up across logins.
            DBVciVehicleAuthorManager.getInstance().deleteVciVehicleAuthorData();
            List<VciVehicleAuthorData> vciVehicleAuthorDataList = new ArrayList<>();
            List<VciVehicleAuthorBean> vciVehicleAuthorBeanList = loginBean.getData();
            // Flattens each VCI's content list into one row per number; a VCI whose content is [a,
            // b] yields two rows sharing its serial number.
            for (VciVehicleAuthorBean vciVehicleAuthorBean : vciVehicleAuthorBeanList) {
                String vciSn = vciVehicleAuthorBean.getVcisn();
                List<String> authorNumberList = vciVehicleAuthorBean.getContent();
                for (String authorNumber : authorNumberList) {
                    VciVehicleAuthorData vciVehicleAuthorData = new VciVehicleAuthorData();
                    vciVehicleAuthorData.setVciSn(vciSn);
                    vciVehicleAuthorData.setVehicleAuthorNumber(authorNumber);
                    vciVehicleAuthorDataList.add(vciVehicleAuthorData);
                }
            }
            DBVciVehicleAuthorManager.getInstance().insertVciVehicleAuthorListData(vciVehicleAuthorDataList);
        } else {
            mSharedFileUtils.saveUserBandVciList("");
        }

        //自动连接默认VCI
        setConnectDefaultDevice(loginBean.getVcilist());
    }

    /**
     * Converts every returned VciDevice into a BandVci and, if GetDefaultDevice picks one, loads
     * the BluetoothConnect singleton with that device's address, PIN and serial number plus the
     * full bound list.
     */
    private void setConnectDefaultDevice(List<VciDevice> vciDeviceList) {
        List<BandVci> bandVciList = new ArrayList<>();
        // The whole list is copied, not only the default, so BluetoothConnect receives every
        // device bound to the user.
        for (VciDevice vciDevice : vciDeviceList) {
            BandVci bandVci = new BandVci();
            bandVci.setBluetoothadd(vciDevice.getBluetoothadd());
            bandVci.setIsdefault(vciDevice.getIsdefault());
            bandVci.setVcisn(vciDevice.getVcisn());
            bandVci.setPairingpwd(vciDevice.getPairingpwd());
            bandVciList.add(bandVci);
        }
        VciDevice defaultDevice = GetDefaultDevice.getDefaultDevice(vciDeviceList);
        // With no default device nothing is configured and no connection is attempted.
        if(defaultDevice != null){
            BluetoothConnect bluetoothConnect = BluetoothConnect.getInstance();
            // The address string from the server is converted by BluetoothUtils before it is used
            // as the default address.
            bluetoothConnect.setDefaultAddr(BluetoothUtils.strToBluetoothAddr(defaultDevice.getBluetoothadd()))
                    .setDefaultPIN(defaultDevice.getPairingpwd())
                    .setDefaultSN(defaultDevice.getVcisn())
                    .setBandDevices(bandVciList);

            // Auto-connect is only scheduled when no Bluetooth link is up, so an existing
            // connection is left untouched.
            if(!bluetoothConnect.isBluetoothConnected()) {
                bluetoothConnect.setAutoConnect(true);
                bluetoothConnect.autoConnectDelayed();
            }
        }
    }
}
