/*
 * Binds ongoing tournaments through TournamentAdapter, whose tap sends the tournament id and name
 * as ong_seriesId and ser_name to the screen named here.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;

import com.quaralio.allcricketinfo.OngoingSerDetails;
import com.quaralio.allcricketinfo.model.OnGoingModel;

import java.util.List;

/**
 * Ongoing tournament rows; a tap opens the tournament's matches on OngoingSerDetails.
 */
public class OngoingAdapter extends TournamentAdapter<OnGoingModel> {

    public OngoingAdapter(Context context, List<OnGoingModel> items) {
        super(context, items);
    }

    @Override
    Class<?> matchesScreen() {
        return OngoingSerDetails.class;
    }
}
