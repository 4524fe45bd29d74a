/*
 * Fetches an id-and-name list for a type, key and class id through VeDuHttpUtils and routes the
 * reply to the view. The callback checks the result code: "10000" hands the data to the view,
 * "53006" asks the view to log in again, and any other code shows the server message as a toast.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.presenter;

import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.vedu.http.VeDuHttpUtils;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.IdNameListBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetInfoByIdView;

import okhttp3.Response;

public class GetInfoByIdPresenter {

    private IGetInfoByIdView mIGetInfoByIdView;

    public GetInfoByIdPresenter(IGetInfoByIdView iGetInfoByIdView) {
        mIGetInfoByIdView = iGetInfoByIdView;
    }

    /**
     * All three arguments go to VeDuHttpUtils.getInfoById unchanged; the answer arrives later in
     * the callback below.
     */
    public void getInfoById(String type, String key, String classId) {
        VeDuHttpUtils.getInfoById(type, key, classId,
                new DialogOkhttpCallback<IdNameListBean>(mIGetInfoByIdView.getActivity(), "") {
                    @Override
                    public void onSuccess(Response response, IdNameListBean idNameListBean) {
                        super.onSuccess(response, idNameListBean);
                        // A null body ends handling after the base callback has run, so the view
                        // gets no call at all.
                        if (idNameListBean == null) return;
                        String result = idNameListBean.getResult();
                        if (result.equals("10000")) {
                            mIGetInfoByIdView.getInfoByIdSuccess(idNameListBean.getData());
                        } else if (result.equals("53006")) {
                            mIGetInfoByIdView.loginAgain();
                        } else {
                            // mContext is the callback's inherited field, since this presenter
                            // holds no context of its own.
                            ToastUtils.show(mContext, idNameListBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response response, int responseCode, Exception exception) {
                        super.onError(response, responseCode, exception);

                    }
                });
    }
}
