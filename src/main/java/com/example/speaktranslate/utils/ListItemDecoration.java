/*
 * Reserves space under each item in getItemOffsets and paints the divider into that space in
 * onDraw. Both skip the last adapter position and views with no position.
 */
package com.example.speaktranslate.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a divider under every item but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public ListItemDecoration(Context context, @DrawableRes int dividerRes) {
        // One drawable serves every divider; only its bounds change for each child.
        divider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views that are being removed. state.getItemCount() is the count for
        // this layout pass, so with 4 items, positions 0 to 2 get the divider's height as a bottom
        // offset and position 3 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the list's inner width, inset by its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) continue;
            // Starts below the child's bottom margin, which is where the offset from
            // getItemOffsets was added.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
