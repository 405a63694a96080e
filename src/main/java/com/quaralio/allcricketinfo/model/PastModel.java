package com.quaralio.allcricketinfo.model;

/**
 * A completed tournament's row, with the same members as OnGoingModel.
 */
public class PastModel extends OnGoingModel {
}
