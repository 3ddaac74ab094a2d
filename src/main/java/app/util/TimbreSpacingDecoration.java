/*
 * Adds spacing around RecyclerView items in a linear list or a grid, converting the gap and edge
 * margin from dp to pixels once at construction. Under a GridLayoutManager each item's type
 * decides its layout: type 1 gets linear offsets and every other type gets grid offsets. Both use
 * the item's own stored position rather than the adapter position. Grid offsets give every column
 * the same total inset, so columns keep equal width while gaps and edge margins stay as set.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.TimbreBean;

import java.util.List;

public class TimbreSpacingDecoration extends RecyclerView.ItemDecoration {
    private List items;
    int offset;
    int spacing;
    int edgeSpacing;

    public TimbreSpacingDecoration(int spacing, int margin, Context context, List list) {
        this.offset = 0;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is taken as dp; adding 0.5 rounds to
        // the nearest pixel.
        this.spacing = (int) (TypedValue.applyDimension(1, spacing, context.getResources().getDisplayMetrics()) + 0.5f);
        this.edgeSpacing = (int) (TypedValue.applyDimension(1, margin, context.getResources().getDisplayMetrics()) + 0.5f);
        this.items = list;
    }

    private void computeGridOffsets(int orientation, int spanCount, Rect rect, int pos, int itemCount) {
        int gaps = spanCount - 1;
        // cellSize is the inset each cell takes, so all cells in a row share the gaps and both
        // edge margins equally.
        float cellSize = (float) (this.spacing * gaps + this.edgeSpacing * 2) / (float) spanCount;
        int column = pos % spanCount;
        int row = pos / spanCount;
        float left = 0.0f;
        float top;
        float right;
        float bottom;

        // 1 is the vertical orientation; here pos % spanCount is the column and the left and right
        // insets are split across the row.
        if (orientation == 1) //LinearLayoutManager.VERTICAL
        {
            bottom = spacing;
            if (edgeSpacing == 0) {
                left = column * cellSize / gaps;
                right = cellSize - left;
                top = 0;
                // A row counts as last when itemCount / spanCount equals it: with 7 items in 3
                // spans, row 2 holds item 6 and gets no bottom gap.
                if ((itemCount / spanCount) == row) {
                    bottom = 0;
                }
            } else {
                top = 0;
                if (pos < spanCount) {
                    top = edgeSpacing;
                } else if ((itemCount / spanCount) == row) {
                    bottom = edgeSpacing;
                }
                // With spacing 10, edge 20 and 3 spans, cellSize is 20 and the step is (20 - 40) /
                // 2 = -10. The columns get left/right insets of 20/0, 10/10 and 0/20, so each
                // inner gap is 10 and the outer edges are 20.
                left = column * (cellSize - edgeSpacing - edgeSpacing) / gaps + edgeSpacing;
                right = cellSize - left;
            }

        } else {
            // Horizontal case: roles swap, so pos % spanCount picks the row across the height, and
            // top and bottom are split instead of left and right.
            right = spacing;
            if (edgeSpacing == 0) {
                top = column * cellSize / gaps;
                bottom = cellSize - top;
                if ((itemCount / spanCount) == row) {
                    right = 0;
                }
            } else {
                if (pos < spanCount) {
                    left = edgeSpacing;
                } else if ((itemCount / spanCount) == row) {
                    right = edgeSpacing;
                }
                top = column * (cellSize - edgeSpacing - edgeSpacing) / gaps + edgeSpacing;
                bottom = cellSize - top;

            }

        }
        rect.set((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * 处理线性布局
     */
    private void computeLinearOffsets(int orientation, Rect rect, int pos, int itemCount) {

        // First item gets the edge margin before it and a gap after it. Last item gets only the
        // edge margin after it, and others get a gap after. A single item takes the first branch
        // and gets no trailing edge.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (pos == 0) {
                rect.set(0, edgeSpacing, 0, spacing);
            } else if (pos == itemCount - 1) {
                rect.set(0, 0, 0, edgeSpacing);
            } else {
                rect.set(0, 0, 0, spacing);
            }

        } else {
            if (pos == 0) {
                rect.set(edgeSpacing, 0, spacing, 0);
            } else if (pos == itemCount - 1) {
                rect.set(0, 0, edgeSpacing, 0);
            } else {
                rect.set(0, 0, spacing, 0);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Returns NO_POSITION (-1) for a view that is being removed; such a view gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            rect.setEmpty();
            return;
        }
        // Assumes an adapter is attached, since getAdapter() is called without a null check.
        int itemCount = parent.getAdapter().getItemCount();

        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                // The list must be indexed like the adapter and hold TimbreBean items, or the cast
                // or get throws.
                int cellType = ((TimbreBean) this.items.get(position)).getItemType();
                int cellPos = ((TimbreBean) this.items.get(position)).getPosition();
                if (cellType == 1) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast always succeeds.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int orientation = linearLayoutManager.getOrientation();

                    computeLinearOffsets(orientation, rect, cellPos, itemCount);
                } else {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int orientation = gridLayoutManager.getOrientation();
                    int spanCount = gridLayoutManager.getSpanCount();
                    computeGridOffsets(orientation, spanCount, rect, cellPos, itemCount);

                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int orientation = linearLayoutManager.getOrientation();

                computeLinearOffsets(orientation, rect, position, itemCount);
            }
        }
    }
}
