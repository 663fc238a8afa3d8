/*
 * Shows a result message as a toast through UserFeedbackActivity's static mContext, then finishes
 * the activity held by the owning FeedbackResultTask.
 */
package com.dradaria.powermanage.maininfo;

import com.dradaria.powermanage.root.ToastUtil;

class FeedbackResultRunnable
  implements Runnable
{
  final FeedbackResultTask task;
  final String message;

  FeedbackResultRunnable(FeedbackResultTask task, String message)
  {
    this.task = task;
    this.message = message;
  }

  public void run()
  {
    ToastUtil.showToast(UserFeedbackActivity.mContext, this.message);
    this.task.activity.finish();
  }
}
