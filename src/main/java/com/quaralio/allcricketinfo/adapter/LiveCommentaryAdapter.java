/*
 * Shows each LiveCommentary entry as one commentary_row, with the text set in bind; row reuse and
 * counting come from ListRowAdapter.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.LiveCommentary;

import java.util.ArrayList;

/**
 * One row per commentary line.
 */
public class LiveCommentaryAdapter extends ListRowAdapter<LiveCommentary> {

    public LiveCommentaryAdapter(Activity activity, ArrayList<LiveCommentary> data, Resources res) {
        super(activity, data, R.layout.commentary_row);
    }

    @Override
    void bind(View row, LiveCommentary item) {
        // Set on every bind, so a reused row never keeps an older line.
        setText(row, R.id.row_commentary, item.getCommentary());
    }
}
