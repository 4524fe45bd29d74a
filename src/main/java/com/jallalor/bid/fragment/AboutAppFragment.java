/*
 * Shows the app's about screen: the version label, two phone rows, a link row, and the user
 * agreement and privacy policy links. initView(inflater, container) inflates the layout and fills
 * the @ViewInject fields. onViewCreated then calls initView(root), which finds the remaining views
 * and wires them. It also writes the installed versionName into the label. Every tap goes to
 * onClick, which opens an activity, the phone dialer, a web view, or closes the host activity.
 */
package com.jallalor.bid.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.bid.activity.JinbenTengActivity;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.base.BaseFragment;
import com.jallalor.dcar.check.R;

import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_aboutapp)
public class AboutAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Found by hand in initView(root) rather than injected, so they stay null until onViewCreated
     * runs.
     */
    private TextView textView_about_version,textView_about_buy,textView_about_service,textView_about_officalwebreal;
    private LinearLayout linear_about_officalurl,linear_about_buydevice,linear_about_servicephone;
    private ImageView imageView_set_app_back;
    @ViewInject(R.id.tvPrivacyPolicyAbout)
    private TextView tvPrivacyPolicyAbout;
    @ViewInject(R.id.tvUserAgreementAbout)
    private TextView tvUserAgreementAbout;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    public AboutAppFragment() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Relies on the injection in initView(inflater, container) having already run, because
     * linearBack, tvUserAgreementAbout, tvPrivacyPolicyAbout, ivBack and tvMainTitle come only
     * from it.
     */
    public void initView(View root) {
        linear_about_officalurl=root.findViewById(R.id.linear_about_officalurl);
        linear_about_buydevice=root.findViewById(R.id.linear_about_buydevice);
        linear_about_servicephone=root.findViewById(R.id.linear_about_servicephone);
        textView_about_version=root.findViewById(R.id.textView_about_version);
        textView_about_buy=root.findViewById(R.id.textView_about_buy);
        textView_about_service=root.findViewById(R.id.textView_about_service);
        textView_about_officalwebreal=root.findViewById(R.id.textView_about_officalwebreal);
        linear_about_officalurl.setOnClickListener(this);
        linear_about_buydevice.setOnClickListener(this);
        linear_about_servicephone.setOnClickListener(this);
        // Draws the three labels' text underlined, setting the paint's flags directly.
        textView_about_buy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_about_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_about_officalwebreal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linearBack.setOnClickListener(this);
        tvUserAgreementAbout.setOnClickListener(this);
        tvPrivacyPolicyAbout.setOnClickListener(this);
        // Reuses the shared title bar: shows the back arrow and sets this screen's title.
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.about_app));
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        try {
            // getActivity() returns null while the fragment is detached, so the lookup is skipped
            // rather than throwing.
            if(isAdded()) {
                PackageManager packageManager = getActivity().getPackageManager();
                // Flags 0 ask for no extra package details; only versionName is read.
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        getActivity().getPackageName(), 0);
                textView_about_version.setText(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout named by @ContentView and fills every @ViewInject field in one call.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // All the listeners set in initView(root) share this handler, which routes on the
            // clicked view's id.
            case R.id.linear_about_officalurl:
                startActivity(new Intent(getActivity(), JinbenTengActivity.class));
                break;

            case R.id.linear_about_buydevice:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_DIAL);
                // Builds a tel: URI from the number shown on screen, e.g. label "12345" gives
                // "tel:12345". ACTION_DIAL only opens the dialer with it filled in, without
                // placing the call.
                intent1.setData(Uri.parse("tel:"+textView_about_buy.getText().toString()));
                startActivity(intent1);
                break;

            case R.id.linear_about_servicephone:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:"+textView_about_service.getText().toString()));
                startActivity(intent2);
                break;
            case R.id.linearBack:
                FragmentActivity fragmentActivity = getActivity();
                // Throws NullPointerException at once if the fragment has no host activity.
                Objects.requireNonNull(fragmentActivity);
                fragmentActivity.finish();
                break;
            case R.id.tvUserAgreementAbout:
                // activity comes from BaseFragment. The title ("User agreement" here, "Privacy
                // policy" below) and the page address are handed to the web view activity.
                BaseWebViewActivity.launch(activity,"用户协议", "https://upp.vendor.example/policy/smcc_user_agreement.html");
                break;
            case R.id.tvPrivacyPolicyAbout:
                BaseWebViewActivity.launch(activity,"隐私政策", "http://upp.vendor.example/policy/smcc_privacy_policy.html");
                break;
        }
    }

}
