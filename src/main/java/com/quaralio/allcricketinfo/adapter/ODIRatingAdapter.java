/*
 * Maps ODIRatingModel getters onto the shared rating_row through ListRowAdapter.bindRating, the
 * same row the T20 and Test tables use.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.ODIRatingModel;

import java.util.ArrayList;

/**
 * ODI rating rows: rank, logo, team, points and rating.
 */
public class ODIRatingAdapter extends ListRowAdapter<ODIRatingModel> {

    public ODIRatingAdapter(Activity activity, ArrayList<ODIRatingModel> data, Resources res) {
        super(activity, data, R.layout.rating_row);
    }

    @Override
    void bind(View row, ODIRatingModel item) {
        // Argument order matters: bindRating takes rank, icon, team, points and rating, and the
        // icon is a drawable resource id.
        bindRating(row, item.getOdiRank(), item.getOditeamicon(), item.getOdiCountry(), item.getOdiPoints(), item.getOdiRating());
    }
}
