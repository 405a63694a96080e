/*
 * Holds one wktdetails string behind a plain getter and setter, with no checks.
 */
package com.quaralio.allcricketinfo.model;

public class FallWcktModel {
    String wktdetails;

    public String getWktdetails() {
        return wktdetails;
    }

    public void setWktdetails(String wktdetails) {
        this.wktdetails = wktdetails;
    }
}
