package com.jallalor.cly.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallalor.core.mvp.base.IBasePresenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * A fragment that a host lists by its title (CarconditionActivity's spinner). Its @BindView
 * fields are bound once its view is created, before the subclass uses them, and stay bound
 * until the fragment is gone, so onDestroyView code after super may still use them.
 */
public abstract class SpinnerFragment<P extends IBasePresenter> extends BaseFragment<P> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /** Shows another page in this one's place, with the arguments given; back returns here. */
    public void pushView(Fragment fragment, HashMap<String, Object> args) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> arg : args.entrySet()) {
            bundle.putSerializable(arg.getKey(), (Serializable) arg.getValue());
        }
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(((ViewGroup) requireView().getParent()).getId(), fragment)
                .addToBackStack(null).commit();
    }
}
