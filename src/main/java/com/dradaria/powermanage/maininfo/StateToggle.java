/*
 * Base for an on/off control whose changes complete asynchronously. refresh asks for the opposite
 * of the current state and calls the subclass's applyState, setting switching so that later taps
 * only record a target and set pendingUpdate. The subclass reports back through setStateCode, and
 * when switching ends with a pending request whose target differs from the last known state,
 * applyState runs again.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class StateToggle {

    private Boolean lastState = null;

    private Boolean targetState = null;

    private boolean pendingUpdate = false;

    protected boolean switching = false;

    public abstract int getOffIcon();

    public abstract int getOnIcon();

    public abstract ImageView getIconView();

    protected abstract void applyState(Context context, boolean desiredState);

    public abstract int readState(Context context);

    /**
     * Example: with GPS on, a tap requests off and starts switching. A second tap sees -1 and,
     * since the target was off, now targets on with pendingUpdate set. When setStateCode(0)
     * settles on off, the target differs, so applyState(true) runs.
     */
    public void refresh(Context context) {
        int state = getStateCode(context);
        boolean desiredState;
        switch (state) {
        case 0:
            desiredState = true;
            break;
        case 1:
            desiredState = false;
            break;
        case -1:
            // While switching, this flips the previous target, defaulting to off when none was
            // set.
            desiredState = (targetState == null || targetState) ? false : true;
            break;
        default:
            desiredState = false;
            break;
        }
        targetState = desiredState;
        if (switching == true) {
            pendingUpdate = true;
        } else {
            switching = true;
            applyState(context, desiredState);
        }
    }

    public void updateIcon(Context context) {
        switch (getStateCode(context)) {
        case 0:
            getIconView().setVisibility(View.VISIBLE);
            getIconView().setImageResource(getOffIcon());
            getIconView().setEnabled(isClickable());
            break;
        case 1:
            getIconView().setVisibility(View.VISIBLE);
            getIconView().setImageResource(getOnIcon());
            getIconView().setEnabled(isClickable());
            break;
        // The icon keeps its old image unless a subclass supplies a fallback.
        case -1:
            getIconView().setEnabled(false);
            if (getFallbackIcon() != -1) {
                getIconView().setVisibility(View.VISIBLE);
                getIconView().setImageResource(getFallbackIcon());
            }
            break;
        }
    }

    // -1: unknown or switching, 0: off, 1: on
    public final int getStateCode(Context context) {
        int state = -1;
        if (!switching) {
            switch (readState(context)) {
            case 0:
                state = 0;
                break;
            case 1:
                state = 1;
                break;
            }
        }
        return state;
    }

    public int getFallbackIcon() {
        return -1;
    }

    public boolean isClickable() {
        return true;
    }

    // 0/1: settled off/on, 2/3: still switching, last known off/on
    public final void setStateCode(Context context, int state) {
        boolean wasSwitching = this.switching;
        // Codes outside 0 to 3 leave switching and lastState as they were.
        switch (state) {
        case 3:
            this.switching = true;
            this.lastState = true;
            break;
        case 2:
            this.switching = true;
            this.lastState = false;
            break;
        case 0:
            this.switching = false;
            this.lastState = false;
            break;
        case 1:
            this.switching = false;
            this.lastState = true;
            break;
        }

        // Only a transition out of switching replays the request, and a null target just clears
        // the pending flag.
        if (wasSwitching && !this.switching && this.pendingUpdate) {
            if (targetState == null || lastState == null
                    || !targetState.equals(lastState)) {
                if (targetState != null) {
                    this.switching = true;
                    applyState(context, targetState);
                }
            }
            this.pendingUpdate = false;
        }
    }
    
   

}
