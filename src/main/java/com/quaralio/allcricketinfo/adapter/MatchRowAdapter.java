/*
 * One RecyclerView adapter serves the live, recent, coming and series match lists.
 * onCreateViewHolder inflates match_row once per holder and RowHolder caches its views.
 * onBindViewHolder then copies one model's fields in and asks the subclass for a tap intent. Every
 * list's model extends CmmingMatchesModel, so a single bind fits them all and only tapIntent
 * differs.
 */
package com.quaralio.allcricketinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.CmmingMatchesModel;

import java.util.List;

/**
 * Binds the rows of every match list: tournament and type, both teams with their logos, then the
 * score, overs, result and match lines as each screen filled them (a line left null is hidden).
 * A tap starts the intent the subclass builds; the screens hand in the application context, so it
 * starts as a new task.
 */
public abstract class MatchRowAdapter<T extends CmmingMatchesModel> extends RecyclerView.Adapter<MatchRowAdapter.RowHolder> {
    /**
     * Used to inflate rows and to start tapped screens; package-visible so subclasses can build
     * their intents with it.
     */
    final Context context;
    /**
     * The caller's list, not copied; changes show only after a notify call on this adapter.
     */
    private final List<T> items;

    MatchRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The screen a tap on this row opens, or null when the row takes no tap.
     */
    abstract Intent tapIntent(T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.match_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        T item = items.get(position);
        holder.tournament.setText(item.getTournamentName());
        holder.type.setText(item.getTor_type());
        // The icon getters return drawable resource ids, set with setImageResource.
        holder.team1Icon.setImageResource(item.getFirstteamicon());
        holder.team1.setText(item.getFirstteamname());
        holder.team2Icon.setImageResource(item.getSecondteamicon());
        holder.team2.setText(item.getSecondteamname());
        setLine(holder.score, item.getTotalscore());
        setLine(holder.overs, item.getOvers());
        setLine(holder.result, item.getResult());
        setLine(holder.match, item.getMatch());
        // Built once per bind, not per tap, so the extras hold the values the model had when the
        // row was bound.
        final Intent intent = tapIntent(item);
        // A null listener is set rather than skipped, because a recycled holder may still carry
        // the listener of the row it showed before.
        holder.itemView.setOnClickListener(intent == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addFlags changes the stored intent, so later taps add the same flag again, which
                // has no further effect.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    private static void setLine(TextView line, String text) {
        line.setText(text);
        // Null hides the line with GONE, so its space closes up; any other text, even empty, shows
        // it. Visibility is reset both ways for recycled holders.
        line.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does no findViewById.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView tournament, type, team1, team2, score, overs, result, match;
        final ImageView team1Icon, team2Icon;

        RowHolder(View row) {
            super(row);
            tournament = row.findViewById(R.id.row_tournament);
            type = row.findViewById(R.id.row_type);
            team1Icon = row.findViewById(R.id.row_team1_icon);
            team1 = row.findViewById(R.id.row_team1);
            team2Icon = row.findViewById(R.id.row_team2_icon);
            team2 = row.findViewById(R.id.row_team2);
            score = row.findViewById(R.id.row_score);
            overs = row.findViewById(R.id.row_overs);
            result = row.findViewById(R.id.row_result);
            match = row.findViewById(R.id.row_match);
        }
    }
}
