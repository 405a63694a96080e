/*
 * Stateless static helper; call it after the adapter is set and again whenever the data changes,
 * because the height is fixed at the moment of the call.
 */
package com.quaralio.allcricketinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView shows only about one row; this makes the list as tall as all its
 * rows together.
 */
public class ListHelper {

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them.
     */
    public static void getListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter the height is left unchanged.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so every entry is inflated on each
            // call.
            View row = adapter.getView(i, null, listView);
            // Unspecified specs let the row take the size it asks for, with no limit.
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 48 px with 2 px dividers give 144 + 2 × 2 = 148; with no rows the
        // divider term is max(0, -1) = 0, so the height becomes 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
