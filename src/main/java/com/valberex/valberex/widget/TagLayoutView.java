/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width. One routine does both passes: onMeasure runs it to measure children and total
 * the height, and onLayout runs it again with the measured sizes to position them. Spacing between
 * items and between rows comes from the two setters, which trigger a new layout.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, wrapping to a new row when one is full (the search tags).
 */
public class TagLayoutView extends ViewGroup {

    /**
     * Kept as float but cast to int where used, so fractional spacing is truncated.
     */
    private float horizontalSpacing;
    private float verticalSpacing;

    public TagLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(float spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(float spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = layoutChildren(maxWidth, widthMeasureSpec, heightMeasureSpec, false);
        // The width is always the full size from the spec, even for wrap_content, while the height
        // is the row total plus padding, bounded by the spec through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the width matters in the placing pass, and the specs are unused because no child is
        // measured again. The same inputs as in measuring are needed so that rows break at the
        // same children.
        layoutChildren(r - l - getPaddingLeft() - getPaddingRight(), 0, 0, true);
    }

    /** Measures or places the children row by row; returns the height they take. */
    private int layoutChildren(int maxWidth, int widthSpec, int heightSpec, boolean place) {
        // x is the next free position in the current row, y is the top of that row, and rowHeight
        // is the tallest child so far in it, margins included.
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // This cast is why the layout-params overrides below always produce
            // MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (!place) {
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds something (x > 0), so a child wider than
            // maxWidth still gets a row of its own instead of causing an endless wrap. For
            // example, with maxWidth 300, spacing 10 and children 120 wide, the first two fit at x
            // = 0 and x = 130, and the third at x = 260 would end at 380, so it starts a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                // Vertical spacing is added only between rows, never above the first one or below
                // the last.
                y += rowHeight + (int) verticalSpacing;
                rowHeight = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            // The spacing is added after every child, so it is counted before the next child in
            // the wrap test but never at the end of a row's own width.
            x += w + (int) horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height of the final row is added to the top of that row. With no visible children
        // the result is 0.
        return y + rowHeight;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any params that are not MarginLayoutParams are rejected, so addView converts them
        // through generateLayoutParams(LayoutParams) below.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
