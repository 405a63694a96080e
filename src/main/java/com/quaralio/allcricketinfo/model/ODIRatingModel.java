/*
 * Holds one row of text fields (country, rank, points and rating) plus an int icon, each behind a
 * getter and setter that store values without checks.
 */
package com.quaralio.allcricketinfo.model;

public class ODIRatingModel {
    String odiCountry;
    String odiRank;
    String odiPoints;
    String odiRating;
    /**
     * Stays 0 until set. Rank and points are text, so ordering them by number needs parsing first.
     */
    int oditeamicon;

    public int getOditeamicon() {
        return oditeamicon;
    }

    public void setOditeamicon(int oditeamicon) {
        this.oditeamicon = oditeamicon;
    }

    public String getOdiCountry() {
        return odiCountry;
    }

    public void setOdiCountry(String odiCountry) {
        this.odiCountry = odiCountry;
    }

    public String getOdiRank() {
        return odiRank;
    }

    public void setOdiRank(String odiRank) {
        this.odiRank = odiRank;
    }

    public String getOdiPoints() {
        return odiPoints;
    }

    public void setOdiPoints(String odiPoints) {
        this.odiPoints = odiPoints;
    }

    public String getOdiRating() {
        return odiRating;
    }

    public void setOdiRating(String odiRating) {
        this.odiRating = odiRating;
    }
}
