/*
 * Shows StickerItem names in a RecyclerView and tracks one selected position, drawn with its own
 * text color and background. A tap moves the selection, passes that item and position to the
 * listener, rebinds the old and new rows, and calls AppSettings.notifyLevelChanged(0).
 * setSelectedPosition moves the selection without calling the listener. The context used on a tap
 * is captured in onCreateViewHolder, so a row must be created before it can be clicked.
 */
package com.example.android.softkeyboard.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    /* Fields */
    private ArrayList<StickerItem> items;
    /**
     * Defaults to 0, so the first row shows as selected until this changes.
     */
    private int selectedPosition;
    private int textColor;
    private int selectedTextColor;

    /* Sticker Click Fields */
    private OnStickerClickListener listener;

    /* Interfaces */
    public interface OnStickerClickListener {
        void onStickerClick(StickerItem sticker, int position);
    }

    /* View Holder */
    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;

        public StickerViewHolder(View v) {
            super(v);
            this.label = v.findViewById(R.id.label);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The old position is saved so that both the previously and newly selected rows get
            // redrawn.
            int previous = selectedPosition;
            selectedPosition = this.getAdapterPosition();
            // The listener may be null; the selection still moves and is redrawn.
            if (listener != null) {
                listener.onStickerClick(items.get(this.getAdapterPosition()), this.getAdapterPosition());
            }
            notifyItemChanged(previous);
            notifyItemChanged(selectedPosition);
            AppSettings.getInstance(context).notifyLevelChanged(0);
        }
    }

    private Context context;

    public StickerAdapter(ArrayList<StickerItem> items, int textColor, int selectedTextColor, OnStickerClickListener listener) {
        this.items = items;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the AppSettings call made when a row is tapped.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.sticker_list_item, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        holder.label.setText(items.get(position).getName());
        // Rows are styled only from selectedPosition, so the selection must change before
        // notifyItemChanged rebinds them.
        holder.label.setTextColor( position == selectedPosition ? selectedTextColor : textColor);
        holder.label.setBackgroundResource(position == selectedPosition ? R.drawable.key_background_dark : R.drawable.dark_key_bg);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int pos) {
        int previous = selectedPosition;
        selectedPosition = pos;
        // If pos equals the current selection, the same row is simply notified twice.
        notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);
    }
}
