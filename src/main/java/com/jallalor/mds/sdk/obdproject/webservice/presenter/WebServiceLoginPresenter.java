/*
 * Sends a login to a SOAP web service and hands the decoded reply to an IWebServiceLoginView. The
 * constructor takes the view and its SharedFileUtils. Each requestWebServiceLogin call reads the
 * server address, then encodes the user name, password and device number as GB2312 and then
 * Base64. It passes them with the fixed method name to WebServiceUtils.call on the inherited
 * thread pool. The callback decodes the first property of the reply back to GB2312 text and
 * reports either that text or the exception to the view.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IWebServiceLoginView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceLoginPresenter extends BasePresenter {
    private static final String TAG = WebServiceLoginPresenter.class.getSimpleName();

    private static final String METHOD = "PDALogin";
    private String URL;
    private String serverAddr;
    private int serverPort;
    private IWebServiceLoginView mView;
    private SharedFileUtils mSharedFileUtils;


    public WebServiceLoginPresenter(IWebServiceLoginView loginView) {
        mView = loginView;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    public void requestWebServiceLogin(String namespace, String userName, String password, String devNo) {
        // The address is read again on every call, so a changed setting applies to the next login.
        // An empty or null value shows a short "server address is empty" toast and sends nothing.
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        if (TextUtils.isEmpty(serverAddr) ) {
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }
        try {
            // If GB2312 is unsupported, the exception is only printed, and any of the three values
            // not yet replaced are sent as given.
            userName = Base64.encodeToString(userName.getBytes("GB2312"), Base64.DEFAULT);
            password = Base64.encodeToString(password.getBytes("GB2312"), Base64.DEFAULT);
            devNo = Base64.encodeToString(devNo.getBytes("GB2312"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("UserName", userName);
        params.put("Pwd", password);
        params.put("Devno", devNo);
        WebServiceUtils.call(serverAddr, namespace, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject json) {
                super.onSuccess(json);
                if (json != null) {
                    LogUtil.di(TAG, "onSuccess: " + json);
                    // Only the first property of the reply is read. Its text is Base64-decoded and
                    // the bytes are read as GB2312; if that charset fails, the view receives null.
                    String str = json.getProperty(0).toString();
                    String result = null;
                    try {
                        result = new String(Base64.decode(str.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mView.webServiceLoginSuccess(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                mView.webServiceLoginFailed(ex);
            }
        });
    }
}
