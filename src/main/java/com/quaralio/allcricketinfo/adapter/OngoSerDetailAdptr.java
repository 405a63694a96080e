/*
 * Shows a tournament's matches in MatchRowAdapter's match_row with no tap action;
 * PastSerDetailAdptr extends it for the same rows.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;
import android.content.Intent;

import com.quaralio.allcricketinfo.model.RecentmatchModel;

import java.util.List;

/**
 * Match rows of one tournament on OngoingSerDetails, which fills the date and the location into its own fields;
 * the rows take no tap.
 */
public class OngoSerDetailAdptr extends MatchRowAdapter<RecentmatchModel> {

    public OngoSerDetailAdptr(Context context, List<RecentmatchModel> items) {
        super(context, items);
    }

    @Override
    Intent tapIntent(RecentmatchModel item) {
        // Null tells MatchRowAdapter to clear the row's click listener.
        return null;
    }
}
