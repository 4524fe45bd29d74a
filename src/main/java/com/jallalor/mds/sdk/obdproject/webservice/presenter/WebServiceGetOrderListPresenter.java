/*
 * Queries an order list by order number through the GetOrderList SOAP method. requestOrderList
 * checks the stored server address and turns the number into Base64 of its GB2312 bytes. That
 * value becomes the single "Number" parameter, and the call is dispatched with the hardware ID on
 * the inherited thread pool. The callback reverses the same encoding on the first response
 * property and gives the text to the view, or passes any exception to the view's failure method.
 * It reports through the same IGetOrderListView methods as the OBD order list presenter.
 */
package com.jallalor.mds.sdk.obdproject.webservice.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.obdproject.webservice.DialogWebServiceCallback;
import com.jallalor.mds.sdk.obdproject.webservice.WebServiceUtils;
import com.jallalor.mds.sdk.obdproject.webservice.view.IGetOrderListView;
import com.jallalor.mds.sdk.utils.Base64;

import java.io.UnsupportedEncodingException;

import org.ksoap2.serialization.SoapObject;

public class WebServiceGetOrderListPresenter extends BasePresenter {
    private IGetOrderListView mView;
    private SharedFileUtils mSharedFileUtils;

    private String serverAddr;

    private final static String METHOD = "GetOrderList";




    public WebServiceGetOrderListPresenter(IGetOrderListView view) {
        this.mView = view;
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    public void requestOrderList(String hardwareID, String orderNumber){
        serverAddr = mSharedFileUtils.getHuaYanServerAddress();
        // An empty or null address aborts with a toast before any encoding or network call.
        if(TextUtils.isEmpty(serverAddr)){
            ToastUtils.show(mView.getActivity(), "服务器地址为空", Toast.LENGTH_SHORT);
            return;
        }

        try {
            // If GB2312 is unsupported, the exception is printed and the original plain number is
            // sent unchanged.
            orderNumber = Base64.encodeToString(orderNumber.getBytes("GB2312"), Base64.DEFAULT);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("Number", orderNumber);

        WebServiceUtils.call(serverAddr, hardwareID, METHOD, params, mThreadPool, new DialogWebServiceCallback(mView.getActivity(), "") {
            @Override
            public void onSuccess(SoapObject result) {
                super.onSuccess(result);
                if (result != null) {
                    String orderList = result.getProperty(0).toString();
                    // Starts as an empty string, so a decoding charset failure hands the view ""
                    // rather than null.
                    String strJson = "";
                    try {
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
