/*
 * One RecyclerView adapter serves the ongoing, past and future tournament tabs. Each holder
 * inflates tournament_row once, bind fills it from an OnGoingModel subtype, and the subclass's
 * matchesScreen decides whether a tap starts that screen. The logo comes from the Universal Image
 * Loader singleton, which must be initialized before the first bind.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.model.OnGoingModel;

import java.util.List;

/**
 * Binds the tournament rows of the series tabs: the logo loaded from its URL, the name and the
 * start and end lines. A tap opens the tournament's matches where the subclass names a screen.
 */
public abstract class TournamentAdapter<T extends OnGoingModel> extends RecyclerView.Adapter<TournamentAdapter.RowHolder> {
    /**
     * Package-visible for subclasses; used to inflate rows and to start the tapped screen.
     */
    final Context context;
    /**
     * The caller's list, not copied; changes show only after a notify call on this adapter.
     */
    private final List<T> items;

    TournamentAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The screen that lists this tournament's matches, or null when the row takes no tap.
     */
    abstract Class<?> matchesScreen();

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.tournament_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Final so the click listener can read the entry this row was bound with.
        final T item = items.get(position);
        // Loads the model's icon URL into the holder's ImageView asynchronously.
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.logo);
        holder.name.setText(item.getSeries_name());
        holder.start.setText(item.getStart_date());
        holder.end.setText(item.getEnd_date());
        // A null listener clears one that a recycled holder may still carry; matchesScreen is read
        // again at tap time, so it must return the same class every time.
        holder.itemView.setOnClickListener(matchesScreen() == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key strings must match what the opened screen reads; the id is the model's
                // ong_matchID, which FutureModel also fills through setSer_matchID.
                Intent intent = new Intent(context, matchesScreen())
                        .putExtra("ong_seriesId", item.getOng_matchID())
                        .putExtra("ser_name", item.getSeries_name());
                // Needed because the context may not be an Activity, and starting a screen from
                // outside one requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name, start, end;

        RowHolder(View row) {
            super(row);
            logo = row.findViewById(R.id.row_logo);
            name = row.findViewById(R.id.row_series_name);
            start = row.findViewById(R.id.row_start);
            end = row.findViewById(R.id.row_end);
        }
    }
}
