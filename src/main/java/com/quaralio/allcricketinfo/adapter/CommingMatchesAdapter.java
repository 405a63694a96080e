/*
 * Builds the tap intent for coming-match rows, which share the match_row layout that
 * MatchRowAdapter binds for every match list.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;
import android.content.Intent;

import com.quaralio.allcricketinfo.CommingMatchesFull;
import com.quaralio.allcricketinfo.model.CmmingMatchesModel;

import java.util.List;

/**
 * Coming match rows; a tap opens the match's details with the extras CommingMatchesFull reads.
 * CommingMatches keeps the location in the model's match field.
 */
public class CommingMatchesAdapter extends MatchRowAdapter<CmmingMatchesModel> {

    public CommingMatchesAdapter(Context context, List<CmmingMatchesModel> items) {
        super(context, items);
    }

    @Override
    Intent tapIntent(CmmingMatchesModel item) {
        // The key strings, odd spellings included, must match the receiving screen's reads
        // exactly, or that value is lost there. No flag is set here, because MatchRowAdapter adds
        // the new-task flag at tap time.
        return new Intent(context, CommingMatchesFull.class)
                .putExtra("matchId", item.getMatchId())
                .putExtra("matchDate", item.getMatchDate())
                .putExtra("matchGMTTime", item.getMatchGMTTime())
                .putExtra("tournmentname", item.getTournamentName())
                .putExtra("tournmentype", item.getTor_type())
                .putExtra("matchLocalTime", item.getMatchLocalTime())
                .putExtra("matchISTTime", item.getMatchISTTime())
                .putExtra("matchLocation", item.getMatch());
    }
}
