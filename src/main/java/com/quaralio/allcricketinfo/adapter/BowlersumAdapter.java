/*
 * Fills bowler_row views for a scorecard's bowling list from BowlersumModel entries;
 * ListRowAdapter inflates or reuses each row and calls bind with that row's entry.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.BowlersumModel;

import java.util.ArrayList;

/**
 * Bowler rows: name, overs, maidens, runs, wickets and economy.
 */
public class BowlersumAdapter extends ListRowAdapter<BowlersumModel> {

    public BowlersumAdapter(Activity activity, ArrayList<BowlersumModel> data, Resources res) {
        super(activity, data, R.layout.bowler_row);
    }

    @Override
    void bind(View row, BowlersumModel item) {
        // Every field is set on each bind, so a reused row keeps no text from the entry it showed
        // before; values appear as stored, with no formatting.
        setText(row, R.id.row_bowler, item.getBowlername());
        setText(row, R.id.row_overs, item.getOvers());
        setText(row, R.id.row_maidens, item.getMaidenover());
        setText(row, R.id.row_runs, item.getRuns());
        setText(row, R.id.row_wickets, item.getWickets());
        setText(row, R.id.row_eco, item.getEco());
    }
}
