/*
 * Checks how CouponViewHelper shows the coupon tip stored in CouponManager for the hotel type 300.
 * A banner tip fills and shows the title row, while a package tip keeps the row hidden and opens a
 * CouponReceiveDialog. Each test stores a tip and calls showTabCouponTip through tip(), then
 * clicks views and reads the activities started from the plain test activity. Closing a banner or
 * dialog suppresses that same tip on later calls. Claiming depends on whether CTLoginManager holds
 * a user, which tearDown clears.
 */
package com.zt.base.widget.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zt.base.Bus;
import com.zt.base.R;
import com.zt.base.activity.SimplePageActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.coupon.CouponTip;
import com.zt.base.utils.JsonTools;
import com.zt.main.activity.HomeActivity;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponViewHelperTest {
	/**
	 * Type key shared by the tip stored in CouponManager and the showTabCouponTip call.
	 */
	private static final int HOTEL = 300;
	private AppCompatActivity activity;
	private View layout;

	@Before
	public void setUp() {
		ZTConfig.mContext = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		// Inflated with no parent, so the tests act on the coupon title row alone.
		layout = LayoutInflater.from(activity).inflate(R.layout.layout_coupon_title, null);
	}

	@After
	public void tearDown() {
		// Clears the user set in the home test, so every other test starts signed out.
		CTLoginManager.getInstance().setUserInfoModel(null);
	}

	private void tip(String json) {
		CouponManager.getInstance().setCouponTip(HOTEL, JsonTools.getBean(json, CouponTip.class));
		CouponViewHelper.showTabCouponTip(activity, layout, HOTEL);
	}

	private static String banner(String content) {
		// Banner tip JSON with an empty icon and the couponList action.
		return "{\"banner\":{\"content\":\"" + content + "\",\"icon\":\"\",\"action\":\"couponList\"}}";
	}

	private static final String PACKAGE = "{\"couponPackage\":{\"jumpUrl\":\"https://m.example.test/claim\"}}";

	/**
	 * Fails unless the latest dialog is a CouponReceiveDialog that is showing.
	 */
	private Dialog claimDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CouponReceiveDialog && dialog.isShowing());
		return dialog;
	}

	@Test
	public void theHomeSwitchedToTheHotelTabShowsTheTipUntilTheUserClaimsIt() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Bus.getJob().SwitchHotelHomeActivity(activity);
		// The job call starts an intent from the plain activity; handing it to the running home
		// through newIntent, between pause and resume, switches the home as the test name says.
		home.pause().newIntent(shadowOf(activity).getNextStartedActivity()).resume();
		View banner = home.get().findViewById(com.zt.hotel.R.id.titleHotelCoupon);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("酒店满减券，立减30元", ((TextView) banner.findViewById(R.id.txtTitleCoupon)).getText().toString());

		UserInfoViewModel user = new UserInfoViewModel();
		user.userID = "coupon-claimer";
		// With a user signed in, the claim button claims the coupon in place instead of opening a
		// page, as the signed-out test shows.
		CTLoginManager.getInstance().setUserInfoModel(user);
		claimDialog().findViewById(R.id.btnCouponReceive).performClick();
		// Claim results are posted, so the looper runs before checking that the banner is hidden
		// and the tip removed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(CouponManager.getInstance().getCouponTip(HOTEL));
	}

	@Test
	public void bannerShowsItsTextOpensTheCouponListAndStaysHiddenOnceClosed() {
		tip(banner("酒店立减30元"));
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals("酒店立减30元", ((TextView) layout.findViewById(R.id.txtTitleCoupon)).getText().toString());
		// A banner tip opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		layout.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SimplePageActivity.class.getName(), intent.getComponent().getClassName());
		// The couponList action opens SimplePageActivity on the coupons page.
		assertEquals(com.zt.main.R.string.main_page_coupons, intent.getIntExtra(SimplePageActivity.EXTRA_PAGE, 0));

		layout.findViewById(R.id.icoTitleClose).performClick();
		assertEquals(View.GONE, layout.getVisibility());
		// Closing remembers this banner, so the same content shown again stays hidden.
		tip(banner("酒店立减30元"));
		assertEquals(View.GONE, layout.getVisibility());
		// Another banner for the type is shown again.
		tip(banner("酒店满200减50"));
		assertEquals(View.VISIBLE, layout.getVisibility());

		// without an action the banner opens its jump URL
		tip("{\"banner\":{\"content\":\"满减\",\"jumpUrl\":\"https://m.example.test/deal\"}}");
		layout.performClick();
		assertEquals("https://m.example.test/deal", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void packageOpensTheClaimDialogUntilItIsClosed() {
		tip(PACKAGE);
		// A package tip keeps the banner row hidden and shows the claim dialog instead.
		assertEquals(View.GONE, layout.getVisibility());
		Dialog dialog = claimDialog();
		dialog.findViewById(R.id.btnCouponClose).performClick();
		// Runs the main looper before the dialog's state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		tip(PACKAGE);
		// The same package after closing opens no new dialog: the latest dialog is still the
		// closed one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void claimingSignedOutOpensThePackagePage() {
		tip(PACKAGE);
		// With no user signed in, claiming opens the browser page at the package's jumpUrl.
		claimDialog().findViewById(R.id.btnCouponReceive).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.zt.main.R.string.main_page_browser, intent.getIntExtra(SimplePageActivity.EXTRA_PAGE, 0));
		assertEquals("https://m.example.test/claim", intent.getStringExtra("url"));
	}
}
