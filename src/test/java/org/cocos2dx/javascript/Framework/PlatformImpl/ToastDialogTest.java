/*
 * Checks a ToastDialog built by its Builder: the title text, which icon or asset image fills its
 * image view, whether its window takes focus, and that it dismisses itself after the set duration
 * on the main looper's clock.
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.czgame.cyzsdbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToastDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static ImageView image(ToastDialog toast) {
		return toast.findViewById(R.id.toast_image);
	}

	private static int iconId(ToastDialog toast) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so icons are
		// compared by resource id.
		return shadowOf(image(toast).getDrawable()).getCreatedFromResId();
	}

	private static int notFocusable(ToastDialog toast) {
		// Keeps only the not-focusable bit, so the result is either that flag or 0.
		return toast.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	}

	@Test
	public void showsTitleAndIconWithoutFocusThenDismissesItselfAfterItsDuration() {
		long created = SystemClock.uptimeMillis();
		ToastDialog toast = new ToastDialog.Builder(activity).setTitle("已完成").setDuration(1000).create();
		toast.show();

		assertEquals("已完成", ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
		// No icon was set here, and the image is ic_success.
		assertEquals(R.drawable.ic_success, iconId(toast));
		assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, notFocusable(toast));
		// The timer starts in create(), and show() moves the clock on.
		ShadowLooper.idleMainLooper(created + 999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		// One millisecond short of the duration the toast is still up; the next millisecond
		// dismisses it.
		assertTrue(toast.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertFalse(toast.isShowing());
	}

	@Test
	public void iconRulesAndAnAssetImageWinning() {
		assertEquals(R.drawable.dialog_loading, iconId(new ToastDialog.Builder(activity).setIcon("loading").create()));
		// Calling setIcon("spinner") after "loading" still yields the loading drawable.
		assertEquals(R.drawable.dialog_loading, iconId(new ToastDialog.Builder(activity).setIcon("loading").setIcon("spinner").create()));
		assertEquals(View.GONE, image(new ToastDialog.Builder(activity).setIcon("none").create()).getVisibility());

		// An image set with setImage overrides the none icon and is shown; 3 is the pixel width of
		// the decoded toast.png asset.
		ImageView asset = image(new ToastDialog.Builder(activity).setIcon("none").setImage("toast.png").create());
		assertEquals(View.VISIBLE, asset.getVisibility());
		assertEquals(3, ((BitmapDrawable) asset.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withMaskItTakesFocus() {
		// With a mask the not-focusable bit is cleared, so the toast's window takes focus.
		assertEquals(0, notFocusable(new ToastDialog.Builder(activity).setMask(true).create()));
	}
}
