/*
 * Shows the GIF categories as a horizontal strip of text chips and highlights one selected
 * position with its own color and outline. The selection moves through setSelectedPosition or
 * through a tap on a chip, and both paths rebind only the old row and the new row. A tap also
 * passes the category to the registered listener and notifies AppSettings. selectedPosition starts
 * at -1, so no chip is highlighted and getSelectedCategory cannot return a category until one of
 * those paths has run.
 */
package com.zenrizo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android.softkeyboard.Helpers.AppSettings;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<GifCategory> categories = new ArrayList<>();
    private int selectedColor, unselectedColor;
    private int selectedPosition = -1;
    private CategorySelectedListener listener;
    private Context context;

    public CategoryAdapter(ArrayList<GifCategory> categories, int selectedColor, int unselectedColor) {
        this.categories = categories;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here because the click handler needs it for AppSettings. A
        // holder must exist before its view can be tapped, so the context is always set by the
        // time a click arrives.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.category_item_layout, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.nameView.setText(categories.get(position).getName());
        // Color and background are both set on every bind because recycled holders would otherwise
        // keep the styling of the row they showed before.
        categoryViewHolder.nameView.setTextColor(position == selectedPosition ? selectedColor : unselectedColor);
        categoryViewHolder.nameView.setBackgroundResource(position == selectedPosition ? R.drawable.rectangle_accent_outline : R.drawable.rectangle_outline_white);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setListener(CategorySelectedListener listener) {
        this.listener = listener;
    }

    public void setCategories(ArrayList<GifCategory> categories) {
        // The list reference is swapped and every row is redrawn, but selectedPosition is left
        // unchanged.
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        this.selectedPosition = position;
        // Both rows must be rebound so the highlight moves: the old row loses the accent outline
        // and the new row gains it.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public GifCategory getSelectedCategory() {
        return categories.get(selectedPosition);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;

        public CategoryViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int oldPosition = selectedPosition;
            selectedPosition = getAdapterPosition();
            if (listener != null)
                listener.onCategorySelected(categories.get(getAdapterPosition()), getAdapterPosition() + 1);
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);

            AppSettings.getInstance(context).notifyLevelChanged(0);
        }
    }

    public interface CategorySelectedListener {
        void onCategorySelected(GifCategory category, int position);
    }
}
