/*
 * Shows the about screen. onCreate loads the layout, then fills the title bar, sets up three link
 * lines (one web address and two email addresses) and wires the return button. This activity is
 * the single click listener for all four views. onClick tells them apart by view id: it finishes
 * on return, and otherwise builds a VIEW or SENDTO intent from the text the tapped view shows.
 * Pause and resume are passed on to ActivityStatsReporter after the framework calls.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.widget.ActionBar;

public class AboutActivity extends Activity implements View.OnClickListener {
	
	
	/**
	 * Reads the ActionBar from the inflated layout, so it only works after setContentView; the
	 * title text and red colour both come from resources.
	 */
	private void initTitle() {
		ActionBar actionBar = ((ActionBar) findViewById(R.id.about_title));
		actionBar.setTitle(getResources().getString(R.string.about_software1));
		actionBar.setTitleColor(getResources().getColor(R.color.text_red));
	}
	
    /**
     * Each line also gets this activity as click listener, so onClick opens the target itself.
     */
    private void initLinks() {
		TextView siteText;
		TextView supportText;
		TextView feedbackText;
		siteText = ((TextView) findViewById(R.id.summer_text_list1));
		supportText = ((TextView) findViewById(R.id.summer_text_list2));
		feedbackText = ((TextView) findViewById(R.id.summer_text_list3));
		// Linkify only adds link spans to the text, and no movement method is set on these views,
		// so a tap goes to this activity's onClick.
		SpannableString link = new SpannableString(
				"www.vendor.example");
		Linkify.addLinks(link, Linkify.WEB_URLS);
		siteText.setText(link);
		siteText.setOnClickListener(this);
		// Reassigning link does not touch the object already handed to siteText; each TextView
		// keeps the span it was given.
		link = new SpannableString("support@vendor.example");
		Linkify.addLinks(link, Linkify.EMAIL_ADDRESSES);
		supportText.setText(link);
		supportText.setOnClickListener(this);
		link = new SpannableString("feedback@vendor.example");
		Linkify.addLinks(link, Linkify.EMAIL_ADDRESSES);
		feedbackText.setText(link);
		feedbackText.setOnClickListener(this);
		

	}

	private void initReturnButton() {
		findViewById(R.id.button_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Return finishes with RESULT_CANCELED.
		if ((view != null) && (R.id.button_return == view.getId())) {
			   Intent intent = new Intent();
			   setResult(RESULT_CANCELED, intent);
			   finish();
		} else {
			  if(R.id.summer_text_list1 == view.getId()){
				  Intent intent =new Intent();
				  intent.setAction("android.intent.action.VIEW");
				  Uri content = Uri.parse("http://" + ((TextView) view).getText());
				  intent.setData(content);
				  startActivity(intent);
			  }else if(R.id.summer_text_list2 == view.getId()){
				  // SENDTO with a mailto: URI asks for an email composer addressed to the shown
				  // text; list2 and list3 differ only in which view's address they read.
				  Intent intent = new Intent("android.intent.action.SENDTO");
			      Uri content = Uri.parse("mailto:" + ((TextView) view).getText());
			      intent.setData(content);
			      startActivity(intent);
			  }else if(R.id.summer_text_list3 == view.getId()){
				  Intent intent = new Intent("android.intent.action.SENDTO");
				  Uri content = Uri.parse("mailto:" + ((TextView) view).getText());
				  intent.setData(content);
				  startActivity(intent);
			  }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);

		// Each of these calls findViewById, so they must run after setContentView.
		initTitle();
		initLinks();
		initReturnButton();
		PowerManageApp.getInstance().addActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	      // Each pause is reported right after the framework call, and onResume mirrors this, so
	      // the reporter receives matching resume and pause calls.
	      ActivityStatsReporter.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	      ActivityStatsReporter.onResume(this);
	}
}
