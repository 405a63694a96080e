/*
 * Holds one row of text fields (country, rank, points and rating) plus an int icon, each behind a
 * plain getter and setter with no validation.
 */
package com.quaralio.allcricketinfo.model;

public class T20RatingModel {
    String t20Country;
    int t20teamicon;
    String t20Rank;

    public int getT20teamicon() {
        return t20teamicon;
    }

    public void setT20teamicon(int t20teamicon) {
        this.t20teamicon = t20teamicon;
    }

    public String getT20Rank() {
        return t20Rank;
    }

    public void setT20Rank(String t20Rank) {
        this.t20Rank = t20Rank;
    }

    public String getT20Country() {
        return t20Country;
    }

    public void setT20Country(String t20Country) {
        this.t20Country = t20Country;
    }

    public String getT20Points() {
        return t20Points;
    }

    public void setT20Points(String t20Points) {
        this.t20Points = t20Points;
    }

    public String getT20Rating() {
        return t20Rating;
    }

    public void setT20Rating(String t20Rating) {
        this.t20Rating = t20Rating;
    }

    /**
     * These are declared after the accessors that use them, which Java allows, and both start as
     * null until their setters run.
     */
    String t20Points;
    String t20Rating;
}
