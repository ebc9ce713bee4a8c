/*
 * Sends echo requests through Executors.doService to a local GatewayServer and checks the
 * BusinessResponseEntity it returns: the response state, the echoed fields, error codes and how
 * many connections were made. setUp starts a fresh gateway, builds a LocalConfigSource pointed at
 * its port, which registers itself as the comm config, and puts the Robolectric application into
 * ContextHolder; tearDown undoes both. Some tests switch source.port to a socket of their own,
 * either a relay that splits each answer or a server that never answers, so the comm code talks to
 * that socket and not to the gateway.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.comm.LocalConfigSource.EchoRequest;
import ctrip.business.comm.LocalConfigSource.EchoResponse;
import ctrip.foundation.ContextHolder;
import gateway.GatewayServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
	private GatewayServer server;
	private LocalConfigSource source;

	@Before
	public void setUp() throws IOException {
		server = new GatewayServer();
		// In the test environment the comm code takes the test IP and port from the source, and
		// both point at this gateway.
		source = new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_TEST, server.getPort());
		// The comm code reads its Context from ContextHolder; tearDown clears it again.
		ContextHolder.context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws IOException {
		server.close();
		ContextHolder.context = null;
	}

	private static BusinessRequestEntity entity(EchoRequest request, boolean shortConn) {
		BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
		entity.setRequestBean(request);
		entity.setShortConn(shortConn);
		return entity;
	}

	private static EchoRequest request(String text, int number) {
		EchoRequest request = new EchoRequest();
		request.text = text;
		request.number = number;
		return request;
	}

	private static BusinessResponseEntity send(EchoRequest request, boolean shortConn) {
		// Every send goes through doService, with EchoResponse as the class the answer is read
		// into; shortConn chooses between a one-off connection and the keep-alive pool.
		return Executors.doService(entity(request, shortConn), EchoResponse.class);
	}

	@Test
	public void servicesAnswerOverShortKeepAliveAndEncryptedConnections() {
		BusinessResponseEntity response = send(request("short", 7), true);
		// State "0" marks success; the gateway echoes text and number and adds the client ID it
		// received and a handling time.
		assertEquals("0", response.getResponseState());
		EchoResponse bean = (EchoResponse) response.getResponseBean();
		assertEquals("short", bean.text);
		assertEquals(7, bean.number);
		assertEquals(source.clientID, bean.clientID);
		assertTrue(bean.handledAt > 0);
		// The first comm_log entry holds the request as JSON, including its service code.
		assertTrue(ShadowLog.getLogsForTag("comm_log").get(0).msg.contains("\"serviceCode\":\"10200101\""));

		EchoRequest payment = request("pay", 1);
		payment.serviceCode = "31000101";
		// Listing the code as a payment service makes the request go out encrypted, as FrameTest
		// shows, and the echo still comes back.
		source.paymentServices.add(payment.serviceCode);
		assertEquals("pay", ((EchoResponse) send(payment, false).getResponseBean()).text);

		// After two more keep-alive requests, the idle connection that the pool hands out for a
		// like task has counted two requests.
		for (int i = 0; i < 2; i++) {
			response = send(request("kept" + i, i), false);
			assertEquals("kept" + i, ((EchoResponse) response.getResponseBean()).text);
		}
		ConnectionPool pool = KeepAliveManager.getInstance().getConnectionPool();
		KeepAliveConnection connection = pool.getIdleConnectionByTask(new Task(entity(request("", 0), false)));
		assertEquals(2, connection.getRequestCount());
		// The connection taken out for the check is handed back as idle, so the pool is left as
		// the sends left it.
		pool.returnConnection(connection, ConnectionStatus.idle);
	}

	@Test
	public void clientIDIsRefreshedWhenOldOrInvalid() {
		// With newClientID false the current ID counts as old, so the refresh saves a new
		// 20-character one; saveClientID sets newClientID true again, so a second refresh keeps
		// it.
		source.newClientID = false;
		String old = source.clientID;
		Executors.refreshClientIDIfNeed();
		assertNotEquals(old, source.clientID);
		assertEquals(20, source.clientID.length());

		String current = source.clientID;
		Executors.refreshClientIDIfNeed();
		assertEquals(current, source.clientID);

		// This preset ID is replaced even though newClientID is true, so the refresh also judges
		// the ID itself.
		source.clientID = "32001091610005461113";
		Executors.refreshClientIDIfNeed();
		assertNotEquals("32001091610005461113", source.clientID);
	}

	/** Copies in to out; with split, each piece read is passed on as two pieces 30 ms apart. */
	private static void relay(Socket from, Socket to, boolean split) {
		// One thread runs per direction and ends at end of stream or on an error from either
		// socket. With split, a read of n bytes goes out as n / 2 bytes and then the rest, so 101
		// bytes go as 50 and 51; without split, the second write is empty and the sleep lasts 0
		// ms.
		new Thread(() -> {
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					int first = split ? n / 2 : n;
					out.write(buffer, 0, first);
					out.flush();
					Thread.sleep(split ? 30 : 0);
					out.write(buffer, first, n - first);
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				// a side closed
			}
		}).start();
	}

	@Test
	public void answerArrivingInPiecesIsReadWhole() throws IOException {
		// Port 0 lets the system pick a free loopback port; the client is sent here, requests pass
		// to the gateway whole, and each answer comes back in two halves, so the comm code has to
		// keep reading until the full length has arrived.
		ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// The gateway port is saved before source.port is switched, because the relay still has to
		// connect to it.
		int gatewayPort = source.port;
		source.port = serverSocket.getLocalPort();
		new Thread(() -> {
			try {
				Socket client = serverSocket.accept();
				// No delay on the client socket keeps the two halves from being merged into one
				// send.
				client.setTcpNoDelay(true);
				Socket gateway = new Socket("127.0.0.1", gatewayPort);
				relay(client, gateway, false);
				relay(gateway, client, true);
			} catch (IOException e) {
				// the test is over
			}
		}).start();
		BusinessResponseEntity response = send(request("in pieces", 3), true);
		assertEquals("0", response.getResponseState());
		assertEquals("in pieces", ((EchoResponse) response.getResponseBean()).text);
		serverSocket.close();
	}

	private static BusinessResponseEntity sendError(String serviceCode, int errorCode, String errorText) {
		// The gateway answers with an error whenever errorCode is not 0; every error request here
		// goes over a short connection.
		EchoRequest request = request("error", 0);
		request.serviceCode = serviceCode;
		request.errorCode = errorCode;
		request.errorText = errorText;
		return send(request, true);
	}

	@Test
	public void serverErrorAnswers() {
		// Under this service code, a server error 500 with text comes back as state "1", local
		// code 10001 and the server's text, with an unknown server error kind.
		BusinessResponseEntity response = sendError("10200101", 500, "没有余票");
		assertEquals("1", response.getResponseState());
		assertEquals(10001, response.getErrorCode());
		assertEquals("没有余票", response.getErrorInfo());
		assertEquals(ErrorCodeFromServerEnum.UNKNOWN, response.errorCodeFromServer);

		// Under this other service code, the server's own code and text pass through unchanged.
		response = sendError("95000000", 4711, "login expired");
		assertEquals(4711, response.getErrorCode());
		assertEquals("login expired", response.getErrorInfo());

		// With empty error text the code becomes 90004 instead.
		response = sendError("10200101", 500, "");
		assertEquals(90004, response.getErrorCode());

		// Error 403 gives state "2", the same state a cancelled request gets, and calls the
		// source's antiBot exactly once.
		response = sendError("10200101", 403, "bot");
		assertEquals("2", response.getResponseState());
		assertEquals(1, source.antiBotCalls);
	}

	@Test
	public void finishedTokenCancelsTheRequest() {
		// Marking the token's page as finished before sending makes doService give up with state
		// "2".
		BusinessRequestEntity entity = entity(request("x", 1), true);
		entity.setToken("page-1");
		ThreadStateManager.setThreadState("page-1", ThreadStateEnum.finish);
		assertEquals("2", Executors.doService(entity, EchoResponse.class).getResponseState());
	}

	@Test
	public void noNetworkFailsBeforeSending() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Robolectric shadow reports no active network, so the request fails with 90001.
		shadowOf(manager).setActiveNetworkInfo(null);
		BusinessResponseEntity response = send(request("x", 1), true);
		assertEquals("1", response.getResponseState());
		assertEquals(90001, response.getErrorCode());
	}

	/** A server that accepts connections and either closes them at once or never answers. */
	private static List<Socket> startSilentServer(LocalConfigSource source, final boolean close) throws IOException {
		// Port 0 picks a free loopback port with a backlog of 5, and source.port is switched to
		// it.
		final ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		source.port = serverSocket.getLocalPort();
		// A copy-on-write list is used because the accept thread adds sockets while the test
		// thread reads the size.
		final List<Socket> accepted = new CopyOnWriteArrayList<>();
		Thread thread = new Thread(() -> {
			try {
				while (true) {
					Socket socket = serverSocket.accept();
					accepted.add(socket);
					if (close) {
						socket.close();
					}
				}
			} catch (IOException e) {
				// the test is over
			}
		});
		// A daemon thread, so the endless accept loop never keeps the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return accepted;
	}

	@Test
	public void closedConnectionIsRetriedOnceThenFails() throws IOException {
		// Over keep-alive, a connection that is closed at once is tried once more: two accepts are
		// made, then the request fails with state "1", code 90002 and info ending in (-203).
		List<Socket> accepted = startSilentServer(source, true);
		BusinessResponseEntity response = send(request("x", 1), false);
		assertEquals("1", response.getResponseState());
		assertEquals(90002, response.getErrorCode());
		assertTrue(response.getErrorInfo().endsWith("(-203)"));
		assertEquals(2, accepted.size());
	}

	@Test(timeout = 40000)
	public void unansweredRequestTimesOutWithoutRetry() throws IOException {
		// A short connection to a server that never answers times out with 90003 after a single
		// accept, so there is no retry; the 40 s limit ends the test if the client never gives up.
		List<Socket> accepted = startSilentServer(source, false);
		BusinessResponseEntity response = send(request("x", 1), true);
		assertEquals(90003, response.getErrorCode());
		assertEquals(1, accepted.size());
	}
}
