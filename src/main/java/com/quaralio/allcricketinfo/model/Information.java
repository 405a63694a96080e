package com.quaralio.allcricketinfo.model;

/**
 * One row of the live match list. It carries the same fields as CmmingMatchesModel.
 */
public class Information extends CmmingMatchesModel {
}
