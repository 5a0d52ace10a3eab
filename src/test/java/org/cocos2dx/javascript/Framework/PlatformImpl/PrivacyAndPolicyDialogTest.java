/*
 * Drives PrivacyAndPolicyDialog's consent dialog, permission notice and settings page by clicking
 * buttons by id. It then reads what they leave behind: ShadowDialog's latest dialog, the page it
 * loaded, SPHelper's stored keys, and whether the process was killed. Because every check looks at
 * the newest dialog, the order of clicks decides which dialog a check sees.
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.czgame.cyzsdbs.R;

import org.cocos2dx.javascript.Framework.Platform;
import org.cocos2dx.javascript.Utils.SPHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndPolicyDialogTest {

	private static final String AGREEMENT = "https://api.example/H5/game/idiom/user_agreement_cz_cyzsdbs.html";
	private static final String POLICY = "https://cdn.example/H5/game/idiom/privacy_policy_cz_cyzsdbs.html";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Collects each View the tested dialogs pass to their listener, so a size of one means exactly
	 * one call.
	 */
	private final List<View> clicks = new ArrayList<>();

	@Before
	public void initPlatform() {
		// Platform keeps the activity in a static field, so it is set again before each test.
		// assertPageShown expects the shape Platform.openInnerUrl builds: a titled Dialog whose
		// content is one WebView.
		Platform.init(activity);
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static void assertPageShown(String title, String url) {
		assertEquals(title, shadowOf(latest()).getTitle());
		WebView page = (WebView) ((ViewGroup) latest().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
	}

	private static void assertLink(TextView content, String link, String url) {
		Spanned text = (Spanned) content.getText();
		// indexOf takes the first occurrence, and exactly one ClickableSpan must cover just that
		// range. The expected title drops the first and last characters, so 《用户协议》 must open a
		// page titled 用户协议.
		int start = text.toString().indexOf(link);
		ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
		assertEquals(1, spans.length);
		assertEquals(start, text.getSpanStart(spans[0]));
		assertEquals(start + link.length(), text.getSpanEnd(spans[0]));
		spans[0].onClick(content);
		assertPageShown(link.substring(1, link.length() - 1), url);
	}

	@Test
	public void consentLinksOpenTheirPagesAndAcceptingStoresConsent() {
		PrivacyAndPolicyDialog.showPrivacyDialog(activity, clicks::add);
		Dialog consent = latest();
		assertTrue(consent.isShowing());
		TextView content = consent.findViewById(R.id.tv_click_content);
		assertLink(content, "《用户协议》", AGREEMENT);
		assertLink(content, "《隐私政策》", POLICY);

		click(consent, R.id.btn_alert_ok);
		assertFalse(consent.isShowing());
		assertEquals(1, clicks.size());
		// After consent is accepted, a second showPrivacyDialog opens no new dialog, so the latest
		// dialog must be unchanged.
		Dialog shownLast = latest();
		PrivacyAndPolicyDialog.showPrivacyDialog(activity, clicks::add);
		assertSame(shownLast, latest());
	}

	@Test
	public void decliningAsksAgainAndExitsWithNothingStored() {
		PrivacyAndPolicyDialog.showPrivacyDialog(activity, clicks::add);
		Dialog consent = latest();
		// Declining opens a second dialog on top of the consent one. Its ok button backs out and
		// leaves the consent dialog showing.
		click(consent, R.id.btn_alert_cancel);
		click(latest(), R.id.btn_alert_ok); // 我再想想
		assertFalse(latest().isShowing());
		assertTrue(consent.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		click(consent, R.id.btn_alert_cancel);
		click(latest(), R.id.btn_alert_cancel); // 不同意并退出
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// getValue returns its null default only when the key is absent, so declining must store
		// no consent.
		assertNull(SPHelper.getValue(activity, "KEY_PRIVACY_SHOW", null));
		assertTrue(clicks.isEmpty());
	}

	@Test
	public void permissionNoticeStoresItsCheckTimeAndEachButtonClosesItAndCallsItsOwnListener() {
		long before = System.currentTimeMillis();
		List<String> calls = new ArrayList<>();
		// Each button is tried once with listeners and once with nulls, and both runs must close
		// the notice. The calls list must end as ok then cancel, so each button fires only its own
		// listener.
		for (int button : new int[] {R.id.btn_alert_ok, R.id.btn_alert_cancel}) {
			PrivacyAndPolicyDialog.showPermissionTipDialog(activity, v -> calls.add("ok"), v -> calls.add("cancel"));
			click(latest(), button);
			assertFalse(latest().isShowing());
			PrivacyAndPolicyDialog.showPermissionTipDialog(activity, null, null);
			click(latest(), button);
			assertFalse(latest().isShowing());
		}
		assertEquals(Arrays.asList("ok", "cancel"), calls);
		// The cast needs the time stored as a Long, and it must fall between the test's start and
		// now.
		long checkTime = (Long) SPHelper.getValue(activity, "KEY_PERMISSION_CHECK_TIME", null);
		assertTrue(checkTime >= before && checkTime <= System.currentTimeMillis());
	}

	@Test
	public void settingsPageOpensPagesAndWithdrawingConsentClearsAllAndExits() {
		SPHelper.putValue(activity, "KEY_PRIVACY_SHOW", true);
		PrivacyAndPolicyDialog.showNativeSettingDialog(activity, clicks::add);
		Dialog settings = latest();
		click(settings, R.id.btn_setting_1);
		assertPageShown("隐私政策", POLICY);
		click(settings, R.id.btn_setting_2);
		assertPageShown("用户协议", AGREEMENT);

		// Button three asks for confirmation; cancelling keeps the stored consent and the process
		// alive.
		click(settings, R.id.btn_setting_3);
		click(latest(), R.id.btn_alert_cancel); // 取消
		assertEquals(true, SPHelper.getValue(activity, "KEY_PRIVACY_SHOW", null));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		click(settings, R.id.btn_setting_3);
		click(latest(), R.id.btn_alert_ok); // 确定
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The consent dialog appears again here, which shows that the confirmed withdrawal removed
		// the stored consent.
		PrivacyAndPolicyDialog.showPrivacyDialog(activity, clicks::add);
		assertNotNull(latest().findViewById(R.id.tv_click_content));

		click(settings, R.id.btn_alert_ok);
		assertFalse(settings.isShowing());
		assertEquals(1, clicks.size());
	}
}
