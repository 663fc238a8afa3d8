/*
 * Runs one cleanup pass off the UI thread for PowerMainInfoActivity: doInBackground counts
 * killable background apps and reads the brightness mode and screen-off timeout, then kills the
 * apps, turns on automatic brightness and caps the timeout at 30000 ms where each is needed. While
 * there is work, it animates the activity's batteryProgress from 1 to 100 through publishProgress
 * and onProgressUpdate. The background pass records what it did in actionFlags, clearedCount,
 * resultCode and noNeedToClear, and onPostExecute reads them on the UI thread to refresh the
 * matching rows and pick one toast.
 */
package com.dradaria.powermanage.maininfo;

import android.os.AsyncTask;
import android.provider.Settings;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.ToastUtil;
import com.dradaria.powermanage.widget.CircleProgress;

class ClearMemoryTask extends AsyncTask<Void, Integer, String> {

    /**
     * Bit set of changes made: 1 apps killed, 2 brightness switched to automatic, 4 timeout
     * shortened. For example, manual brightness with a 60000 ms timeout and no killable apps gives
     * 2 + 4 = 6.
     */
    private int actionFlags = 0;

    /**
     * Apps actually removed, measured as the killable count before killing minus the count after,
     * not the number asked to be killed.
     */
    private int clearedCount;

    /**
     * Selects the toast, 1 to 7, from three facts: any app cleared, brightness was manual, timeout
     * was over 30000 ms. It stays 0 when noNeedToClear is set instead.
     */
    private int resultCode = 0;

    private boolean noNeedToClear = false;

    final PowerMainInfoActivity activity;

    ClearMemoryTask(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Called through onProgressUpdate on the UI thread, and only the first published value is used
     * as the ring's percent.
     */
    protected void updateProgress(Integer... values) {
        activity.batteryProgress.setPercent(values[0]);
    }

    protected String runClean(Void... params) {

        boolean autoBrightness = activity.isAutoBrightness(PowerMainInfoActivity.mContext);
        long timeout = activity.getScreenOffTimeout();
        int numKillable = BackgroundAppUtils.countKillableApps(PowerMainInfoActivity.mContext);

        // The animation plays only when at least one of the three changes applies, and with
        // ten-millisecond steps it takes about one second before any change is made.
        if (!autoBrightness || numKillable > 0 || timeout > 30000l) {
            noNeedToClear = false;
            // 被中断时重试当前进度
            for (int i = 1; i <= 100; ) {
                try {
                    Thread.sleep(10);
                    this.publishProgress(i);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            noNeedToClear = true;
        }

        if (numKillable > 0) {
            BackgroundAppUtils.killBackgroundApps(PowerMainInfoActivity.mContext);
            actionFlags += 1;
        }

        if (!autoBrightness) {
            Settings.System.putInt(activity.contentResolver, "screen_brightness_mode",
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            actionFlags += 2;
        }

        if (timeout > 30000l) {
            Settings.System.putLong(activity.contentResolver, "screen_off_timeout",
                    30000L);
            actionFlags += 4;
        }

        // Recounting after the kill means apps that are still killable are not counted; if none
        // were removed, the toast falls back to the settings messages.
        clearedCount = numKillable
                - BackgroundAppUtils.countKillableApps(PowerMainInfoActivity.mContext);
        if (clearedCount > 0) {
            if (!autoBrightness) {
                if (timeout > 30000l) {
                    resultCode = 1;
                } else {
                    resultCode = 2;
                }
            } else {
                if (timeout > 30000l) {
                    resultCode = 3;
                } else {
                    resultCode = 4;
                }
            }
        } else {
            if (!autoBrightness) {
                if (timeout > 30000l) {
                    resultCode = 5;
                } else {
                    resultCode = 6;
                }
            } else {
                if (timeout > 30000l) {
                    resultCode = 7;
                } else {
                    // Reached when nothing was removed, brightness was already automatic and the
                    // timeout was at most 30000 ms. This includes the case where killing was
                    // attempted but the recount shows none removed, and the no-need toast then
                    // also skips the row refreshes.
                    noNeedToClear = true;
                }
            }
        }

        return null;
    }

    @Override
    protected String doInBackground(Void... params) {
        return runClean(params);
    }

    protected void showResult(String result) {
        // Runs on the UI thread from onPostExecute. The progress goes back to the battery level.
        activity.batteryProgress.setState(CircleProgress.STATE_NORMAL);
        activity.batteryProgress.setPercent(activity.batteryPercent);
        if (noNeedToClear) {
            ToastUtil
                    .showToast(
                            PowerMainInfoActivity.mContext,
                            activity.getString(R.string.maininfo_noneed_cleared));
        } else {

            // Each actionFlags bit is tested on its own so every changed row is redrawn, whichever
            // toast resultCode selects.
            if ((actionFlags & 1) != 0) {
                activity.refreshClearItem(activity.clearText, activity.clearButton);
            }
            if ((actionFlags & 2) != 0) {
                activity.refreshBrightnessItem(PowerMainInfoActivity.mContext,
                        activity.optimizeBrightnessText, activity.optimizeBrightnessButton);
            }
            if ((actionFlags & 4) != 0) {
                activity.refreshTimeoutItem(activity.optimizeTimeoutText, activity.optimizeButton);
            }

            // Example: two apps removed, manual brightness and a 60000 ms timeout give resultCode
            // 1, a toast starting with "2" followed by the cleared, timeout and brightness strings
            // joined by the nextline string.
            switch (resultCode) {
                case 1:
                    ToastUtil.showToast(
                            PowerMainInfoActivity.mContext,
                            String.valueOf(clearedCount)
                                    + activity.getString(R.string.clear_bg_app)
                                    + activity.getString(R.string.nextline)
                                    + activity.getString(R.string.timeout_setted)
                                    + activity.getString(R.string.nextline)
                                    + activity.getString(R.string.brightness_setted_auto));
                    break;
                case 2:
                    ToastUtil.showToast(
                            PowerMainInfoActivity.mContext,
                            String.valueOf(clearedCount)
                                    + activity.getString(R.string.clear_bg_app)
                                    + activity.getString(R.string.nextline)
                                    + activity.getString(R.string.brightness_setted_auto));
                    break;
                case 3:
                    ToastUtil.showToast(
                            PowerMainInfoActivity.mContext,
                            String.valueOf(clearedCount)
                                    + activity.getString(R.string.clear_bg_app)
                                    + activity.getString(R.string.nextline)
                                    + activity.getString(R.string.timeout_setted));
                    break;
                case 4:
                    ToastUtil.showToast(PowerMainInfoActivity.mContext, String.valueOf(clearedCount)
                            + activity.getString(R.string.clear_bg_app));
                    break;
                case 5:
                    ToastUtil.showToast(
                            PowerMainInfoActivity.mContext,
                            activity.getString(R.string.timeout_setted)
                                    + activity.getString(R.string.nextline)
                                    + activity.getString(R.string.brightness_setted_auto));
                    break;
                case 6:
                    ToastUtil.showToast(
                            PowerMainInfoActivity.mContext,
                            activity.getString(R.string.brightness_setted_auto));
                    break;
                case 7:
                    ToastUtil.showToast(PowerMainInfoActivity.mContext,
                            activity.getString(R.string.timeout_setted));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

}
