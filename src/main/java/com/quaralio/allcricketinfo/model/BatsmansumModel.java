/*
 * Plain holder of a batsman's figures as text; BatsmansumAdapter puts each getter's value straight
 * into a TextView, so no field is parsed or checked here.
 */
package com.quaralio.allcricketinfo.model;

/**
 * One batsman's line of a scorecard. descout, how the batsman is out, is null on the live board.
 */
public class BatsmansumModel {
    String batsman;
    String runs;
    String balls;
    String fours;
    String six;
    /**
     * Any non-null value, even an empty one, makes BatsmansumAdapter show the dismissal line; only
     * null hides it.
     */
    String descout;

    public String getBatsman() {
        return batsman;
    }

    public void setBatsman(String batsman) {
        this.batsman = batsman;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public String getDescout() {
        return descout;
    }

    public void setDescout(String descout) {
        this.descout = descout;
    }
}
