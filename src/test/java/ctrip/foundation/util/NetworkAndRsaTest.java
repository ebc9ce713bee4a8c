/*
 * Runs under Robolectric to test NetworkUtil's network type, availability and operator name, and
 * RsaUtil's signing, verifying and encryption. The network test checks two answers before setting
 * the static ContextHolder.context, then sets it to the Robolectric application and drives the
 * shadow ConnectivityManager and TelephonyManager through each state; tearDown clears the field so
 * no later test inherits it. The RSA test makes fresh key pairs and checks RsaUtil against the
 * JDK's own Signature and Cipher, in both directions.
 */
package ctrip.foundation.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import ctrip.foundation.ContextHolder;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndRsaTest {

	@After
	public void tearDown() {
		ContextHolder.context = null;
	}

	/**
	 * Makes a connected, available active network of the given type with subtype 0, so any mobile
	 * generation reported must come from the TelephonyManager network type the caller set.
	 */
	private static String networkType(ConnectivityManager connectivity, int type) {
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		return NetworkUtil.getNetworkType();
	}

	@Test
	public void networkTypeAndAvailabilityFollowTheActiveNetwork() {
		// Both checks run before this test sets ContextHolder.context.
		assertTrue(NetworkUtil.isNetworkAvailable());
		assertEquals("Unknown", NetworkUtil.getNetworkType());

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ContextHolder.context = app;
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

		telephony.setReadPhoneStatePermission(false); // Wi-Fi needs no phone-state right
		assertEquals("WIFI", networkType(connectivity, ConnectivityManager.TYPE_WIFI));
		telephony.setReadPhoneStatePermission(true);
		// Each pair is a TelephonyManager network type and the generation expected: EDGE gives 2G,
		// HSPAP 3G, and both LTE and NR give 4G.
		int[][] mobile = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_HSPAP, 3},
				{TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 4}};
		for (int[] sub : mobile) {
			telephony.setNetworkType(sub[0]);
			// The connection type is TYPE_MOBILE_HIPRI, not TYPE_MOBILE, and still has to be read
			// as mobile.
			assertEquals(sub[1] + "G", networkType(connectivity, ConnectivityManager.TYPE_MOBILE_HIPRI));
		}
		// Ethernet is connected but neither Wi-Fi nor mobile, so the type is Unknown while the
		// network still counts as available.
		assertEquals("Unknown", networkType(connectivity, ConnectivityManager.TYPE_ETHERNET));
		assertTrue(NetworkUtil.isNetworkAvailable());

		// A disconnected active network gives None, and no active network at all makes
		// isNetworkAvailable false.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals("None", NetworkUtil.getNetworkType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkAvailable());

		telephony.setSubscriberId("460011234567890");
		assertEquals("联通", NetworkUtil.getOperatorName());
		// An id that the code maps to no operator gives an empty string, not null.
		telephony.setSubscriberId("310260000000001");
		assertEquals("", NetworkUtil.getOperatorName());
	}

	/**
	 * Each call makes a new, unrelated pair, which the wrong-key check below depends on.
	 */
	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/**
	 * Base64.DEFAULT wraps lines at 76 characters, so RsaUtil must accept wrapped key and
	 * signature text.
	 */
	private static String base64(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	@Test
	public void rsaSignsWithMd5VerifiesSha256AndEncryptsForThePrivateKey() throws Exception {
		KeyPair keys = keyPair();
		byte[] data = "order=42&amount=100".getBytes(StandardCharsets.UTF_8);
		String publicKey = base64(keys.getPublic().getEncoded());

		// The private key goes in as Base64 of its PKCS#8 encoding, and RsaUtil.sign's Base64
		// result must verify as an MD5withRSA signature.
		Signature md5 = Signature.getInstance("MD5withRSA");
		md5.initVerify(keys.getPublic());
		md5.update(data);
		assertTrue(md5.verify(Base64.decode(RsaUtil.sign(data, base64(keys.getPrivate().getEncoded())), Base64.DEFAULT)));

		// Verifying uses SHA256withRSA, a different hash from signing, so the JDK signs here; a
		// changed amount and an unrelated public key must both be rejected.
		Signature sha256 = Signature.getInstance("SHA256withRSA");
		sha256.initSign(keys.getPrivate());
		sha256.update(data);
		String signature = base64(sha256.sign());
		assertTrue(RsaUtil.verify(data, publicKey, signature));
		assertFalse(RsaUtil.verify("order=42&amount=999".getBytes(StandardCharsets.UTF_8), publicKey, signature));
		assertFalse(RsaUtil.verify(data, base64(keyPair().getPublic().getEncoded()), signature));

		// With a 1024-bit key PKCS#1 padding takes at most 117 bytes; the 19-byte data fits in one
		// block, and the private key must decrypt it back exactly.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertArrayEquals(data, cipher.doFinal(RsaUtil.encryptWithPublicKey(data, publicKey)));

		// RsaUtil's own public key must pass, and Base64 of plain text must not.
		assertTrue(RsaUtil.isValidPublicKey(RsaUtil.getPublicKey()));
		assertFalse(RsaUtil.isValidPublicKey(base64("not a key".getBytes(StandardCharsets.UTF_8))));
	}
}
