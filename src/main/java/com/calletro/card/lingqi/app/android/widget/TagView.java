/*
 * Lays out the views of a ListAdapter as tags, flowing left to right and wrapping to a new row.
 * setAdapter registers a DataSetObserver, so every data change runs reloadData, which rebuilds all
 * the children. Each child gets a click handler that reports its adapter position to the
 * OnTagClickListener. When the adapter implements OnInitSelectedPosition, each child also gets its
 * starting selection. onMeasure and onLayout apply the same wrap rule, so the rows that were
 * measured are the rows that get placed.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Tag views: FlowTagLayout with its click listener and the adapter's initial selection.
 */
public final class TagView {

    /**
     * Only a holder for the nested types; it is never instantiated.
     */
    private TagView() {
    }

    public interface OnTagClickListener {
        /**
         * position is the tag's index in the adapter at the time of the last reload.
         */
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    /**
     * Implemented by a tag adapter to say which tags start selected.
     */
    public interface OnInitSelectedPosition {
        boolean isSelectedPosition(int position);
    }

    /**
     * Tags from a ListAdapter laid out left to right, wrapping to a new row when one is full. In a
     * checked mode other than 0 the tags the adapter names start selected.
     */
    public static class FlowTagLayout extends ViewGroup {

        private ListAdapter mAdapter;
        /**
         * It may be null; clicks are then ignored.
         */
        private OnTagClickListener mOnTagClickListener;
        /**
         * 0 means no initial selection. Any other value lets an OnInitSelectedPosition adapter
         * select tags on reload.
         */
        private int mTagCheckMode;

        /**
         * Any change in the adapter rebuilds every tag view.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadData();
            }
        };

        public FlowTagLayout(Context context) {
            super(context);
        }

        public FlowTagLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setTagCheckedMode(int mode) {
            mTagCheckMode = mode;
        }

        public void setOnTagClickListener(OnTagClickListener listener) {
            mOnTagClickListener = listener;
        }

        /**
         * The adapter must not be null, since the observer is registered on it right away. The old
         * adapter is unregistered first; otherwise its changes would still rebuild this layout.
         */
        public void setAdapter(ListAdapter adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
            reloadData();
        }

        private void reloadData() {
            // No views are reused. getView is given null as its convertView, so each reload
            // inflates or builds every tag again.
            removeAllViews();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // The loop index is copied into a final local so that each click lambda keeps its
                // own position.
                final int position = i;
                View child = mAdapter.getView(i, null, this);
                // The selection is applied only when a mode is set and the adapter can answer.
                // Otherwise the child keeps whatever state getView gave it.
                if (mTagCheckMode != 0 && mAdapter instanceof OnInitSelectedPosition) {
                    child.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
                }
                child.setOnClickListener(v -> {
                    // The listener is read when the click happens, so setOnTagClickListener also
                    // works for tags that already exist.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, v, position);
                    }
                });
                // Children must carry MarginLayoutParams. Both onMeasure and onLayout cast to that
                // type, and measureChildWithMargins relies on it.
                addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // This is the room for one row inside the padding. It is used only when the spec is
            // bounded.
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // With an UNSPECIFIED width nothing wraps, and all tags form a single row.
            boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
            int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // lineWidth > 0 gives a tag that is wider than the row a row of its own, instead
                // of leaving an empty row. Example: with maxWidth 100 and tags 40, 40, 40, the
                // third tag sees 80+40 > 100 and starts row two.
                if (bounded && lineWidth + w > maxWidth && lineWidth > 0) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += w;
                lineHeight = Math.max(lineHeight, h);
            }
            // The widest row plus the horizontal padding. The last row is added here because the
            // loop closes a row only when the next tag wraps.
            width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
            height += lineHeight + getPaddingTop() + getPaddingBottom();
            // resolveSize clamps the wanted size to an AT_MOST limit, or takes the exact size,
            // from each spec.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The right limit comes from the width actually assigned. For the rows to match those
            // measured, this must equal the spec width used in onMeasure.
            int maxRight = r - l - getPaddingRight();
            int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // left > getPaddingLeft() matches lineWidth > 0 in onMeasure: a tag that starts a
                // row never wraps.
                if (left + w > maxRight && left > getPaddingLeft()) {
                    left = getPaddingLeft();
                    top += lineHeight;
                    lineHeight = 0;
                }
                // The child is placed inside its margins. The slot it takes, w, includes them.
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
                left += w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }
}
