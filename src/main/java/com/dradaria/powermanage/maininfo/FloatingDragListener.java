/*
 * Lets the user drag the floating window by moving it with the finger. ACTION_DOWN records where
 * inside the view the touch landed, and each ACTION_MOVE places the window so that point stays
 * under the finger.
 */
package com.dradaria.powermanage.maininfo;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class FloatingDragListener implements View.OnTouchListener {
    final FloatingService service;
    float[] lastTouchPoint;

    FloatingDragListener(FloatingService service) {
        this.service = service;
        this.lastTouchPoint = new float[]{0.0f, 0.0f};
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
    	// Gravity is pinned to LEFT|TOP on every event so the x/y passed to setPosition are
    	// measured from the screen's top-left corner.
    	this.service.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    	switch (motionEvent.getAction()) {
    	// touch down
    	case MotionEvent.ACTION_DOWN:
    		// getX/getY are relative to the view. This offset keeps the window from jumping so its
    		// corner sits under the finger.
    		this.lastTouchPoint[0] = motionEvent.getX();
    		this.lastTouchPoint[1] = motionEvent.getY();
    		break;
    		// touch move
    	case MotionEvent.ACTION_MOVE:
    		// Screen coordinates minus the stored offset give the window's top-left. For example,
    		// with a touch at (20,10) in the view and the finger at raw (300,400), the window
    		// moves to (280,390).
    		this.service.setPosition(
    				(int) (motionEvent.getRawX() - this.lastTouchPoint[0]), 
    				(int) (motionEvent.getRawY() - this.lastTouchPoint[1]) 
    				); 
    		break;
    	}
    	// Returning true consumes ACTION_DOWN, which is what keeps the following ACTION_MOVE
    	// events coming to this listener.
    	return true;
    }

}
