/*
 * Plain holder of one Test table row, read by TestRatingAdapter and passed to bindRating in the
 * order rank, icon, country, points and rating.
 */
package com.quaralio.allcricketinfo.model;

/**
 * One team's Test rating row. As in ODIRatingModel, rank, points and rating are text.
 */
public class TestRatingModel {
    String rank;
    String country;
    String points;
    String rating;
    /**
     * A drawable resource id shown with setImageResource, not a URL like the tournament logos.
     */
    int testteamicon;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getTestteamicon() {
        return testteamicon;
    }

    public void setTestteamicon(int testteamicon) {
        this.testteamicon = testteamicon;
    }
}
