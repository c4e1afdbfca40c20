/*
 * Gives every cell half the requested spacing on all four sides, so two neighbouring cells
 * together show the full spacing and the grid's outer edges show half.
 */
package com.landaren.particlewithmusic.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.commonclass.FileUtils;

/**
 * The same space, in dp, around every cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, int spacingDp) {
        // Example: 8 dp at density 2 gives 16 px, so 8 px on each side; integer division drops the
        // odd pixel of an odd total.
        spacing = FileUtils.dpToPx(context, spacingDp) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
