/*
 * The gateway lives only inside the try block, so its socket closes once both requests are done.
 * Nothing is asserted: the client id and each answer's state, error code and bean are printed, so
 * the run fails only if a call throws.
 */
package gateway;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.Executors;
import ctrip.business.comm.LocalConfigSource;
import ctrip.business.comm.LocalConfigSource.EchoRequest;
import ctrip.business.comm.LocalConfigSource.EchoResponse;
import ctrip.foundation.util.JsonBeanMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test (surefire runs it only when named): starts the stand-in gateway, hands the comm
 * code a config source for it (env TEST, 127.0.0.1 and the gateway's port), refreshes the client id and
 * sends one request over a short and one over a keep-alive connection. It runs under Robolectric because
 * the comm code logs through android.util.Log, which a plain JVM can't call.
 * Run: mvn -q -B test -Dtest=CommExample
 */
@RunWith(RobolectricTestRunner.class)
public class CommExample {

	@Test
	public void run() throws Exception {
		try (GatewayServer server = new GatewayServer()) {
			LocalConfigSource source = new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_TEST, server.getPort());
			source.newClientID = false;
			System.out.println("gateway on 127.0.0.1:" + server.getPort() + ", client id " + source.clientID);
			// Printing the client id before and after this call shows whether the refresh replaced
			// it.
			Executors.refreshClientIDIfNeed();
			System.out.println("client id after refresh: " + source.clientID);
			// The same request type is sent twice with only the connection mode changed; the
			// numbers 1 and 2 tell the two answers apart.
			for (boolean shortConn : new boolean[] {true, false}) {
				EchoRequest request = new EchoRequest();
				request.text = shortConn ? "over a short connection" : "over a keep-alive connection";
				request.number = shortConn ? 1 : 2;
				BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
				entity.setRequestBean(request);
				entity.setShortConn(shortConn);
				BusinessResponseEntity response = Executors.doService(entity, EchoResponse.class);
				System.out.println("state " + response.getResponseState() + ", error " + response.getErrorCode()
						+ ", bean " + JsonBeanMapper.toJson(response.getResponseBean()));
			}
		}
	}
}
