/*
 * Gives recent match rows a tap intent for RecentMatchFullScoreBoard, built at bind time by
 * MatchRowAdapter.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;
import android.content.Intent;

import com.quaralio.allcricketinfo.RecentMatchFullScoreBoard;
import com.quaralio.allcricketinfo.model.RecentmatchModel;

import java.util.List;

/**
 * Recent match rows; a tap opens the match's full scorecard.
 */
public class RecentMatchAdapter extends MatchRowAdapter<RecentmatchModel> {

    public RecentMatchAdapter(Context context, List<RecentmatchModel> items) {
        super(context, items);
    }

    @Override
    Intent tapIntent(RecentmatchModel item) {
        // These keys are lower-case matchid and match_type, unlike the matchId used by the live
        // and coming lists; the receiving screen must read these exact keys, and match_type
        // carries the tournament type.
        return new Intent(context, RecentMatchFullScoreBoard.class)
                .putExtra("matchid", item.getMatchId())
                .putExtra("match_type", item.getTor_type());
    }
}
