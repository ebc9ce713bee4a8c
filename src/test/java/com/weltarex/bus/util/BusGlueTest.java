/*
 * Tests the glue between bus screens and the request layer: the exchange model built by
 * BussinessSendModelBuilder, its copy and parcel forms, ModelDispatcher handing results to
 * ServerCallback listeners, and KeyboardUtil. A result model that is not unsynced is answered at
 * once with an empty response. An unsynced one is sent to a local GatewayServer set up by
 * LocalConfigSource, and the answer reaches the callbacks on the main looper, which await() keeps
 * idling. The keyboard tests run on Robolectric's input method shadow; the last test replaces it
 * with one that answers show requests.
 */
package com.weltarex.bus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weltarex.bus.callback.DefaultServerCallback;
import com.weltarex.bus.model.CtripBussinessExchangeModel;
import com.weltarex.bus.model.CtripBussinessExchangeModel.BussinessSendModelBuilder;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.LocalConfigSource;
import ctrip.business.comm.LocalConfigSource.EchoRequest;
import ctrip.business.comm.LocalConfigSource.EchoResponse;
import ctrip.foundation.ContextHolder;
import gateway.GatewayServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class BusGlueTest {

	/** Records each call as "name token" and the last response with the thread it came on. */
	static class Recorder extends DefaultServerCallback {
		final List<String> calls = new ArrayList<>();
		/**
		 * Only the last response is kept; await polls it for non-null.
		 */
		ResponseModel response;
		boolean goBack;
		boolean onMainThread;

		@Override
		public void onSenderResult(SenderResultModel senderResultModel) {
			calls.add("sender " + senderResultModel.getToken());
		}

		@Override
		public void onResponseGoBack(String cacheKey, ResponseModel responseModel, boolean bGoBack) {
			got("response " + cacheKey, responseModel, bGoBack);
		}

		@Override
		public void onErrorGoBack(String cacheKey, ResponseModel responseModel, boolean bGoBack) {
			got("error " + cacheKey, responseModel, bGoBack);
		}

		private void got(String call, ResponseModel responseModel, boolean bGoBack) {
			calls.add(call);
			response = responseModel;
			goBack = bGoBack;
			// Set on every call, so a later call on another thread would overwrite an earlier
			// true.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	@Before
	public void setUp() {
		// The foundation code reads this static, and Robolectric makes a new application for each
		// test, so it is set again before every test.
		ContextHolder.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void builderChainAndCopyKeepOnlyTheCopiedFields() {
		SenderResultModel result = new SenderResultModel("t1", false);
		Bundle extra = new Bundle();
		Recorder callback = new Recorder();
		// The same callback added twice plus a null give one entry: the builder's add drops
		// duplicates and null.
		BussinessSendModelBuilder builder = new BussinessSendModelBuilder(result)
				.setFromUrl("home").setbShowCover(true).setbGoBack(true).setbIsCancleable(true)
				.setbShowProcess(true).setProcessText("loading").setRequestCode(7).setFlags(3)
				.setExtraData(extra).setJumpFirst(true).setbIsShowErrorInfo(true).setJumpCode("j")
				.setLeft(false).addServerInterface(callback).addServerInterface(callback).addServerInterface(null);
		// setFragmentId and setHashMap are called on their own, not chained.
		builder.setFragmentId(5);
		builder.setHashMap(new HashMap<String, String>());
		CtripBussinessExchangeModel model = builder.create();
		assertEquals(1, model.getServerInterface().size());
		ArrayList<com.weltarex.bus.callback.ServerCallback> twice = new ArrayList<>();
		twice.add(callback);
		twice.add(null);
		// addServerInterfaces does not filter: the repeat and the null both go in, so 1 entry
		// becomes 3.
		model.addServerInterfaces(twice);
		assertEquals(3, model.getServerInterface().size());
		// The model follows its builder: processText set on the builder after create shows in the
		// model.
		builder.setProcessText("later");
		assertEquals("later", model.getProcessText());

		// copy keeps the result model and the bundle as the same objects and copies the flags,
		// texts, codes and fragment id. It resets jumpFirst and showErrorInfo to false, jumpCode
		// to empty, left to true, the map to null and the callbacks to none.
		CtripBussinessExchangeModel copy = model.copy();
		assertSame(result, copy.getResultModel());
		assertSame(extra, copy.getExtraBundle());
		assertEquals("home", copy.getFromUrl());
		assertTrue(copy.isbShowCover() && copy.isbGoBack() && copy.isbIsCancleable() && copy.isbShowProcess());
		assertEquals("later", copy.getProcessText());
		assertEquals(7, copy.getRequestCode());
		assertEquals(3, copy.getFlags());
		assertEquals(5, copy.getFragmentId());
		assertFalse(copy.isJumpFirst() || copy.isbIsShowErrorInfo());
		assertEquals("", copy.getJumpCode());
		assertTrue(copy.isLeft());
		assertNull(copy.getHashMap());
		assertTrue(copy.getServerInterface().isEmpty());
	}

	@Test
	public void parcelRoundTripKeepsTheWrittenFields() {
		Bundle extra = new Bundle();
		extra.putString("k", "v");
		HashMap<String, String> map = new HashMap<>();
		map.put("a", "b");
		BussinessSendModelBuilder builder = new BussinessSendModelBuilder(new SenderResultModel("t2", true))
				.setFromUrl("list").setJumpFirst(true).setbIsShowErrorInfo(true).setProcessText("p")
				.setJumpCode("c").setExtraData(extra).setRequestCode(9).addServerInterface(new Recorder());
		builder.setHashMap(map);
		Parcel parcel = Parcel.obtain();
		builder.writeToParcel(parcel, 0);
		// The parcel is rewound to 0 after writing; otherwise CREATOR would start reading at the
		// end.
		parcel.setDataPosition(0);
		CtripBussinessExchangeModel back = BussinessSendModelBuilder.CREATOR.createFromParcel(parcel).create();
		parcel.recycle();

		// The parcel keeps the token and unsync flag, fromUrl, jumpFirst, showErrorInfo,
		// processText, jumpCode, the bundle and the map. requestCode comes back as -1, goBack and
		// showCover as false, and there are no callbacks.
		assertEquals("t2", back.getResultModel().getToken());
		assertTrue(back.getResultModel().isUnSync());
		assertEquals("list", back.getFromUrl());
		assertTrue(back.isJumpFirst() && back.isbIsShowErrorInfo());
		assertFalse(back.isbGoBack() || back.isbShowCover());
		assertEquals("p", back.getProcessText());
		assertEquals("c", back.getJumpCode());
		assertEquals("v", back.getExtraBundle().getString("k"));
		assertEquals(map, back.getHashMap());
		assertEquals(-1, back.getRequestCode());
		assertTrue(back.getServerInterface().isEmpty());
	}

	@Test
	public void syncDispatchHandsEachCallbackAnEmptyResponseAtOnce() {
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		// false as the second argument marks the result as not unsynced, which dispatch answers at
		// once.
		CtripBussinessExchangeModel model = new BussinessSendModelBuilder(new SenderResultModel("cached", false))
				.setbGoBack(true).addServerInterface(first).addServerInterface(second).create();
		// Each callback gets onResponseGoBack right away, with the token as cache key, a response
		// without a bean and the model's goBack; onSenderResult is not called.
		ModelDispatcher.dispatch(model);
		for (Recorder r : new Recorder[] {first, second}) {
			assertEquals(List.of("response cached"), r.calls);
			assertNull(r.response.getResponseBean());
			assertTrue(r.goBack);
		}
	}

	@Test
	public void asyncDispatchBringsTheGatewaysAnswerToTheCallbacksOnTheMainThread() throws Exception {
		// Try-with-resources closes the gateway when the test ends, whether it passes or not.
		try (GatewayServer server = new GatewayServer()) {
			// Points the request layer at the local gateway's port; the gateway echoes this
			// source's clientID back in the answer.
			LocalConfigSource source = new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_TEST, server.getPort());
			EchoRequest request = new EchoRequest();
			request.text = "bus 42";
			request.number = 42;
			BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
			entity.setRequestBean(request);
			entity.setShortConn(true);
			// sendRequest returns at once with a result model; the answer comes later on another
			// thread.
			SenderResultModel sent = ThreadPool.getInstance().sendRequest(entity, EchoResponse.class);
			Recorder first = new Recorder();
			CtripBussinessExchangeModel model = new BussinessSendModelBuilder(sent).addServerInterface(first).create();
			ModelDispatcher.dispatch(model);
			// For an async result, dispatch reports onSenderResult at once, before any answer.
			assertEquals(List.of("sender " + sent.getToken()), first.calls);
			// The task holds the model's own list: a callback added now is told too.
			Recorder late = new Recorder();
			model.addServerInterface(late);
			await(late);

			// The answer's cache key is the token that sendRequest gave the entity.
			String token = entity.getToken();
			for (Recorder r : new Recorder[] {first, late}) {
				assertEquals("response " + token, r.calls.get(r.calls.size() - 1));
				assertTrue(r.onMainThread);
				// goBack is false because the builder left it unset.
				assertFalse(r.goBack);
				EchoResponse bean = (EchoResponse) r.response.getResponseBean();
				assertEquals("bus 42", bean.text);
				assertEquals(42, bean.number);
				assertEquals(source.clientID, bean.clientID);
			}
		}
	}

	@Test
	public void asyncServerErrorGoesToOnErrorGoBack() throws Exception {
		try (GatewayServer server = new GatewayServer()) {
			new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_TEST, server.getPort());
			EchoRequest request = new EchoRequest();
			// A non-zero errorCode makes the gateway answer with a failure carrying errorText.
			request.errorCode = 7;
			request.errorText = "sold out";
			BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
			entity.setRequestBean(request);
			// A fixed token makes the expected call names known in advance.
			entity.setToken("err-token");
			Recorder callback = new Recorder();
			ModelDispatcher.dispatch(new BussinessSendModelBuilder(ThreadPool.getInstance().sendRequest(entity, EchoResponse.class))
					.setbGoBack(true).addServerInterface(callback).create());
			await(callback);
			// A failure is reported through onErrorGoBack alone, after the sender report, with
			// state "1" and the text as error info.
			assertEquals(List.of("sender err-token", "error err-token"), callback.calls);
			assertEquals("1", callback.response.getResponseState());
			assertEquals("sold out", callback.response.getErrorInfo());
			assertTrue(callback.goBack);
		}
	}

	@Test
	public void nullResultModelNotifiesNobody() {
		Recorder callback = new Recorder();
		// With no result model, dispatch returns without calling any callback.
		ModelDispatcher.dispatch(new BussinessSendModelBuilder().addServerInterface(callback).create());
		assertTrue(callback.calls.isEmpty());
	}

	@Test
	public void keyboardShowsThenForcesTheToggleWhenNoResultCameAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText editText = new EditText(activity);
		activity.setContentView(editText);
		InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		KeyboardUtil.showKeyboard(editText);
		// Showing focuses the field and opens the keyboard in the shadow at once.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertTrue(editText.hasFocus());
		// No input method reports a code here, so after 500 ms the forced toggle runs (and flips it).
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		KeyboardUtil.showKeyboard(editText);
		// hideKeyboard closes it again right after a show.
		KeyboardUtil.hideKeyboard(editText);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	/** An input method that answers a show request: 0 when the keyboard was shown already, else 2. */
	@Implements(InputMethodManager.class)
	public static class AnsweringInputMethodManager extends ShadowInputMethodManager {
		@Implementation
		@Override
		protected boolean showSoftInput(View view, int flags, ResultReceiver resultReceiver) {
			int code = isSoftInputVisible() ? InputMethodManager.RESULT_UNCHANGED_SHOWN : InputMethodManager.RESULT_SHOWN;
			// The shadow is given no receiver, so only the line below sends a code, exactly once.
			super.showSoftInput(view, flags, null);
			// The code is sent synchronously with no data; having got a code, KeyboardUtil's
			// receiver skips the forced toggle.
			resultReceiver.send(code, null);
			return true;
		}
	}

	@Test
	@Config(shadows = AnsweringInputMethodManager.class)
	public void keyboardThatIsShownIsNotToggled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText editText = new EditText(activity);
		activity.setContentView(editText);
		KeyboardUtil.showKeyboard(editText);
		// The two shows answer 2 and then 0. A code came for each, so no toggle runs and the
		// keyboard is still visible after 500 ms.
		KeyboardUtil.showKeyboard(editText);
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf((InputMethodManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	/**
	 * Polls for up to 10 seconds. Each round idles the main looper so posted callbacks run, then
	 * sleeps 20 ms so the worker thread can go on. On timeout it returns quietly, and the caller's
	 * assertions fail.
	 */
	private static void await(Recorder recorder) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (recorder.response == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
