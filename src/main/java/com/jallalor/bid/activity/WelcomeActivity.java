/*
 * Shows an agreement screen with links to the user agreement and privacy policy pages. ButterKnife
 * binds the views in onCreate before initUi builds the link text. The continue button stores
 * agreement, requests six permissions and, after 500 ms, calls gotoNext. gotoNext picks a skip
 * type from the same "startapp" and "versioncode" preferences StartActivity uses. It always opens
 * BannerActivity, while the quit link just finishes.
 */
package com.jallalor.bid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.activity.main.view.BannerActivity;
import com.jallalor.bid.helper.BdLocationHelper;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.common.utils.SystemUtils;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.msc.MscManager;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null before it.
     */
    @BindView(R.id.bnAgreeContinue)
    Button bnAgreeContinue;
    @BindView(R.id.tvAgreementWe)
    TextView tvAgreementWe;

    private SharedFileUtils mSharedFileUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must happen before initUi, which uses the bound fields.
        ButterKnife.bind(this);
        mSharedFileUtils = SharedFileUtils.getInstance(this);
        initUi();
    }

    private void initUi() {
        // Returning true consumes long presses, so they do not reach the view's default long-press
        // handling.
        tvAgreementWe.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        SpannableString spWe = new SpannableString("查看完整");
        SpannableString spAgreeMent = new SpannableString("「用户协议」");
        // Each span covers its whole chunk. updateDrawState removes the underline and shadow and
        // applies the company colour.
        spAgreeMent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BaseWebViewActivity.launch(WelcomeActivity.this, "用户协议", "https://policy.example/policy/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.bn_company_color));    //设置文字颜色
                ds.clearShadowLayer();
            }
        }, 0, spAgreeMent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spTo = new SpannableString("和");
        SpannableString spPrivacyPolicy = new SpannableString("「隐私政策」");
        spPrivacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BaseWebViewActivity.launch(WelcomeActivity.this, "隐私政策", "http://policy.example/policy/privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.bn_company_color));    //设置文字颜色
                ds.clearShadowLayer();
            }
        }, 0, spPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The chunks are appended after any text the layout already holds. LinkMovementMethod is
        // what lets the spans receive clicks, and the transparent highlight hides the press
        // highlight.
        tvAgreementWe.append(spWe);
        tvAgreementWe.append(spAgreeMent);
        tvAgreementWe.append(spTo);
        tvAgreementWe.append(spPrivacyPolicy);
        tvAgreementWe.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreementWe.setHighlightColor(getResources().getColor(R.color.transparent));
        bnAgreeContinue.setEnabled(true);
    }

    @OnClick(R.id.bnAgreeContinue)
    public void agreeContinueClick() {
        // Agreement is stored before permissions are asked, so it counts even if every permission
        // is denied.
        mSharedFileUtils.setAgreeUserAndPolicy(true);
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
                // The button is disabled only on the success path, so a second tap cannot start
                // the chain again.
                bnAgreeContinue.setEnabled(false);
                //初始化tts
                MscManager.Builder.INSTANCE.initialTts();
                BdLocationHelper.builder()
                        .withContext(WelcomeActivity.this)
                        .withOnReceiveLocationCallBack(new BdLocationHelper.OnReceiveLocationCallBack() {

                            @Override
                            public void onReceiveLocation(BDLocation bdLocation) {
                            }

                        }).build().onStart();
                // Both outcomes wait 500 ms before navigating.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNext();
                    }
                }, 500);
            }


            @Override
            public void onFailed(int requestCode, String[] deniedPermission) {
                //获取权限失败
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNext();
                    }
                }, 500);
            }
        });
    }

    @OnClick(R.id.tvNoAgreeQuit)
    public void noAgreeQuitClick() {
        finish();
        getApplication().onTerminate();
    }

    /**
     * It uses the same rules as StartActivity.gotoNext. The first launch gives 1. Later launches
     * give 3 when the stored version matches the current one and 1 otherwise. The stored version
     * is read before it is overwritten.
     */
    public void gotoNext() {
        int savedVersionCode = 1;
        SharedPreferences preferences = getSharedPreferences("startapp", MODE_PRIVATE);
        Boolean isFirst = preferences.getBoolean("first", true);

        SharedPreferences sharedPreferences = getSharedPreferences("versioncode", MODE_PRIVATE);
        int versionCode = SystemUtils.getAppVersionCode(this);
        savedVersionCode = sharedPreferences.getInt("versioncd", 1);
        System.out.println("####gotoNext:" + isFirst + " " + versionCode + " " + savedVersionCode);
        //进到程序修改用户使用软件版本号
        sharedPreferences.edit().putInt("versioncd", versionCode).commit();
        if (isFirst) {
            preferences.edit().putBoolean("first", false).commit();
            //去引导页
            gotoBanner(1);

        } else {
            String username = mSharedFileUtils.getUserName();
            String pwd = mSharedFileUtils.getPWD();
            boolean hasReg = true;
            if (versionCode != savedVersionCode) {
                hasReg = false;
            }

            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {

                if (hasReg) {
                    gotoBanner(3);
                } else {
                    gotoBanner(1);
                }
            } else {
                if (hasReg) {
                    gotoBanner(3);
                } else {
                    gotoBanner(1);
                }
            }
        }
    }

    /**
     * It always opens BannerActivity with only the skip type; no awakenUrl is passed from here.
     */
    public void gotoBanner(int skipType) {
        //去banner页
        Intent intent = new Intent();
        intent.setClass(this, BannerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SKIP_BANNER", skipType);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Navigation goes through AppActivityManager.goTo instead of a direct startActivity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        AppActivityManager.getInstance().goTo(activity, intent);
    }

}
