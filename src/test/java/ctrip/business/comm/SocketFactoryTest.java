/*
 * Checks which address and port SocketFactory picks for a task as the weights reported per IP
 * change. The source starts in the test environment on port 9000 and is then switched to the
 * product environment with a full IP list and per-service lists, after which reportIP and
 * downIPWeight move the choice between the listed IPs.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertEquals;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.comm.LocalConfigSource.EchoRequest;

import java.util.Arrays;

import org.junit.Test;

/**
 * Address choice of SocketFactory. The product IPs are loopback addresses, and no product-environment
 * task is sent: getIPForTask only computes the address. The plain-JVM tests stay in the product
 * environment after this, where the comm code writes no Android log.
 */
public class SocketFactoryTest {
	private final LocalConfigSource source = new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_TEST, 9000);

	/**
	 * Only the service code varies, and it decides which of the source's IP lists applies.
	 */
	private static Task task(String serviceCode) {
		EchoRequest request = new EchoRequest();
		request.serviceCode = serviceCode;
		BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
		entity.setRequestBean(request);
		return new Task(entity);
	}

	@Test
	public void productTakesTheHighestWeightElseTheDefaultAndTestTakesTheTestServer() {
		assertEquals("127.0.0.1", SocketFactory.getIPForTask(task("10000001")));
		assertEquals(9000, SocketFactory.getPortForTask(task("10000001"), false));

		source.env = CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT;
		source.allServerIPs = Arrays.asList("127.0.0.11", "127.0.0.12", "127.0.0.13", "127.0.0.14");
		source.serverIPs.put("10000001", Arrays.asList("127.0.0.11", "127.0.0.13"));
		source.serverIPs.put("10000002", Arrays.asList("127.0.0.12", "127.0.0.14", "127.0.0.99"));
		source.serverIPs.put("10000003", Arrays.asList("198.51.100.1"));
		source.paymentServices.add("10000004");

		// Reported weights are capped at 2000, so the first IP's 4000 becomes 2000 and beats 1500;
		// one halving leaves it at 1000 and the other IP wins, and halving that one to 750 hands
		// the choice back.
		SocketFactory.reportIP("127.0.0.11", 4000);
		SocketFactory.reportIP("127.0.0.13", 1500);
		assertEquals("127.0.0.11", SocketFactory.getIPForTask(task("10000001")));
		SocketFactory.downIPWeight("127.0.0.11"); // clamped 2000 halves to 1000
		assertEquals("127.0.0.13", SocketFactory.getIPForTask(task("10000001")));
		SocketFactory.downIPWeight("127.0.0.13"); // 750
		assertEquals("127.0.0.11", SocketFactory.getIPForTask(task("10000001")));

		// -30 is clamped to 0, and the first of equal weights wins; an IP outside the list stays out
		SocketFactory.reportIP("127.0.0.12", -30);
		// This 2000 goes to an IP that is not in the full list, so the lower-weighted listed IP is
		// still chosen.
		SocketFactory.reportIP("127.0.0.99", 2000);
		assertEquals("127.0.0.12", SocketFactory.getIPForTask(task("10000002")));

		// true asks for the long port, 9000, and false for the hot short port, 9001.
		assertEquals(9000, SocketFactory.getPortForTask(task("10000001"), true));
		assertEquals(9001, SocketFactory.getPortForTask(task("10000001"), false));

		// no listed candidate: the default address is only named here, and a ping round of the
		// listed loopback IPs starts in the background
		assertEquals("203.0.113.10", SocketFactory.getIPForTask(task("10000003")));
		// A payment service with no usable candidate gets a default address of its own, different
		// from the ordinary default.
		source.serverIPs.put("10000004", Arrays.asList("198.51.100.1"));
		assertEquals("203.0.113.20", SocketFactory.getIPForTask(task("10000004")));

		// an IP that the config gains later is a candidate too
		source.allServerIPs = Arrays.asList("127.0.0.11", "127.0.0.15");
		// A per-service IP counts once the full list contains it, even though it was added after
		// the earlier calls.
		source.serverIPs.put("10000005", Arrays.asList("127.0.0.15"));
		assertEquals("127.0.0.15", SocketFactory.getIPForTask(task("10000005")));
	}
}
