/*
 * Acts as the splash screen and decides where the app goes on launch. onCreate keeps an optional
 * url query parameter from the launching Uri in awakenUrl. If other activities already sit below
 * this one in the task, it forwards straight to MainActivity. Otherwise initData checks the saved
 * agreement flag, showing a dialog when it is unset. Once agreement is in place, initDTo starts
 * the IM connection and the permission request, and getStartBannerInfo asks the presenter for
 * start-page ads, caching any response. After permissions resolve, gotoNextC waits one second and
 * gotoNext picks a skip type from stored preferences, opening BannerActivity or the lead, sign-in
 * or main screen.
 */
package com.jallalor.bid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.jallalor.bid.activity.main.presenter.BannerPresenter;
import com.jallalor.bid.activity.main.view.BannerActivity;
import com.jallalor.bid.activity.main.view.BannerView;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.sign.view.SignInActivity;
import com.jallalor.bid.dialog.UserAgreementDialog;
import com.jallalor.bid.helper.BdLocationHelper;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.utils.ui.LoginUtil;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.cache.CacheUtils;
import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.cly.sdk.bean.message.ImUserSignBean;
import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.common.utils.SystemUtils;
import com.jallalor.core.appui.BaseMVPActivity;
import com.jallalor.jpush.util.JPushUtils;
import com.jallalor.mds.im.IView.ImView;
import com.jallalor.mds.im.presenter.ImPresenter;
import com.jallalor.msc.MscManager;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;
import java.util.WeakHashMap;

/**
 * desc:启动页面
 */
public class StartActivity extends BaseMVPActivity<BannerPresenter> implements BannerView {
    /**
     * Holds the url query parameter of the launching Uri, and is null when there is none. It is
     * handed to MainActivity or BannerActivity so the link survives the splash.
     */
    private String awakenUrl;
    /**
     * Assigned in initData before the agreement branch; getStartBannerInfo, initDTo and gotoNext
     * all read it and would fail if it were still null.
     */
    private SharedFileUtils mSharedFileUtils;
    /**
     * Static and shared across calls: the ImView callbacks read this field rather than a captured
     * local, so each initIm call replaces the presenter they talk to.
     */
    private static ImPresenter imPresenter;

    @Override
    protected BannerPresenter createPresenter() {
        return new BannerPresenter(this, lifecycleSubject);
    }

    @Override
    protected void initUI() {
    }

    /**
     * Back presses are ignored while the splash is showing, because super is not called.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Uri data = getIntent().getData();
        if(data!=null) {
            awakenUrl = data.getQueryParameter("url");
        }
        // When this is not the task root, the splash is skipped. It goes straight to MainActivity,
        // passing awakenUrl when present.
        if (!isTaskRoot()) {
            if(!TextUtils.isEmpty(awakenUrl)) {
                MainActivity.launch(activity, 1, awakenUrl);
            }else{
                MainActivity.launch(activity);
            }
            finish();
            return;
        }
        // initUI and setListener are empty here, so initData does all the startup work.
        initUI();
        setListener();
        initData();

    }

    /**
     * Connects the IM account; once connected it logs in with the saved sign. Runs on a start with
     * the agreement given and after sign-in.
     */
    public static void initIm(Context context) {
        // The callbacks form a chain: initIMSDK leads to onConnectSuccess, which calls IMLogin,
        // then loginSuccess requests info for that user id, and getUsersInfoSuccess pushes the
        // edited profile back.
        imPresenter = new ImPresenter(new ImView() {
            @Override
            public void loginSuccess(String userId) {
                imPresenter.getFriendsInfo(userId,true);

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {
                ImUserSignBean sign = SharedFileUtils.getInstance(context).getIMSign();
                // It logs in only when a saved sign exists and the SDK reports the logged-out
                // state, so a reconnect while already logged in does not log in again.
                if(sign!=null&&V2TIMManager.getInstance().getLoginStatus()==V2TIMManager.V2TIM_STATUS_LOGOUT){
                    imPresenter.IMLogin(sign.getUserId(),sign.getSign());
                }
            }

            @Override
            public void onConnectFailed() {

            }

            @Override
            public void loginError() {

            }

            @Override
            public void getUsersInfoSuccess(V2TIMUserFullInfo userInfo, boolean isMyself) {
                LoginInfo login = SharedFileUtils.getUserInfo();
                userInfo.setFaceUrl(login.getAvatars());
                // The nickname falls back to the saved user name when the stored nickname is
                // empty. The avatar is always taken from the saved login.
                if(!com.jallalor.common.utils.TextUtils.isEmpty(login.getNickname())){
                    userInfo.setNickname( login.getNickname());
                }else{
                    userInfo.setNickname( login.getUserName());
                }

                imPresenter.setSelfInfo(userInfo);
            }

            @Override
            public void getUsersInfoError() {

            }

            @Override
            public void getV2TIMConversationResult(V2TIMConversationResult v2TIMConversationResult) {

            }

            @Override
            public void getV2TIMConversationResultFail() {

            }

            @Override
            public void onConversationChanged(List<? extends V2TIMConversation> v2TIMConversationList) {

            }

            @Override
            public void onNewConversation(List<? extends V2TIMConversation> v2TIMConversationList) {

            }
        });
        // The field is assigned before initIMSDK runs, so the callbacks above find this presenter
        // when they fire.
        imPresenter.initIMSDK(context);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // The token dialog flag is reset on every cold start.
        SharedFileUtils.getInstance(activity).setTokenDialogShowing(false);

        // When the stored user name equals this fixed value, the name and token are cleared and
        // the SDK is logged out before anything else runs.
        if("288320477624025094".equals(SharedFileUtils.getInstance(activity).getUserName())){
            SharedFileUtils.getInstance(activity).setUserName("");
            ClySDK.getInstance().logout();
            SharedFileUtils.setToken("");
        }

        mSharedFileUtils = SharedFileUtils.getInstance(this);
        //设置第一次定位为true
        mSharedFileUtils.setFirstLocation(true);

        // 是保养后弹窗还是保养前 true是保养后 false保养前
        mSharedFileUtils.setFirstMaintainShow(true);

        // Without stored agreement the dialog decides: agreeing continues startup, and declining
        // closes the splash.
        if (!mSharedFileUtils.getAgreeUserAndPolicy()) {
            UserAgreementDialog.showDialog(activity, activity, view -> {
                switch (view.getId()) {
                    case R.id.tvAgreeMentOk:
                        UserAgreementDialog.dismissDialog();
                        //延迟初始化Sdk
                        JBTApplication.getInstance().delayInitSdk();
                        // The flag is stored before initDTo runs, because initDTo checks it again
                        // and would otherwise send the user to WelcomeActivity.
                        mSharedFileUtils.setAgreeUserAndPolicy(true);
                        //未登录时清空极光推送别名
                        if(!LoginUtil.isLoginSuccess()){
                            JPushUtils.clearMessageTagAndAlias(activity);
                        }
                        //初始化
                        initDTo();
                        // showAD is true on the dialog path and false otherwise; the result
                        // callbacks in this class ignore it.
                        getStartBannerInfo(true);
                        break;
                    case R.id.tvAgreeMentNo:
                        UserAgreementDialog.dismissDialog();
                        finish();
                        getApplication().onTerminate();
                        break;
                }
            });
        } else {
            if(!LoginUtil.isLoginSuccess()){
                JPushUtils.clearMessageTagAndAlias(activity);
            }
            initDTo();
            getStartBannerInfo(false);
        }
    }

    @Override
    public void reSignInCheckResult(boolean result, String message) {

    }

    /**
     * 获取启动页
     */
    public void getStartBannerInfo(boolean showAD) {
        // These are the request parameters for the start-page ad. The fixed default city and
        // coordinates fill in for missing data. A saved "31.2,121.4" gives latitude "31.2" and
        // longitude "121.4". A value with no comma falls back to the defaults.
        WeakHashMap<String, Object> map = new WeakHashMap<>(4);
        map.put("method", "ims.bid.certified.getStartPageAdvertisement");
        if (!TextUtils.isEmpty(mSharedFileUtils.getMineCity())) {
            map.put("city", mSharedFileUtils.getMineCity());
        } else {
            map.put("city","北京市");
        }
        if (!TextUtils.isEmpty(mSharedFileUtils.getMineAddressLatLon())) {
            String[] split = mSharedFileUtils.getMineAddressLatLon().split(",");
            if (split.length >= 2) {
                map.put("latitude", split[0]);
                map.put("longitude", split[1]);
            }else {
                map.put("latitude", "39.9");
                map.put("longitude", "116.4");
            }
        }else {
            map.put("latitude", "39.9");
            map.put("longitude", "116.4");
        }

        // The presenter reports back through getStartBannerResultSuccess or
        // getStartBannerResultFail.
        mvpPresenter.getStartBanner(map,showAD);

    }

    @Override
    public void getStartBannerResultSuccess(AdvertisementStartPageResponse response, boolean isShowAd) {
        if (response != null) {
            // The response is cached under the key gotoNextC reads; a failed request leaves any
            // earlier cache as it was.
            CacheUtils.getInstance().saveGson(this, "banner_cach", response);
        }
    }

    @Override
    public void getStartBannerResultFail(String msg, String code, boolean isShowAd) {

    }

    /**
     * It requests six permissions. Both success and denial end in gotoNextC, so navigation never
     * waits on what is granted.
     */
    public void agreeContinueClick() {
        String[] strings = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,};
        JBTPermissionUtils.checkPermission(this, strings, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, String[] grantPermission) {
                // Exceptions from TTS or location startup are caught and still lead to gotoNextC,
                // so the splash does not stall.
                try {
                    //初始化tts
                    MscManager.Builder.INSTANCE.initialTts();
                    // The location callback ignores results here.
                    BdLocationHelper.builder()
                            .withContext(activity)
                            .withOnReceiveLocationCallBack(new BdLocationHelper.OnReceiveLocationCallBack() {

                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                }

                            }).build().onStart();
                    gotoNextC();
                } catch (Exception e) {
                    e.printStackTrace();
                    gotoNextC();
                }
            }


            @Override
            public void onFailed(int requestCode, String[] deniedPermission) {
                //获取权限失败
                gotoNextC();
            }
        });
    }

    /**
     * 跳转下一页
     */
    private void gotoNextC() {
        // It reads whatever is cached under banner_cach at this moment, which may come from an
        // earlier launch. hasBanner is true only for a non-null response with a non-empty data
        // list.
        AdvertisementStartPageResponse bannerBid = (AdvertisementStartPageResponse) CacheUtils.getInstance().readGson(this, "banner_cach", AdvertisementStartPageResponse.class);
        if (bannerBid != null && bannerBid.getData() != null && bannerBid.getData().size() != 0) {
            new Handler().postDelayed(() -> gotoNext(true), 1000);// 显示1秒后跳转
        } else {
            new Handler().postDelayed(() -> gotoNext(false), 1000);// 显示1秒后跳转
        }
    }


    /**
     * Without agreement it hands over to WelcomeActivity. Otherwise it starts IM and the
     * permission flow that ends in navigation.
     */
    private void initDTo() {
        if (!mSharedFileUtils.getAgreeUserAndPolicy()) {
            WelcomeActivity.launch(activity);
            finish();
        } else {
            // The application context is passed because the presenter is kept in a static field
            // that outlives this activity.
            initIm(getApplicationContext());
            agreeContinueClick();
        }
    }

    /**
     * The skip type depends only on the "first" flag and the stored version code. The first launch
     * clears the flag and gives 1. Later launches give 3 when the stored version equals the
     * current one and 1 otherwise. Saved credentials pick the same result in both branches.
     */
    public void gotoNext(boolean hasBanner) {
        int savedVersionCode = 1;
        SharedPreferences preferences = getSharedPreferences("startapp", MODE_PRIVATE);
        Boolean isFirst = preferences.getBoolean("first", true);

        SharedPreferences sharedPreferences = getSharedPreferences("versioncode", MODE_PRIVATE);
        int versionCode = SystemUtils.getAppVersionCode(this);
        // The old value must be read before the write below. With saved 5 and current 6 this
        // launch gives 1 and stores 6, so the next launch gives 3.
        savedVersionCode = sharedPreferences.getInt("versioncd", 1);
        System.out.println("####gotoNext:" + isFirst + " " + versionCode + " " + savedVersionCode);
        //进到程序修改用户使用软件版本号
        sharedPreferences.edit().putInt("versioncd", versionCode).commit();
        if (isFirst) {
            preferences.edit().putBoolean("first", false).commit();
            //去引导页
            gotoBanner(1, hasBanner);

        } else {
            String username = mSharedFileUtils.getUserName();
            String pwd = mSharedFileUtils.getPWD();
            boolean hasReg = true;
            if (versionCode != savedVersionCode) {
                hasReg = false;
            }

            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {

                if (hasReg) {
                    gotoBanner(3, hasBanner);
                } else {
                    gotoBanner(1, hasBanner);
                }
            } else {
                if (hasReg) {
                    gotoBanner(3, hasBanner);
                } else {
                    gotoBanner(1, hasBanner);
                }
            }
        }
    }

    public void gotoBanner(int skipType, boolean hasBanner) {
        // With cached ads it goes to BannerActivity, which receives the skip type and awakenUrl;
        // otherwise it jumps directly.
        if (hasBanner) {
            //去banner页
            Intent intent = new Intent();
            intent.setClass(this, BannerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("SKIP_BANNER", skipType);
            bundle.putString("awakenUrl",awakenUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            setSkipActivity(skipType);
        }

    }

    private void setSkipActivity(int skipType) {

        // Type 1 opens the lead screen, 2 the sign-in check and 3 the main screen. Any other value
        // does nothing and the splash stays open.
        switch (skipType) {
            case 1:
                //首次启动app
                gotoLead();
                break;
            case 2:
                //还未登录过
                gotoLogin();
                break;
            case 3:
                //已经登录过
                gotoMain();
                break;
            default:
                break;
        }

    }

    public void gotoLead() {
        Intent intent = new Intent();
        intent.setClass(this, LeadMainActivity.class);
        startActivity(intent);
        finish();
    }

    public void gotoLogin() {
        String userName = SharedFileUtils.getInstance(activity).getUserName();
        // Sign-in is required when no token is saved or the user name equals the same fixed value
        // cleared in initData; otherwise it goes to main.
        if (com.jallalor.common.utils.TextUtils.isEmpty(SharedFileUtils.getToken())||"288320477624025094".equals(userName)){
            Intent intent = new Intent();
            intent.setClass(this, SignInActivity.class);
            startActivity(intent);
            finish();
        }else {
            //如果有token
            gotoMain();
        }

    }

    public void gotoMain() {
        if(!TextUtils.isEmpty(awakenUrl)) {
            MainActivity.launch(activity, 1, awakenUrl);
        }else{
            MainActivity.launch(activity);
        }
        finish();
    }


}
