/*
 * Base tournament holder for the ongoing, past and future tabs; TournamentAdapter reads every
 * field, and because the fields are package-visible, FutureModel can write the id directly.
 */
package com.quaralio.allcricketinfo.model;

/**
 * One tournament row: logo URL, name, start and end lines and the tournament id.
 */
public class OnGoingModel {
    /**
     * A URL string handed to the image loader, not a resource id like the match icons.
     */
    String icon;
    String series_name;
    String start_date;
    String end_date;
    /**
     * Sent as the ong_seriesId extra when a row is tapped.
     */
    String ong_matchID;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOng_matchID() {
        return ong_matchID;
    }

    public void setOng_matchID(String ong_matchID) {
        this.ong_matchID = ong_matchID;
    }
}
