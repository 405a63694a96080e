/*
 * Fills batsman_row views for a scorecard list from BatsmansumModel entries through
 * ListRowAdapter, which inflates or reuses each row and calls bind with its entry.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.BatsmansumModel;

import java.util.ArrayList;

/**
 * Batsman rows: name, runs, balls, fours, sixes and, where set, how the batsman is out.
 */
public class BatsmansumAdapter extends ListRowAdapter<BatsmansumModel> {

    public BatsmansumAdapter(Activity activity, ArrayList<BatsmansumModel> data, Resources res) {
        super(activity, data, R.layout.batsman_row);
    }

    @Override
    void bind(View row, BatsmansumModel item) {
        setText(row, R.id.row_batsman, item.getBatsman());
        setText(row, R.id.row_runs, item.getRuns());
        setText(row, R.id.row_balls, item.getBalls());
        setText(row, R.id.row_fours, item.getFours());
        setText(row, R.id.row_sixes, item.getSix());
        TextView out = row.findViewById(R.id.row_descout);
        out.setText(item.getDescout());
        // Visibility is set both ways because a reused row may still be hidden from an earlier
        // entry; a null descout hides the line and any other value shows it.
        out.setVisibility(item.getDescout() == null ? View.GONE : View.VISIBLE);
    }
}
