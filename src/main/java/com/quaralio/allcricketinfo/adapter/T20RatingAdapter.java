/*
 * Fills the shared rating_row from T20RatingModel through bindRating; ListRowAdapter handles row
 * reuse and counting.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.T20RatingModel;

import java.util.ArrayList;

/**
 * T20 rating rows: rank, logo, team, points and rating.
 */
public class T20RatingAdapter extends ListRowAdapter<T20RatingModel> {

    public T20RatingAdapter(Activity activity, ArrayList<T20RatingModel> data, Resources res) {
        super(activity, data, R.layout.rating_row);
    }

    @Override
    void bind(View row, T20RatingModel item) {
        // The T20 getters are passed in bindRating's order: rank, icon resource id, team, points
        // and rating.
        bindRating(row, item.getT20Rank(), item.getT20teamicon(), item.getT20Country(), item.getT20Points(), item.getT20Rating());
    }
}
