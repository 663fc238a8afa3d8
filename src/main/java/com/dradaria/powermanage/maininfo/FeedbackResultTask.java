/*
 * Sends the feedback content and contact through NetUtils.sendFeedback, then posts a
 * FeedbackResultRunnable holding a success or failure string to the activity's mHandler, so the
 * message is handled on that handler's thread rather than the one running this task.
 */
package com.dradaria.powermanage.maininfo;

import com.dradaria.powermanage.R;

class FeedbackResultTask implements Runnable {

    final String content;

    final String contact;

    final UserFeedbackActivity activity;

    FeedbackResultTask(UserFeedbackActivity activity, String content,
            String contact) {
        this.activity = activity;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void run() {
        // Only the exact reply "1" counts as success.
        if (NetUtils.sendFeedback(
                UserFeedbackActivity.mContext, content, contact).equals("1")) {
            String userFeedbackSuccess = UserFeedbackActivity.mContext
                    .getString(R.string.user_feedback_success);
            activity.mHandler.post(new  FeedbackResultRunnable(this,userFeedbackSuccess));
        } else {
            String userFeedbackFsiled = UserFeedbackActivity.mContext
                    .getString(R.string.user_feedback_faild);
             activity.mHandler.post(new FeedbackResultRunnable(this,userFeedbackFsiled));
        }
    }
}
