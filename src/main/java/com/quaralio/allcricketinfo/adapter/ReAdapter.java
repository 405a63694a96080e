/*
 * Gives live rows of MatchRowAdapter a tap intent that carries only the match id, under the key
 * matchId; MatchRowAdapter adds the new-task flag and starts it.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;
import android.content.Intent;

import com.quaralio.allcricketinfo.LiveScoreBoard;
import com.quaralio.allcricketinfo.model.Information;

import java.util.List;

/**
 * Live match rows; a tap opens the match's live scoreboard.
 */
public class ReAdapter extends MatchRowAdapter<Information> {

    public ReAdapter(Context context, List<Information> items) {
        super(context, items);
    }

    @Override
    Intent tapIntent(Information item) {
        return new Intent(context, LiveScoreBoard.class).putExtra("matchId", item.getMatchId());
    }
}
