/*
 * Sets up RecyclerViews through one shared instance: a vertical LinearLayoutManager, then the
 * adapter.
 */
package com.jallalor.bid.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up the app's lists.
 */
public class GuiHelper {
    /**
     * A single eager instance; it keeps no state, so all callers can share it.
     */
    private static final GuiHelper INSTANCE = new GuiHelper();

    public static GuiHelper getInstance() {
        return INSTANCE;
    }

    /** A vertical list showing the adapter. */
    public void initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
