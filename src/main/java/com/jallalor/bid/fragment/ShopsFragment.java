/*
 * Shop page built on a simple layout: fixed title, hidden action button, and one text. The text is
 * the device-shop string when the bundle holds a devicebuy key, otherwise the general shop string.
 */
package com.jallalor.bid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jallalor.dcar.check.R;

/**
 * The shop; with "devicebuy" in its bundle it opens on the devices to buy.
 */
public class ShopsFragment extends Fragment {
    /**
     * Starts empty, so onCreateView can check keys even if onGetBundle is never called.
     */
    private Bundle bundle = new Bundle();

    /**
     * Takes effect only if called before onCreateView; after that, the text already shown stays as
     * it is.
     */
    public void onGetBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_cly4g_simple, container, false);
        ((TextView) view.findViewById(R.id.tv_top_title)).setText("商城");
        view.findViewById(R.id.btnSimpleAction).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvSimpleContent)).setText(bundle.containsKey("devicebuy")
                ? getString(R.string.cly4g_shop_device) : getString(R.string.cly4g_shop));
        return view;
    }
}
