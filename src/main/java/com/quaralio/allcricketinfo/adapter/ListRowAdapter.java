/*
 * Gives the scorecard, commentary and rating lists one BaseAdapter. It counts and returns entries
 * of the list it was handed, inflates rowLayout only when the ListView offers no view to reuse,
 * and passes each row with its entry to the subclass's bind. The static helpers spare subclasses
 * the cast-and-set steps.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.allcricketinfo.R;

import java.util.ArrayList;

/**
 * Base of the ListView adapters of the scorecards and ratings: one row of the given layout per
 * entry, filled by the subclass.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
    private final Activity activity;
    /**
     * Held by reference, not copied; additions or removals show only after notifyDataSetChanged on
     * this adapter.
     */
    private final ArrayList<T> data;
    private final int rowLayout;

    ListRowAdapter(Activity activity, ArrayList<T> data, int rowLayout) {
        this.activity = activity;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    /**
     * Must set every view it uses, because the row may be a recycled one still showing another
     * entry.
     */
    abstract void bind(View row, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; a recycled convertView
        // always has rowLayout, since this adapter has only one view type.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(rowLayout, parent, false);
        bind(row, data.get(position));
        return row;
    }

    /**
     * The id must name a TextView inside the row; a null text leaves it empty.
     */
    static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * The row of the three rating tables: rank, logo, team, points and rating.
     */
    static void bindRating(View row, String rank, int icon, String team, String points, String rating) {
        setText(row, R.id.row_rank, rank);
        ((ImageView) row.findViewById(R.id.row_logo)).setImageResource(icon);
        setText(row, R.id.row_team, team);
        setText(row, R.id.row_points, points);
        setText(row, R.id.row_rating, rating);
    }
}
