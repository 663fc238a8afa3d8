/*
 * Shows text in a short toast built from the R.layout.toast view, with the text drawn in white.
 * new Toast needs a thread with a Looper, so this is normally called from the main thread.
 */
package com.dradaria.powermanage.root;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaria.powermanage.R;

public class ToastUtil {
	public static void showToast(Context ctx, String text) {
		LayoutInflater li = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = li.inflate(R.layout.toast, null);

		TextView mToastText = (TextView) toastView.findViewById(R.id.textView_toast);
		mToastText.setText(text);
		mToastText.setTextColor(Color.WHITE);

		Toast toast = new Toast(ctx);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
