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

/**
 * About screen with a titled action bar, three linked contact lines and a return button.
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	
	
	private void d() {
		ActionBar localActionBar = ((ActionBar) findViewById(R.id.about_title));
		localActionBar.setTitle(getResources().getString(R.string.about_software1));
		localActionBar.setTitleColor(getResources().getColor(R.color.text_red));
	}
	
    /**
     * Linkify flag 1 is WEB_URLS and 2 is EMAIL_ADDRESSES. Each line also gets this activity as
     * click listener, so onClick opens the target itself.
     */
    private void e() {
		TextView localTextView1;
		TextView localTextView2;
		TextView localTextView3;
		localTextView1 = ((TextView) findViewById(R.id.summer_text_list1));
		localTextView2 = ((TextView) findViewById(R.id.summer_text_list2));
		localTextView3 = ((TextView) findViewById(R.id.summer_text_list3));
		SpannableString localSpannableString = new SpannableString(
				"www.vendor.example");
		Linkify.addLinks(localSpannableString, 1);
		localTextView1.setText(localSpannableString);
		localTextView1.setOnClickListener(this);
		localSpannableString = new SpannableString("support@vendor.example");
		Linkify.addLinks(localSpannableString, 2);
		localTextView2.setText(localSpannableString);
		localTextView2.setOnClickListener(this);
		localSpannableString = new SpannableString("feedback@vendor.example");
		Linkify.addLinks(localSpannableString, 2);
		localTextView3.setText(localSpannableString);
		localTextView3.setOnClickListener(this);
		

	}

	private void f() {
		findViewById(R.id.button_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Return finishes with result code 0, which is RESULT_CANCELED.
		if ((view != null) && (R.id.button_return == view.getId())) {
			   Intent intent = new Intent();
			   setResult(0, intent);
			   finish();
		} else {
			  if(R.id.summer_text_list1 == view.getId()){
				  Intent intent =new Intent();
				  intent.setAction("android.intent.action.VIEW");
				  Uri content = Uri.parse("http://" + ((TextView) view).getText());
				  intent.setData(content);
				  startActivity(intent);
			  }else if(R.id.summer_text_list2 == view.getId()){
				  Intent intent = new Intent("android.intent.action.SENDTO");
			      // The second and third lines are sent as "mailto:" plus the shown address.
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

		// d, e and f each call findViewById, so they must run after setContentView.
		d();
		e();
		f();
		PowerManageApp.getInstance().addActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	      ActivityStatsReporter.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	      ActivityStatsReporter.onResume(this);
	}
}
