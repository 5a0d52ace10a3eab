/*
 * Shows the consent dialogs: a first-run privacy agreement, a permission hint, and a settings
 * panel with document links and a revoke option. They share state through SPHelper.
 * KEY_PRIVACY_SHOW is set to true once the user agrees and is checked to skip the agreement, and
 * KEY_PERMISSION_CHECK_TIME stores when the hint was last shown. Refusing consent kills the
 * process. Confirming revocation first clears every stored value, so the agreement appears again
 * on the next launch.
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.czgame.cyzsdbs.R;

import org.cocos2dx.javascript.Framework.Platform;
import org.cocos2dx.javascript.Utils.SPHelper;

public class PrivacyAndPolicyDialog {

	public static void showPrivacyDialog(Context context, View.OnClickListener listener) {
		// The default is false, and only a stored Boolean true skips the dialog. A missing key or
		// a value of another type still shows it.
		Object privacyShow = SPHelper.getValue(context, "KEY_PRIVACY_SHOW", false);
		if (privacyShow != null && privacyShow instanceof Boolean && ((boolean) privacyShow)) {
			return;
		}
		showRealPrivacyDialog(context, listener);
	}

	public static void showPermissionTipDialog(Context context, View.OnClickListener listener, View.OnClickListener cancelListener) {
		// The timestamp is written when the hint appears, before the user chooses anything.
		SPHelper.putValue(context, "KEY_PERMISSION_CHECK_TIME", System.currentTimeMillis());
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		View view = View.inflate(context, R.layout.dialog_permission_tip, null);

		// Each button dismisses the dialog first and then calls its listener. Either listener may
		// be null.
		view.findViewById(R.id.btn_alert_ok).setOnClickListener(v -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(v);
			}
		});

		view.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> {
			dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}


	public static void showNativeSettingDialog(Context context, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		View view = View.inflate(context, R.layout.dialog_native_setting, null);

		view.findViewById(R.id.btn_alert_ok).setOnClickListener(v -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(v);
			}
		});

		// These two buttons open the policy and agreement pages in-app without dismissing, so the
		// settings panel stays open underneath.
		view.findViewById(R.id.btn_setting_1).setOnClickListener(v -> {
			Platform.openInnerUrl("https://cdn.example/H5/game/idiom/privacy_policy_cz_cyzsdbs.html", "隐私政策");
		});
		view.findViewById(R.id.btn_setting_2).setOnClickListener(v -> {
			Platform.openInnerUrl("https://api.example/H5/game/idiom/user_agreement_cz_cyzsdbs.html", "用户协议");
		});
		view.findViewById(R.id.btn_setting_3).setOnClickListener(v -> {
			// Revocation asks for confirmation through showCommonTip, with both a cancel and a
			// confirm button.
			showCommonTip(context, "温馨提示", "　　撤回同意收集个人信息后，为保护您的隐私，APP需要退出软件彻底关闭进程和SDK访问数据。\n" +
				"  然后您可以手动打开APP，下次打开软件会重新弹出隐私权限对话框。\n" +
				" 您确定要撤回吗？", true, "取消", "确定");
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	private static void showCommonTip(Context context, String title, String content, boolean withCancel,
									  String cancelText, String sureText) {

		// When withCancel is false, cancelText is passed as null, which ModalDialog treats as
		// empty and hides the cancel button. Confirming clears all SPHelper values, including
		// KEY_PRIVACY_SHOW, and then kills the process.
		ModalDialog.showDialog(context, title, content, !withCancel ? null : cancelText, sureText, false,
			(dialog, which) -> {
				dialog.dismiss();
			}, (dialog, which) -> {
				dialog.dismiss();
				SPHelper.clearAll(context);
				android.os.Process.killProcess(android.os.Process.myPid());
			});
	}

	private static void showRealPrivacyDialog(Context context, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		View view = View.inflate(context, R.layout.dialog_privacy_policy, null);
		TextView contentView = view.findViewById(R.id.tv_click_content);
		// The span offsets below are character indices into this exact text, so editing the
		// wording means recomputing them.
		SpannableStringBuilder spannDesc = new SpannableStringBuilder("你可阅读《用户协议》和《隐私政策》了解详细信息。提示：在`设置`页面可以随时查阅内，为保护隐私选择不同意后隐私相关功能不能提供使用。");
		ClickableSpan userAgreementSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Platform.openInnerUrl("https://api.example/H5/game/idiom/user_agreement_cz_cyzsdbs.html", "用户协议");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan privacyPolicySpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Platform.openInnerUrl("https://cdn.example/H5/game/idiom/privacy_policy_cz_cyzsdbs.html", "隐私政策");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		// Indices 4 to 10 (end exclusive) cover 《用户协议》, and 11 to 17 cover 《隐私政策》. Counting from 你
		// at 0, 《 falls at 4 and 11, and the matching 》 at 9 and 16.
		spannDesc.setSpan(userAgreementSpan, 4, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannDesc.setSpan(privacyPolicySpan, 11, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		contentView.setText(spannDesc);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		// Cancel leaves the agreement open and stacks a confirmation over it. Its cancel button
		// "不同意并退出" kills the process, and its confirm button "我再想想" only closes the confirmation.
		view.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> {
			ModalDialog.showDialog(context, "温馨提示", "受隐私政策相关内容限制，您需要同意隐私协议内容我们才能继续为宁服务哦！", "不同意并退出", "我再想想", false,
				(dialog1, which) -> {
					dialog1.dismiss();
					android.os.Process.killProcess(android.os.Process.myPid());
				}, (dialog1, which) -> {
					dialog1.dismiss();
				});
		});

		view.findViewById(R.id.btn_alert_ok).setOnClickListener(v -> {
			dialog.dismiss();
			// listener is called without a null check, so it must be non-null. The agreement flag
			// is saved only after the listener returns.
			listener.onClick(v);
			SPHelper.putValue(context, "KEY_PRIVACY_SHOW", true);
		});
		dialog.setContentView(view);
		// With touch-outside and back both disabled, the agreement can only be left through its
		// two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
