package com.jallalor.bid.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.model.IModel;
import com.jallalor.cly.model.OkHttpModel;

/**
 * Base of the bid screens: the saved session, and the app's HTTP model.
 */
public class BaseActivity extends AppCompatActivity {
    public SharedFileUtils mSharedFileUtils;

    public static IModel getModel() {
        return OkHttpModel.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedFileUtils = SharedFileUtils.getInstance(this);
    }
}
