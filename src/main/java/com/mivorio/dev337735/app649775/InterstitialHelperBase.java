/*
 * Base for interstitial ad helpers. Subclasses report load state and timing, and show(Runnable)
 * decides when the caller's action runs relative to the ad. getState() selects the moment:
 * immediately, after showing, or later from onResumed or onPaused. runPendingAction nulls the
 * action after one run, so each action passed to show runs at most once. Static fields hold state
 * shared with the audio broadcast receiver, and the next event threshold is stored in shared
 * preferences.
 */
package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {
    static Context appContext;

    static AudioServiceReceiver audioReceiver;

    private Runnable pendingAction;

    static AudioItem pendingItem;

    static android.support.v4.content.LocalBroadcastManager broadcastManager;

    static boolean awaitingItem;

    boolean enabled = true;

    /**
     * nextInt(3) yields 0 to 2, so a delta of 1 gives a saved count of 3.
     */
    static int nextEventCount(Context context) {
        Random rnd = new Random();

        // Between 2 and 4 events until the next interstitial
        final int eventDelta = rnd.nextInt(3);
        final int eventCount = eventDelta + 2;

        InterstitialHelperBase.saveEventCount(context, eventCount);

        return eventCount;
    }

    static void saveEventCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.mivorio.dev337735.app649775.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", count);
        // apply() writes asynchronously and does not block the caller.
        editor.apply();
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            // Cleared after running, so a later trigger cannot repeat the action.
            this.pendingAction = null;
        }
    }

    protected abstract boolean isLoaded();

    protected abstract boolean canShow(Activity activity);

    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        final int state = getState();

        // With IMMEDIATE the action runs before any showing attempt. The second check then finds
        // nothing left to run, but AdManager.refresh() can still be called again.
        if (state == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdManager.refresh();
        }

        boolean status = canShowNow();

        // Runs the action when the ad cannot be shown or the timing is AFTER_SHOW. The returned
        // value is canShowNow's answer.
        if ((status == false) || (getState() == ActionTiming.AFTER_SHOW)) {
            runPendingAction();
            AdManager.refresh();
        }

        return status;
    }

    protected abstract int getState();

    protected abstract boolean hasAd();

    protected abstract boolean canShowNow();

    protected abstract void loadAd();

    protected void onHidden() {
    }

    protected final void onResumed() {
        int state = getState();
        // ON_PAUSE states also run here, so an action onPaused did not already consume is not
        // lost.
        if ((state == ActionTiming.ON_RESUME) || (state == ActionTiming.ON_PAUSE)) {
            runPendingAction();
        }

        AdManager.refresh();
    }

    protected final void onPaused() {
        int state = getState();

        if (state == ActionTiming.ON_PAUSE) {
            runPendingAction();
        }

        AdManager.refresh();
    }

    /**
     * When the broadcast's status is Paused and awaitingItem is set, stores the parcelable extra
     * in pendingItem and clears the flag, so only the first such broadcast is kept.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action) == true) {
                    String status = intent.getStringExtra("");
                    switch (AudioPlayback.State.valueOf(status)) {
                        case Paused:
                            if (InterstitialHelperBase.awaitingItem) {
                                InterstitialHelperBase.pendingItem = (AudioItem) intent.getParcelableExtra("");
                                InterstitialHelperBase.awaitingItem = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
