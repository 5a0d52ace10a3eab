/*
 * Builds and shows a modal AlertDialog from a custom layout with an optional title, a message and
 * one or two buttons, and returns it to the caller. Each button calls the matching DialogInterface
 * listener with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE. The buttons don't dismiss the
 * dialog themselves, so the listeners must call dismiss().
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.czgame.cyzsdbs.R;

import org.cocos2dx.javascript.Utils.DensityUtils;

public class ModalDialog {

	public synchronized static AlertDialog showDialog(Context context, String title,
		String content, String cancelText, String sureText, boolean cancelAble,
		DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener sureListener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(cancelAble);
		dialog.setCancelable(false);

		View view = View.inflate(context, R.layout.dialog_modal, null);
		TextView tvTitle = view.findViewById(R.id.tv_alert_title);
		TextView tvContent = view.findViewById(R.id.tv_alert_content);
		Button btnCancel = view.findViewById(R.id.btn_alert_cancel);
		Button btnOk = view.findViewById(R.id.btn_alert_ok);
		View line = view.findViewById(R.id.v_alert_line);

		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
		// An empty or null cancelText hides both the cancel button and its divider, which leaves a
		// single-button dialog.
		if (TextUtils.isEmpty(cancelText)) {
			btnCancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			btnCancel.setText(cancelText);
		}
		// If sureText is empty or null, the confirm button shows the default label "确定".
		btnOk.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no null check here, so a visible cancel button needs a non-null
				// cancelListener.
				cancelListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
			}
		});
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// show() runs before setLayout and setContentView. The width of 290dp (converted to pixels
		// by DensityUtils) and the inflated view therefore replace what the AlertDialog sets up
		// when it is first shown.
		dialog.show();
		dialog.getWindow().setLayout(DensityUtils.dip2px(context, 290), WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view);

		return dialog;
	}

}
