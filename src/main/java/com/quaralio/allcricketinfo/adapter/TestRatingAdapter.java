/*
 * Fills the shared rating_row from TestRatingModel through bindRating; ListRowAdapter handles row
 * reuse and counting.
 */
package com.quaralio.allcricketinfo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.TestRatingModel;

import java.util.ArrayList;

/**
 * Test rating rows: rank, logo, team, points and rating.
 */
public class TestRatingAdapter extends ListRowAdapter<TestRatingModel> {

    public TestRatingAdapter(Activity activity, ArrayList<TestRatingModel> data, Resources res) {
        super(activity, data, R.layout.rating_row);
    }

    @Override
    void bind(View row, TestRatingModel item) {
        // TestRatingModel's getters carry no prefix; they are passed in bindRating's order: rank,
        // icon resource id, country, points and rating.
        bindRating(row, item.getRank(), item.getTestteamicon(), item.getCountry(), item.getPoints(), item.getRating());
    }
}
