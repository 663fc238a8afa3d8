/*
 * Opens the screen for picking apps to whitelist: a click on the whitelist page's add button
 * builds an explicit intent for AddWhiteListActivity and starts it from the fragment.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Intent;
import android.view.View;

 class AddAppClickListener implements View.OnClickListener
 {
	  final WhiteAppFragment whiteFragment;
	  AddAppClickListener(WhiteAppFragment fragment)
	  {
		   this.whiteFragment = fragment;
	  }

	  @Override
	  public void onClick(View v) 
	  {
		  Intent addIntent = new Intent(whiteFragment.getActivity(), AddWhiteListActivity.class);
		  whiteFragment.startActivity(addIntent); 
	   }
 }
