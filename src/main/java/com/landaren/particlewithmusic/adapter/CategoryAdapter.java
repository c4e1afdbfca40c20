/*
 * Shows each category's name in a row and sends a tap straight back to
 * CreateVideoActivity.onCategorySelected with the row's index. The list is kept by reference, so
 * the activity must read its categories in the same order as this list for the index to name the
 * right one.
 */
package com.landaren.particlewithmusic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.activities.CreateVideoActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.model.Category;

import java.util.List;

/**
 * The category strip: one row per category with its name. A tap chooses that category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final List<Category> categories;
    /**
     * This field holds the concrete activity type, so the adapter only works with that screen.
     */
    private final CreateVideoActivity activity;

    public CategoryAdapter(List<Category> categories, CreateVideoActivity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.name.setText(categories.get(position).getName());
        // A new listener is set on each bind, replacing the one left from the holder's earlier row
        // when it is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onCategorySelected(position);
            }
        });
    }

    /**
     * The name view is found once when the holder is made, so binding does no lookup.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CustomTextView name;

        CategoryViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_category_name);
        }
    }
}
