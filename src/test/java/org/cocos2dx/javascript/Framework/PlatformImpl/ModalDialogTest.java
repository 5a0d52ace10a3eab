/*
 * Checks under Robolectric that ModalDialog.showDialog shows a dialog with its title, content and
 * two button texts, and that it ties each button to its own listener. It also checks that empty
 * title and cancel texts hide their views. Each test gets a fresh, set-up Activity to host the
 * dialog and reads views back by their layout ids.
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.czgame.cyzsdbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModalDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Casts to TextView, so this works only for ids whose view is a TextView.
	 */
	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void showsItsTextsAndEachButtonCallsItsOwnListener() {
		List<Object> calls = new ArrayList<>();
		AlertDialog dialog = ModalDialog.showDialog(activity, "标题", "内容", "取消", "好的", false,
			(d, which) -> calls.addAll(Arrays.asList("cancel", d, which)), (d, which) -> calls.addAll(Arrays.asList("sure", d, which)));

		assertEquals(true, dialog.isShowing());
		// Window width is in pixels, so the hdpi qualifier fixes the density at 1.5 for the
		// expected 435 to hold.
		assertEquals(435, dialog.getWindow().getAttributes().width);
		assertEquals("标题", text(dialog, R.id.tv_alert_title));
		assertEquals("内容", text(dialog, R.id.tv_alert_content));
		assertEquals("取消", text(dialog, R.id.btn_alert_cancel));
		assertEquals("好的", text(dialog, R.id.btn_alert_ok));
		// Cancel is clicked first, so its triple must come before the sure triple. Each triple is
		// the tag, the dialog handed back and the which code.
		dialog.findViewById(R.id.btn_alert_cancel).performClick();
		dialog.findViewById(R.id.btn_alert_ok).performClick();
		assertEquals(Arrays.asList("cancel", dialog, AlertDialog.BUTTON_NEGATIVE, "sure", dialog, AlertDialog.BUTTON_POSITIVE), calls);
	}

	@Test
	public void emptyTextsHideTitleAndCancelAndDefaultTheSureText() {
		// Both listeners are null here, so showing must not depend on them.
		AlertDialog dialog = ModalDialog.showDialog(activity, "", "内容", "", "", false, null, null);

		assertEquals(View.GONE, dialog.findViewById(R.id.tv_alert_title).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_alert_cancel).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.v_alert_line).getVisibility());
		assertEquals("确定", text(dialog, R.id.btn_alert_ok));
	}
}
