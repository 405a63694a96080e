/*
 * Reuses TournamentAdapter's binding of logo, name and dates; returning null from matchesScreen
 * makes that adapter set no click listener on these rows.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;

import com.quaralio.allcricketinfo.model.FutureModel;

import java.util.List;

/**
 * Upcoming tournament rows; the code names no screen for a tournament still to come, so they take
 * no tap.
 */
public class FutureAdapter extends TournamentAdapter<FutureModel> {

    public FutureAdapter(Context context, List<FutureModel> items) {
        super(context, items);
    }

    @Override
    Class<?> matchesScreen() {
        return null;
    }
}
