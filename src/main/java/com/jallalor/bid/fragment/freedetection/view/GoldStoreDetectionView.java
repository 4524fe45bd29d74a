/*
 * Contract between the free-check screen and its presenter: the request methods start work, and
 * the two result methods receive the outcome. GoldStoreDetectionPresenter always passes a null
 * payload whenever isSuccess is false.
 */
package com.jallalor.bid.fragment.freedetection.view;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.service.GoldShopsModelParent;
import com.jallalor.core.base.view.BaseView;

public interface GoldStoreDetectionView extends BaseView {
    /**
     * 请求获取品牌店列表
     */
     void requestGetShops();

     void getShopsResultInfo(boolean isSuccess, String message, GoldShopsModelParent goldShopsModelParent);

     /**
      * Takes the brand and shop-user identifiers as plain strings.
      */
     void requestGoldStoreFreeCheck(String brandId,String shopUserId);

     void getGoldStoreFreeCheckResult(boolean isSuccess, String message, BaseBean baseBean);
}
