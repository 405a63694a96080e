/*
 * Adds no members, so any change to OngoSerDetailAdptr's rows or taps changes this list as well.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;

import com.quaralio.allcricketinfo.model.RecentmatchModel;

import java.util.List;

/**
 * Match rows of one tournament on PastSerDetails, which fills the date and the location into its
 * own fields; the rows are those of OngoSerDetailAdptr and take no tap.
 */
public class PastSerDetailAdptr extends OngoSerDetailAdptr {

    public PastSerDetailAdptr(Context context, List<RecentmatchModel> items) {
        super(context, items);
    }
}
