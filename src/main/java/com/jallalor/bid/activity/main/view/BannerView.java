/*
 * The callbacks a start-banner screen receives: one for a re-sign-in check and two for the banner
 * request, the latter two carrying the caller's show flag.
 */
package com.jallalor.bid.activity.main.view;

import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.core.base.view.BaseView;

public interface BannerView extends BaseView {
    void reSignInCheckResult(boolean result, String message);

    void getStartBannerResultSuccess(AdvertisementStartPageResponse response, boolean isShowAd);

    void getStartBannerResultFail(String msg, String code, boolean isShowAd);
}
