/*
 * Requests the details of one material by id and forwards the returned data to the view. Every
 * reply passes through one callback: code "10000" sends getData() to
 * getMaterialDetailsByIdSuccess, "53006" triggers loginAgain, and any other code leaves the view
 * uncalled and only shows the server message.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.presenter;

import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.vedu.http.VeDuHttpUtils;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;
import com.jallalor.mds.sdk.vedu.materialmanagement.view.IGetMaterialDetailsByIdView;

import okhttp3.Response;

public class GetMaterialDetailsByIdPresenter {

    private IGetMaterialDetailsByIdView mIGetMaterialDetailsByIdView;

    public GetMaterialDetailsByIdPresenter(IGetMaterialDetailsByIdView iGetMaterialDetailsByIdView) {
        mIGetMaterialDetailsByIdView = iGetMaterialDetailsByIdView;
    }

    public void getMaterialDetailsById(String materialId) {
        VeDuHttpUtils.getMaterialDetailsById(materialId, new DialogOkhttpCallback<SourceMaterialBean>(mIGetMaterialDetailsByIdView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, SourceMaterialBean sourceMaterialBean) {
                // super.onSuccess runs before the null check, so the base callback sees every
                // reply, including a null bean.
                super.onSuccess(response, sourceMaterialBean);
                if (sourceMaterialBean == null) return;
                String result = sourceMaterialBean.getResult();
                if (result.equals("10000")) {
                    mIGetMaterialDetailsByIdView.getMaterialDetailsByIdSuccess(sourceMaterialBean.getData());
                } else if (result.equals("53006")) {
                    mIGetMaterialDetailsByIdView.loginAgain();
                } else {
                    // For a code other than "10000" or "53006" the view is not notified; the user
                    // sees only this toast, shown with the callback's inherited mContext.
                    ToastUtils.show(mContext, sourceMaterialBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response response, int responseCode, Exception exception) {
                super.onError(response, responseCode, exception);

            }
        });
    }
}
