/*
 * Fragment base whose onCreateView runs a fixed order: it stores the host activity, asks the
 * subclass for its view, then calls initData and setListener. Subclasses can use activity from
 * initView onward, and both later hooks run after the view exists.
 */
package com.jallalor.bid.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the plain fragments: initView builds the view, then initData and setListener run.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;

    public BaseFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = initView(inflater, container);
        // Runs inside onCreateView, so it runs again each time the fragment's view is recreated,
        // not just once per fragment.
        initData(savedInstanceState);
        setListener();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setListener();
}
