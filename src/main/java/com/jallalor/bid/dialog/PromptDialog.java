/*
 * Shows prompt dialogs. The select menu is kept in one static field, so opening a new one first
 * closes the one before. The finish notice is a plain AlertDialog that the field does not track,
 * so dismissDialog leaves it open.
 */
package com.jallalor.bid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.cly4g.bean.OptionsBean;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Prompt dialogs, one open at a time.
 */
public class PromptDialog {
    /**
     * Holds only the dialog from showSelectCarMenu. It is null after dismissDialog or before the
     * first menu.
     */
    private static Dialog dialog;

    /** Tells that the free check was booked. */
    public static void showFreeCheckOrderFinish(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The options the device offers for one part of the vehicle (type 10 country … 16 reserve value):
     * a tap goes to itemListener, the exit button (button_exit) to exitListener.
     */
    public static void showSelectCarMenu(Activity activity, List<OptionsBean> options, int type,
                                         View.OnClickListener exitListener,
                                         BaseRecyclerViewAdapter.OnItemEventListener itemListener) {
        // Closes any earlier menu so the static field never loses track of an open dialog.
        dismissDialog();
        dialog = new Dialog(activity);
        // Back and outside taps do not close it, so it closes only through dismissDialog or
        // whatever exitListener does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_select_car_menu);
        RecyclerView list = dialog.findViewById(R.id.rvSelectCarMenu);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reads options directly, by position, for both the count and each row's text.
        BaseRecyclerViewAdapter<RecyclerView.ViewHolder> adapter = new BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around
                // the inflated row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.itme_buletooth_list, parent, false)) {
                };
            }

            @Override
            protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.textview)).setText(options.get(position).getValue());
            }

            @Override
            public int getItemCount() {
                return options.size();
            }
        };
        // Row taps go to the caller's listener, which gets the position to look up in options.
        adapter.setOnItemEventListener(itemListener);
        list.setAdapter(adapter);
        dialog.findViewById(R.id.button_exit).setOnClickListener(exitListener);
        dialog.show();
    }
}
