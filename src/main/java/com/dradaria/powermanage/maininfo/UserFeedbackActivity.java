/*
 * Collects a feedback description and an optional email, checks them, and hands valid input to a
 * FeedbackResultTask on a new thread. Send runs submitFeedback, and cancel finishes the activity.
 * With no network, a dialog is shown instead, and its button goes through
 * FeedbackDialogClickListener. mContext is set in onCreate and used by the toasts here and by
 * FeedbackResultRunnable.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.ToastUtil;
import com.stats.agent.ActivityStatsReporter;

public class UserFeedbackActivity extends Activity
  implements View.OnClickListener
{
  static Context mContext;
  private EditText descriptionEdit;
  private Button sendButton;
  private Button cancelButton;
  private EditText emailEdit;
  Handler mHandler = new Handler();

  private void showNetworkDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.feedback_prompt);
    builder.setMessage(R.string.enable_network);
    builder.setPositiveButton(R.string.feedback_setting, new FeedbackDialogClickListener(this));
    builder.create().show();
  }

  public void submitFeedback()
  {
    // The network check comes first, so empty input with no network shows the dialog rather than
    // the no-content toast.
    if (!NetUtils.isNetworkAvailable(this)) {
      showNetworkDialog();
      return;
    }
    String description = this.descriptionEdit.getText().toString().trim();
    String email = this.emailEdit.getText().toString().trim();
    // The text is already trimmed, so a blank description is empty here; it shows the no-content
    // toast and nothing is sent.
    if ((description == null) || (description.matches("\\s*"))) {
      ToastUtil.showToast(mContext, mContext.getString(R.string.feedback_no_content));
      return;
    }
    // Email is optional: an empty one sends at once, and a nonempty one must match the pattern
    // below.
    if ((email == null) || (email.equals(""))) {
      new Thread(new FeedbackResultTask(this, description, email)).start();
      return;
    }
    // The pattern takes word characters with optional dot or hyphen parts, an @, domain labels,
    // and a final dot followed by letters only.
    if (email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*?\\.[a-zA-Z]+\\s*$")) {
      new Thread(new FeedbackResultTask(this, description, email)).start();
      return;
    }
    // Any other nonempty email shows the format-error toast and sends nothing.
    ToastUtil.showToast(mContext, mContext.getString(R.string.user_feedback_email_not_right));
  }

  public void onClick(View view)
  {
    // Other view ids fall through with no action.
    switch (view.getId()) {
    case R.id.send:
    	submitFeedback();
      break;
    case R.id.cancel:
      finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mContext = this;
    // It must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.user_feedback_activity);
    this.descriptionEdit = ((EditText)findViewById(R.id.editDescripter));
    this.emailEdit = ((EditText)findViewById(R.id.editEmail));
    this.sendButton = ((Button)findViewById(R.id.send));
    this.cancelButton = ((Button)findViewById(R.id.cancel));
    this.sendButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  protected void onPause()
  {
    super.onPause();
    // Pause and resume are both reported to ActivityStatsReporter, keeping the pair together.
    ActivityStatsReporter.onPause(this);
  }

  protected void onResume()
  {
    super.onResume();
    ActivityStatsReporter.onResume(this);
  }
}
