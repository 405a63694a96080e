/*
 * Plain holder of a bowler's figures as text, read by BowlersumAdapter, which shows each value
 * unchanged. Nothing here parses, checks or computes the values, so the economy figure is stored
 * as given rather than derived from runs and overs.
 */
package com.quaralio.allcricketinfo.model;

/**
 * One bowler's line of a scorecard.
 */
public class BowlersumModel {
    String bowlername;
    String overs;
    String maidenover;
    String runs;
    String wickets;
    String eco;

    public String getBowlername() {
        return bowlername;
    }

    public void setBowlername(String bowlername) {
        this.bowlername = bowlername;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidenover() {
        return maidenover;
    }

    public void setMaidenover(String maidenover) {
        this.maidenover = maidenover;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getEco() {
        return eco;
    }

    public void setEco(String eco) {
        this.eco = eco;
    }
}
