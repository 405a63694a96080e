/*
 * Adds only a second setter for the tournament id, so TournamentAdapter reads it back through
 * getOng_matchID.
 */
package com.quaralio.allcricketinfo.model;

/**
 * A tournament still to come. Its id is set as setSer_matchID and kept in OnGoingModel's id field.
 */
public class FutureModel extends OnGoingModel {

    public void setSer_matchID(String ser_matchID) {
        this.ong_matchID = ser_matchID;
    }
}
