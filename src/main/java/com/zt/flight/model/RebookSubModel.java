package com.zt.flight.model;

/** The rebook submission: the same values as the rebook check. */
public class RebookSubModel extends RebookCheckQueryModel {
}
