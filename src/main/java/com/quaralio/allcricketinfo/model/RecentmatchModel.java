package com.quaralio.allcricketinfo.model;

/**
 * One row of the recent and series match lists. It carries the same fields as CmmingMatchesModel.
 */
public class RecentmatchModel extends CmmingMatchesModel {
}
