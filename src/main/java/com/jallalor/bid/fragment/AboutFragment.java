/*
 * Shows the about/settings screen and checks the server for a newer app version. initUI registers
 * with EventBus and binds the views, and initData sends the first check through UpdatePresenter.
 * The answer arrives in requestAppUpdateResult, which compares the server version with the
 * installed one. While isShowNew is true, the answer only shows or hides the new-version badges.
 * Tapping the version row clears the flag and checks again, and a newer version then builds a
 * VersionUpdate dialog. updateApp and network-change events act on that dialog and do nothing
 * until it exists.
 */
package com.jallalor.bid.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.bid.activity.AboutInfoActivity;
import com.jallalor.bid.activity.main.presenter.UpdatePresenter;
import com.jallalor.bid.activity.main.view.UpdateView;
import com.jallalor.bid.dialog.update.VersionUpdate;
import com.jallalor.bid.utils.CommonUtils;
import com.jallalor.bid.utils.Config;
import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.common.utils.SystemUtils;
import com.jallalor.core.appui.BaseMVPFragment;
import com.jallalor.dcar.check.R;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class AboutFragment extends BaseMVPFragment<UpdatePresenter> implements UpdateView,View.OnClickListener {
    private static final String TAG = "==AboutFragment";
    private ImageView imageView_about_version, imageView_app_new,ivBack;
    private TextView textView_about_newversion,tvMainTitle;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    /**
     * Null until a newer version is found with isShowNew false, which is why updateApp and
     * onEventMainThread check it first.
     */
    private VersionUpdate update;
    /**
     * Set to false only by the version-row tap, after which every later result with a newer
     * version opens the dialog.
     */
    private boolean isShowNew = true;
    private String versionName;
    private String newPlace;


    @Override
    protected UpdatePresenter createPresenter() {
        // The presenter gets the lifecycle subject along with this view, and calls back into
        // requestAppUpdateResult.
        return new UpdatePresenter(this, lifecycleSubject);
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_about;
    }

    @Override
    public void initUI() {
        // Paired with the unregister in onDestroy so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);

        initView(contentView);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        requestAppUpdate();
    }

    @Override
    public void requestMainTainCare() {
    }

    public void initView(View root) {
        root.findViewById(R.id.linear_set_about_version).setOnClickListener(this);
        root.findViewById(R.id.linear_set_about_xieyi).setOnClickListener(this);
        root.findViewById(R.id.linear_set_aboutapp).setOnClickListener(this);

        imageView_about_version = root.findViewById(R.id.imageView_about_version);
        textView_about_newversion = root.findViewById(R.id.textView_about_newversion);
        imageView_app_new = root.findViewById(R.id.imageView_app_new);
        ivBack = root.findViewById(R.id.ivBack);
        tvMainTitle = root.findViewById(R.id.tvMainTitle);
        linearBack = root.findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.set_about));
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Builds a query string such as base + "?&customerno=<client
            // number>&flag=0&serviceno=<service number>" from Config values.
            newPlace = Config.CLIENT_SERVER_BASE+"?&customerno="
                    + Config.ClientNUM+"&flag=0"+"&serviceno=" + Config.MDS_SM_QUERY_CLIENT_VERSION_NEW;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_set_about_version:

                // Tapping the version row switches modes and checks again: the answer opens the
                // update dialog instead of toggling the new-version badges.
                isShowNew = false;
                requestAppUpdate();
                break;
            case R.id.linear_set_about_xieyi:
                intent = new Intent(getActivity(), AboutInfoActivity.class);
                Bundle bundle1 = new Bundle();
                // The int under "about" is the only difference between the two info rows: 2 for
                // this one, 0 for the next.
                bundle1.putInt("about", 2);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.linear_set_aboutapp:
                intent = new Intent(getActivity(), AboutInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("about", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.linearBack:
                // activity is the host activity inherited from the base fragment.
                activity.finish();
                break;
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void requestAppUpdate() {

        // Request parameters are the remote method name and this client's number from Config.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("method", "ims.bid.client.checkUpdate");
        weakHashMap.put("clientNumber", Config.ClientNUM);

        mvpPresenter.checkUpdate(weakHashMap);
    }

    @Override
    public void requestMainTainCareResult(boolean success, String msg, MainCareMiles data) {

    }

    @Override
    public void requestAppUpdateResult(boolean success, String msg, CheckUpdateResponse data) {
        // A null or failed response, or one without data or a version, changes nothing on screen.
        if (data != null && data.isOk() && data.getData()!=null&&data.getData().getVersion()!=null) {

            try {
                // Each version string is cut after its first "V": "V2.1.0" splits into "" and
                // "2.1.0", so index 1 is "2.1.0". A string with no "V" has no index 1, and the
                // exception is caught below, leaving the screen unchanged.
                int result = CommonUtils.compareVersion(data.getData().getVersion().split("V")[1],
                        SystemUtils.getAppVersionName(activity).split("V")[1]);
                // A positive comparison takes the newer-version branch: show the badges, or open
                // the dialog in tap mode.
                if (result > 0) {
                    if (isShowNew) {
                        imageView_app_new.setVisibility(View.VISIBLE);
                        imageView_about_version.setVisibility(View.VISIBLE);
                        textView_about_newversion.setVisibility(View.GONE);
                    } else {
                        update = new VersionUpdate(activity, data, activity);

                        String[] updateInfo = null;
                        // The server description becomes one array entry per line, and a missing
                        // description passes null.
                        if (data.getData().getDescription() != null) {
                            updateInfo = data.getData().getDescription().split("\n");
                        }

                        update.checkUpdateInfo(updateInfo);
                    }
                } else if (result == 0) {
                    if (isShowNew) {
                        imageView_app_new.setVisibility(View.INVISIBLE);
                        imageView_about_version.setVisibility(View.GONE);
                        textView_about_newversion.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isShowNew) {
                        imageView_app_new.setVisibility(View.INVISIBLE);
                        imageView_about_version.setVisibility(View.GONE);
                        textView_about_newversion.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void updateApp() {
        if (update != null) {
            // Does nothing until a dialog has been created in requestAppUpdateResult.
            update.installApk(false);
        }
    }

    @Override
    public void onEventMainThread(EventTag event) {
        super.onEventMainThread(event);
        if (event == null)
            return;

        // Only "updateVersionNetwork" events are handled, and their value is passed to the dialog
        // as an int.
        if ("updateVersionNetwork".equals(event.getTag())) {
            if (update != null) {
                update.netWorkChange((int) event.getVal());
            }
        }
    }
}
