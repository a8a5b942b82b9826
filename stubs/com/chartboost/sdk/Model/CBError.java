package com.chartboost.sdk.Model;

/** Stand-in for Chartboost's errors: the impression error that a failed load reports. */
public class CBError {
    public enum CBImpressionError {
        /**
         * Chartboost's own enum has more values.
         */
        NO_AD_FOUND
    }
}
