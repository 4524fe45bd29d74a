/*
 * A screen callback, on top of IBaseView, that receives the materials found by type or key as a
 * list.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.vedu.materialmanagement.bean.SourceMaterialBean;

import java.util.List;

public interface IGetMaterialListByTypeOrKeyView extends IBaseView {
    void getMaterialListByTypeOrKeySuccess(List<SourceMaterialBean.DataBean> data);
}
