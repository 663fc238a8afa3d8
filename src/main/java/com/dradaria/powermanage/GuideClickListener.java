/*
 * Click handler that marks the guide as shown and then moves on to the main screen through the
 * guide activity.
 */
package com.dradaria.powermanage;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setGuideShown();
		activity.goToMain();

	}
}
