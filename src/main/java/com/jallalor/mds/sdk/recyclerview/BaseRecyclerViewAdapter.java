/*
 * Subclasses fill rows in bindItem. onBindViewHolder then attaches click and long-click handlers
 * to each row, which forward to a single listener that can be set or replaced at any time.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter that reports taps and long taps on its rows to one listener.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemEventListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private OnItemEventListener onItemEventListener;

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.onItemEventListener = listener;
    }

    /**
     * Subclasses bind row content here and do not override onBindViewHolder, which this class
     * needs for attaching its handlers.
     */
    protected abstract void bindItem(@NonNull VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);
        // Handlers are reattached on every bind, replacing those from the row's earlier position.
        // The listener field is read when the tap happens, not at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemEventListener != null) {
                // Position is read at tap time so a moved row reports where it is now; during
                // layout changes it can be RecyclerView.NO_POSITION (-1).
                onItemEventListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // With no listener the long tap returns false, so the event is not consumed.
        holder.itemView.setOnLongClickListener(v ->
                onItemEventListener != null && onItemEventListener.onItemLongClick(v, holder.getAdapterPosition()));
    }
}
