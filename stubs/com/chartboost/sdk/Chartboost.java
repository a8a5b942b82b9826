package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost ad service: no ads are fetched. Caching a location marks it cached
 * at once; showing a cached one plays it through to the end and uncaches it.
 */
public class Chartboost {
    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "started with " + appId + " / " + appSignature);
        cached.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    /**
     * Caches at once and reports it synchronously, unlike Chartboost, which downloads the ad over
     * the network and calls back later.
     */
    public static void cacheRewardedVideo(String location) {
        cached.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.remove(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (delegate.shouldDisplayRewardedVideo(location)) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        }
    }
}
