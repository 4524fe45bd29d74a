/*
 * Fetches the OBD order list from a SOAP web service and hands the decoded text to the view.
 * requestOrderList reads the server address from the view's shared-file settings and sends the
 * GetObdOrderList method with no parameters through WebServiceUtils on the inherited thread pool.
 * The anonymous callback Base64-decodes the first response property as GB2312 text before passing
 * it to the view. The view and its settings object are captured once in the constructor.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IGetOrderListView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceGetOBDOrderListPresenter extends BasePresenter {
    private IGetOrderListView mView;
    private SharedFileUtils mSharedFileUtils;

    /**
     * Reassigned from settings on every request, so a changed address takes effect on the next
     * call.
     */
    private String serverAddr;

    private final static String METHOD = "GetObdOrderList";




    public WebServiceGetOBDOrderListPresenter(IGetOrderListView view) {
        this.mView = view;
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    public void requestOrderList(String hardwareID){
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        // An empty or null address stops here with a short toast, so no request is made and
        // neither view callback fires.
        if(TextUtils.isEmpty(serverAddr)){
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        WebServiceUtils.call(serverAddr, hardwareID, METHOD, null, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject result) {
                super.onSuccess(result);
                // When the result is null, neither view callback is called.
                if (result != null) {
                    String orderList = result.getProperty(0).toString();
                    String strJson = null;
                    try {
                        // If GB2312 is unsupported, the exception is only printed and strJson
                        // stays null, so the view receives null.
                        strJson = new String(Base64.decode(orderList.getBytes(), Base64.DEFAULT), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mView.getOrderListSuccess(strJson);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mView.getOrderListFailed(e);
            }
        });
    }
}
