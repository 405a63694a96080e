/*
 * Holds one match's display data in plain mutable fields, each with a getter and setter that store
 * and return the value unchanged. Nothing is validated or derived, so text fields that were never
 * set read as null and the two icon fields read as 0. The fields have no access modifier, so
 * classes in the same package can read and write them without going through the accessors.
 */
package com.quaralio.allcricketinfo.model;

public class CmmingMatchesModel {
    String matchDate;

    String matchLocalTime;
    String matchISTTime;
    String matchGMTTime;
    String matchLocation;
    /**
     * These two are the only int fields, holding one value per team rather than text, and each
     * stays 0 until its setter is called.
     */
    int firstteamicon;
    int secondteamicon;
    String tournamentName;
    String tor_type;
    String firstteamname;
    String secondteamname;
    /**
     * The score and overs are kept as raw strings, and nothing here parses them or checks their
     * format.
     */
    String totalscore;
    String overs;
    String result;
    String match;
    /**
     * The id is text, so two ids are equal only when the strings match; for example "07" and "7"
     * differ.
     */
    String matchId;

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getMatchLocalTime() {
        return matchLocalTime;
    }

    public void setMatchLocalTime(String matchLocalTime) {
        this.matchLocalTime = matchLocalTime;
    }

    public String getMatchISTTime() {
        return matchISTTime;
    }

    public void setMatchISTTime(String matchISTTime) {
        this.matchISTTime = matchISTTime;
    }

    public String getMatchGMTTime() {
        return matchGMTTime;
    }

    public void setMatchGMTTime(String matchGMTTime) {
        this.matchGMTTime = matchGMTTime;
    }

    public String getMatchLocation() {
        return matchLocation;
    }

    public void setMatchLocation(String matchLocation) {
        this.matchLocation = matchLocation;
    }



    public int getFirstteamicon() {
        return firstteamicon;
    }

    public void setFirstteamicon(int firstteamicon) {
        this.firstteamicon = firstteamicon;
    }

    public int getSecondteamicon() {
        return secondteamicon;
    }

    public void setSecondteamicon(int secondteamicon) {
        this.secondteamicon = secondteamicon;
    }



    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTor_type() {
        return tor_type;
    }

    public void setTor_type(String tor_type) {
        this.tor_type = tor_type;
    }

    public String getFirstteamname() {
        return firstteamname;
    }

    public void setFirstteamname(String firstteamname) {
        this.firstteamname = firstteamname;
    }

    public String getSecondteamname() {
        return secondteamname;
    }

    public void setSecondteamname(String secondteamname) {
        this.secondteamname = secondteamname;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }


}
