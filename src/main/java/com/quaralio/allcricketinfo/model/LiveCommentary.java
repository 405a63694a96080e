/*
 * Wraps one commentary string behind a getter and setter, with no checks.
 */
package com.quaralio.allcricketinfo.model;

public class LiveCommentary {
    String commentary;

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }
}
