/*
 * Renders one page of emojis that are stored as hex code-point strings, and decodes each one only
 * when it is bound to a view. A tap passes the raw hex string, not the decoded text, to the
 * listener. The same tap records the string in FrecencyStore so it can later show up on the recent
 * page, and then notifies AppSettings. The Context constructor argument is not kept.
 */
package com.zenrizo;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.stickers.FrecencyStore;

import java.util.ArrayList;

public class EmojiListAdapter extends RecyclerView.Adapter {
    private OnEmojiSelectedListener listener;
    private ArrayList<String> items;

    public EmojiListAdapter(Context context, ArrayList<String> items, OnEmojiSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitle((EmojiViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * layoutType is ignored, so every item uses the same single-emoji layout.
     */
    public EmojiViewHolder inflateViewHolder(ViewGroup parent, int layoutType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emojicons_single_emoji_layout, parent, false);
        return new EmojiViewHolder(view);
    }

    public void bindTitle(EmojiViewHolder vh, int position) {
        vh.titleView.setText(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EmojiTextView titleView;

        public EmojiViewHolder(View v) {
            super(v);
            titleView = (EmojiTextView) v.findViewById(R.id.title);
            // The fixed 28 dip size is applied here, in code, and replaces whatever size the
            // layout declares.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called without a null check, so a non-null listener is required
            // before any emoji is tapped.
            listener.onEmojiSelected(items.get(getLayoutPosition()));
            // The encoded hex form is recorded, which matches what EmojiPagerAdapter later reads
            // back from FrecencyStore and decodes for page 0.
            FrecencyStore.getInstance(v.getContext()).record(items.get(getLayoutPosition()));

            AppSettings.getInstance(v.getContext()).notifyLevelChanged(0);
        }
    }

    public String getItem(int position) {
        // Decoding runs on every bind, so the list keeps holding only the stored hex strings.
        return HexEmojiDecoder.decodeHexSequence(items.get(position));
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String code);
    }
}
