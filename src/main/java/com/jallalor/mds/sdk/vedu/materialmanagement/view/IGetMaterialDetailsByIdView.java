/*
 * A screen callback, on top of IBaseView, that receives one material's details as a single
 * DataBean.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;

public interface IGetMaterialDetailsByIdView extends IBaseView {
    void getMaterialDetailsByIdSuccess(SourceMaterialBean.DataBean data);
}
