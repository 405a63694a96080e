/*
 * Works like OngoingAdapter but sends taps to PastSerDetails, together with the ong_seriesId and
 * ser_name extras that TournamentAdapter adds.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;

import com.quaralio.allcricketinfo.PastSerDetails;
import com.quaralio.allcricketinfo.model.PastModel;

import java.util.List;

/**
 * Completed tournament rows; a tap opens the tournament's matches on PastSerDetails.
 */
public class PastAdapter extends TournamentAdapter<PastModel> {

    public PastAdapter(Context context, List<PastModel> items) {
        super(context, items);
    }

    @Override
    Class<?> matchesScreen() {
        return PastSerDetails.class;
    }
}
