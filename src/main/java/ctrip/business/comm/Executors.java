/*
 * Runs one business request from start to finish. doService checks the network, wraps the request
 * in a Task, serializes it, sends it over a pooled keep-alive connection or a new short
 * connection, deserializes the reply, and maps the outcome into the response entity's state, error
 * code and message. The Task carries all state between these steps: fail type, exception, timings,
 * and raw request and response data. Each step checks isSuccess or isCanceled before it acts.
 * refreshClientIDIfNeed reuses doService with a short-connection request to fetch a new client ID
 * while holding the class lock.
 */
package ctrip.business.comm;

import android.util.Log;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.handle.Serialize;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.model.ClientIDResponse;
import ctrip.foundation.util.NetworkUtil;
import ctrip.foundation.util.StackTraceUtil;
import ctrip.foundation.util.StringUtil2;
import ctrip.foundation.util.TimeUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * Executors class provides static methods which used to execute task. 
 */
public class Executors {
	
	/**
	 * Compared case-insensitively with the stored client ID; a match forces a refresh even when
	 * that ID is flagged as new.
	 */
	private final static String invalidClientIDOfAndroidM="32001091610005461113";
	/**
	 * Set while a refresh runs and cleared in the finally block, so a refresh that fails does not
	 * block later ones.
	 */
	private static boolean isRefreshingClientID = false;

	/**
	 * Route to execute task with short or longConnection
	 * @param requestEntity
	 * @param type
	 * @return
	 */
	public static BusinessResponseEntity doService(
			BusinessRequestEntity requestEntity, Class<?> type) {
		// Start time for totalTime, which covers serialization, sending and deserialization but
		// not the logging that follows.
		long startDoServiceTime = System.currentTimeMillis();
		BusinessResponseEntity responseEntity = BusinessResponseEntity
				.getInstance();
		//网络不可用
		if (!NetworkUtil.isNetworkAvailable()) {
			// State "1" means failure, "2" below means cancelled, and "0" (set in handleReturnMsg)
			// means success. No task is created on this path, so nothing is logged.
			responseEntity.setResponseState("1");
			responseEntity
					.setErrorCode(90001);
			responseEntity.setErrorInfo(ServerExceptionDefine
					.getExceptionMsg(90001));
			return responseEntity;//ignoreTag
		}

		//requestEntity转换成task
		Task task = new Task(requestEntity);
		task.setStartTime(TimeUtil.getCurrentTime());

		// 序列化请求报文
		long startSerialTime = System.currentTimeMillis();
		// If serialization fails, serializeRequest records SERIALIZE_REQUEST_FAIL and the
		// exception on the task and returns null, which is passed to buildRequest unchanged.
		task.buildRequest(serializeRequest(task));
		long endSerialTime = System.currentTimeMillis();
		long serialTime = endSerialTime - startSerialTime;
		task.setSerializationTime(serialTime);

		// Checked before and again after sending, because cancellation can also happen during the
		// network call.
		if (task.isCanceled()) {
			responseEntity.setResponseState("2");
			return responseEntity;//ignoreTag
		}

		//获取线程任务，如果任务失败就不处理，如果在处理过程中任务取消了之后就不处理，如果是支付则按短连接处理；否则就按长连接or短连接去处理
		if (task.isSuccess()) {
			//是支付 将走短连接
			if(CommConfig.getInstance().getCommConfigSource().isPaymentService(task.getBusinessCode())) {
				//do short connection
				doServiceByShortConn(task);
			} else {
				// Payment services always take the short-connection branch above whatever this
				// flag says; all other requests use keep-alive unless the entity asks for a short
				// connection.
				if (!requestEntity.isShortConn()) {
					//长链接
					doServiceByKeepAliveConn(task);
				} else {
					//短链接
					doServiceByShortConn(task);
				}
			}
		}
		
		if (task.isCanceled()) {
			responseEntity.setResponseState("2");
			return responseEntity;//ignoreTag
		}
		
		// A task flagged for anti-bot handling triggers the config source's antiBot action and
		// returns as cancelled ("2"). It skips deserialization, the finish logs and
		// handleReturnMsg, and leaves only an o_anti_bot trace.
		if (task.shouldAntiBot()) {
			CommConfig.getInstance().getCommConfigSource().antiBot();
			Log.d("Excutors", "is Cancle?");
			responseEntity.setResponseState("2");
			Log.d("Excutors", "Cancled");
			HashMap<String, String> map = new HashMap<>();
			map.put("businessCode", task.getBusinessCode());
			CommLogUtil.logTrace("o_anti_bot", map);
			return responseEntity;//ignoreTag
		}
		
		// 反序列化响应报文
		task.setEndTime(TimeUtil.getCurrentTime());
		long startDeSerialTime = System.currentTimeMillis();
		// Only response code 0 is deserialized. Other codes leave the response bean null, and
		// handleReturnMsg turns them into errors.
		if (task.isSuccess() && task.getResponseDataBean().getResponseCode() == 0) {
			responseEntity
					.setResponseBean(deserializeResponse(type, task));
		}
		long endDeSerialTime = System.currentTimeMillis();
		long deSerialTime = endDeSerialTime - startDeSerialTime;
		task.setDeserializationTime(deSerialTime);

		long totalTime = System.currentTimeMillis()-startDoServiceTime;
		// Service time is what remains after removing serialization, deserialization and
		// connection time. For example, total 500 ms minus serial 20, deserial 30 and connection
		// 100 gives 350 ms.
		task.setServiceTime(totalTime-serialTime-deSerialTime-task.getConnectionTime());

		// task完成之后的监控和trace日志
		{
			String netType = NetworkUtil.getNetworkType();
			// A task counts as short-connection if the entity asked for one or the keep-alive path
			// fell back to or retried over one.
			String isShortConn = (requestEntity.isShortConn()||task.isResponseFromShortConn())?"1":"0";
			String errorMsg = task.getException()!=null? StackTraceUtil.getStackTraceString(task.getException()):"";
			String isUTF8 = NetworkConfig.getCharsetByRequestEntity(requestEntity).equalsIgnoreCase("UTF-8")?"1":"0";
			String isRetried = task.isRetried()?"1":"0";

			HashMap<String,String> tags = new HashMap<>();
			tags.put("businessCode",task.getBusinessCode());
			tags.put("failTypeCode",task.getFailTypeCode());
			tags.put("exception",errorMsg);
			tags.put("serverIP",task.getIpForLog());
			tags.put("serverPort",task.getPortString());
			tags.put("serialNumber",task.getSerialNumberString());
			tags.put("networkInfo",netType);
			tags.put("taskRequestCount",String.valueOf(task.getRequestCount()));
			tags.put("connRequestCount",String.valueOf(task.getConnection().getRequestCount()));
			// Times are logged in seconds as floats; for example, 1250 ms becomes "1.25".
			tags.put("connTime", String.valueOf(task.getConnectionTime()/1000.0f));
			tags.put("serialTime",String.valueOf(task.getSerializationTime()/1000.0f));
			tags.put("serviceTime",String.valueOf(task.getServiceTime()/1000.0f));
			tags.put("deserialTime",String.valueOf(task.getDeserializationTime()/1000.0f));
			tags.put("requestSize",String.valueOf(task.getRequestData()==null?0:task.getRequestData().length));
			tags.put("responseSize",String.valueOf(task.getResponseData()==null?0:task.getResponseData().length));
			tags.put("isShortConn",isShortConn);
			tags.put("isUTF8",isUTF8);
			tags.put("retried",isRetried);
			tags.put("oversea",(task.isOverseaSpeedUp()?"1":"0"));
			tags.put("countryType",CommConfig.getInstance().getCommConfigSource().getCountryType());

			logTask("task_finish_tag", tags);
			if(task.isSuccess()){
				CommLogUtil.logMonitor("o_task_success", totalTime/1000.0f,tags);
			} else {
				// Only a failure to establish the connection lowers that server IP's weight; other
				// failure types leave it unchanged.
				if(task.getFailType()== TaskFailEnum.CONNECTION_FAIL){
					//如果是建立连接失败，那么这个IP的权重下降；
					SocketFactory.downIPWeight(task.getIpForLog());
				}
				CommLogUtil.logMonitor("o_task_fail",totalTime/1000.0f,tags);
			}

			// The trace ID joins the client ID and serial number with "|". It is set on the
			// request entity for every finished task but sent to the trace log only when the
			// entity or the business code requires it.
			String traceID = CommConfig.getInstance().getCommConfigSource().getClientID()+"|"+task.getSerialNumberString();
			requestEntity.setTraceID(traceID);
			if(requestEntity.isNeedLoggingTraceID() || NetworkConfig.isNeedLogTraceID(task.getBusinessCode())){
				HashMap<String, String> map = new HashMap<>();
				map.put("businessCode",task.getBusinessCode());
				map.put("traceID",traceID);
				CommLogUtil.logTrace("o_trace_id",map);
			}
			
			//日志统一
			CommLogUtil.writeCommLog(task);
		}
		// Runs last, so the response mapping sees the final fail type, including any set by
		// deserializeResponse.
		handleReturnMsg(responseEntity, task);

        return responseEntity;
	}

	/**
	 * Refreshes when the stored client ID is not marked new or equals the invalid constant. The
	 * whole refresh, including the network call, runs inside the class lock, so concurrent callers
	 * that pass the unlocked check wait on that lock.
	 */
	public static void refreshClientIDIfNeed() {
		int successTag=0;
		//ClientID不是新的或为无效值时刷新
		String oriClientID = CommConfig.getInstance().getCommConfigSource().getClientID();
		if ((!CommConfig.getInstance().getCommConfigSource().isCurrentNewClientID() || oriClientID.equalsIgnoreCase(invalidClientIDOfAndroidM)) && !isRefreshingClientID){
			synchronized (Executors.class) {
				if(!isRefreshingClientID) {
					isRefreshingClientID=true;
					String newClientID="";
					long startTime=System.currentTimeMillis();
					String deviceID = CommConfig.getInstance()
							.getCommConfigSource().getDeviceID();
					try {
						// The timestamp makes the token differ from one refresh to the next, so
						// this call's thread state is tracked under its own key.
						String token = "refreshClientID"
								+ System.currentTimeMillis();
						ThreadStateManager.setThreadState(token,
								ThreadStateEnum.activite);
						ClientIDRequest request = new ClientIDRequest();
						request.deviceID = deviceID;
						BusinessRequestEntity requestEntity = BusinessRequestEntity
								.getInstance();
						requestEntity.setToken(token);
						requestEntity.setProtocolBuffer(true);
						requestEntity.setRequestBean(request);
						// A short connection, so the refresh does not depend on the keep-alive
						// pool.
						requestEntity.setShortConn(true);
						BusinessResponseEntity responseEntity = doService(
								requestEntity, ClientIDResponse.class);
						ClientIDResponse response = ((ClientIDResponse) responseEntity
								.getResponseBean());
						// Short-circuit evaluation means response.clientID is read only when the
						// state is "0". The new ID is saved only if it is also non-empty.
						boolean isSuccessRefreshClientID = responseEntity
								.getResponseState().equals("0")
								&& !StringUtil2.isEmpty(response.clientID);
						if (isSuccessRefreshClientID) {
							newClientID=response.clientID;
							CommConfig.getInstance().getCommConfigSource().saveClientID(newClientID);
							successTag=1;
						}
						ThreadStateManager.setThreadState(token,
								ThreadStateEnum.finish);
					} catch (Exception e) {
						String exceptionDesc = StackTraceUtil.getStackTraceString(e);
						CommLogUtil.e("client_id_error_tag", exceptionDesc);
						CommLogUtil.logTrace("o_client_id_error", exceptionDesc);
					}finally{
						// The monitor reports elapsed seconds and the old and new IDs; newClientID
						// stays empty on any failure.
						long costTime=System.currentTimeMillis()-startTime;
						double costTimeSec=costTime / 1000.0f;
						HashMap<String, String> tagsMap=new HashMap<>();
						tagsMap.put("currentClientID",oriClientID);
						tagsMap.put("newClientID",newClientID);
						tagsMap.put("deviceID",deviceID);
						if(successTag!=0){
							CommLogUtil.logMonitor("o_clientid_success", costTimeSec, tagsMap);
						}else{
							CommLogUtil.logMonitor("o_clientid_fail", costTimeSec, tagsMap);
						}
						// Reset in finally, so an exception cannot leave the flag set and skip
						// every later refresh.
						isRefreshingClientID = false;
					}

				}
			}

		}
	}

	/**
	 * 长连接发送
	 * @param task
	 */
	private static void doServiceByKeepAliveConn(Task task) {
		// The task is registered with KeepAliveManager for the duration of the send and removed at
		// the end of this block.
		if (task.isSuccess()) {
			//添加到任务管理
			KeepAliveManager.getInstance().addTask(task);
			ConnectionPool pool = KeepAliveManager.getInstance().getConnectionPool();
			//查询空闲连接
			KeepAliveConnection connection = pool.getIdleConnectionByTask(task);
			// With no idle keep-alive connection, the task goes over a new short connection
			// instead; buildResponse follows every send.
			if (connection != null) {
				//将任务分发到对应连接上
				connection.doServiceWithTask(task);
				task.buildResponse();
				// The connection goes back to the pool as idle only after a successful,
				// uncancelled exchange; otherwise the pool is told to remove it.
				if (task.isSuccess() && !task.isCanceled()) {
					//返回到池中空闲连接
					pool.returnConnection(connection, ConnectionStatus.idle);
				} else {
					//失败或取消 从池中删除连接
					pool.returnConnection(connection, ConnectionStatus.remove);
				}
			} else {
				//没有空闲长连接，改用短连接
				new ShortConnection().doServiceWithTask(task);
				task.buildResponse();
			}
			//长连接有一次补发
			if (task.shouldRetry()) {
				// One retry over a short connection, taken when the first attempt asks for it.
				resendByShortConn(task);
				task.buildResponse();
			}

			//对于长连接如果返回了错误的序列号，那么直接执行一次短连接；
			if(task.isSuccess() && !task.isCanceled() && task.shouldRepeat()){
				// A response with a mismatched serial number gets one fresh short-connection send.
				// The request is rebuilt here because resendByShortConn rebuilds it only after
				// RECEIVE_LENGTH_FAIL.
				task.setFailType(TaskFailEnum.RESPONSE_REPEAT_FAIL);
				task.reBuildRequest();
				resendByShortConn(task);
				task.buildResponse();

				//监控
				HashMap<String,String> map = new HashMap<>();
				map.put("businessCode",task.getBusinessCode());
				CommLogUtil.logTrace("o_task_repeat",map);
			}
			KeepAliveManager.getInstance().removeTask(task);
		}
	}

	/**
	 * Rebuilds the request only after a length-receive failure. resetResult then clears the
	 * previous outcome before the new short-connection send. Afterwards the task is marked as
	 * retried and as answered over a short connection, which the finish log reports.
	 */
	private static void resendByShortConn(Task task) {
		// 接收长度失败时重建请求
		if (task.getFailType() == TaskFailEnum.RECEIVE_LENGTH_FAIL) {
			task.reBuildRequest();
		}
		// 重置任务,重连
		task.resetResult();
		new ShortConnection().doServiceWithTask(task);
		task.setResponseFromShortConn(true);
		task.setRetried(true);
	}

	/**
	 * 短连接发送
	 * @param task
	 */
	private static void doServiceByShortConn(Task task) {
		//若task是成功的
		if (task.isSuccess()) {
			//添加到管理task
			KeepAliveManager.getInstance().addTask(task);
			ShortConnection shortConnection = new ShortConnection();
			//处理task
			shortConnection.doServiceWithTask(task);
			task.buildResponse();
			//再次补发
			if (task.shouldRetry()) {
				task.setNeedRetryPort(true);
				resendByShortConn(task);
				task.buildResponse();
			}
			// Set even when no retry happened, so every task sent this way logs isShortConn as
			// "1".
			task.setResponseFromShortConn(true);
			KeepAliveManager.getInstance().removeTask(task);
		}
	}

	/**
	 * Protocol-buffer requests use Serialize.writeMessage; all others use Serialize.serialize with
	 * the charset derived from the request entity.
	 */
	private static byte[] serializeRequest(Task task) {
		byte[] requestData = null;
		try {
			BusinessRequestEntity requestEntity = task.getRequestEntity();
			//是否protocolBuffer = true，则将requestEntity序列化为byte
			if (requestEntity.isProtocolBuffer()) {
				requestData = Serialize.writeMessage(requestEntity
						.getRequestBean());
			} else {
				//protocolBuffer = false，则按请求的字符集序列化
				String charset = NetworkConfig
						.getCharsetByRequestEntity(requestEntity);
				requestData = Serialize.serialize(
						requestEntity.getRequestBean(), charset);
			}
		} catch (Exception e) {
			// The failure is recorded on the task rather than thrown, and the method returns null.
			task.setFailType(TaskFailEnum.SERIALIZE_REQUEST_FAIL);
			task.setException(e);
		}
		return requestData;
	}

	/**
	 * The format follows the request's protocol-buffer flag, while the charset comes from the
	 * response data, not the request.
	 */
	private static CtripBusinessBean deserializeResponse(Class<?> responseType,
			Task task) {
		CtripBusinessBean response = null;
		try {
			BusinessRequestEntity requestEntity = task.getRequestEntity();
			ResponseDataBean responseDataBean = task.getResponseDataBean();
			String charsetName = responseDataBean.getCharsetName();
			if (requestEntity.isProtocolBuffer()) {
				response = Serialize.readMessage(
						responseDataBean.getBodyData(), responseType);
			} else {
				response = (CtripBusinessBean) Serialize.deserialize(
						responseDataBean.getBodyData(), responseType,
						charsetName);
			}
		} catch (Exception e) {
			// The exception is kept on the task and null is returned, so no response bean is set.
			task.setFailType(TaskFailEnum.SERIALIZE_RESPONSE_FAIL);
			task.setException(e);
		}

		return response;
	}

	/** 处理响应请求 */
	private static void handleReturnMsg(BusinessResponseEntity responseEntity,
			Task task) {
		// When the send succeeded, the server's response code decides the outcome: 2 gives 90003,
		// 1 gives a server error, 0 gives success, and anything else gives 90004.
		if (task.isSuccess()) {
			ResponseDataBean responseDataBean = task.getResponseDataBean();
			if (responseDataBean.getResponseCode() == 2) {
				responseEntity.setResponseState("1");
				responseEntity.setErrorCode(90003);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90003, task));
			}
			else if (responseDataBean.getResponseCode() == 1) {
				responseEntity.setResponseState("1");
				responseEntity.errorCodeFromServer= ErrorCodeFromServerEnum.getEnumByValue(responseDataBean.getErrorCode());
				String errorMessage = responseDataBean.getErrorInfor();
				if(StringUtil2.isEmpty(errorMessage)){
					// 后台没有返回错误信息
					responseEntity.setErrorCode(90004);
					responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
				} else {
					//服务码为95000000时使用后台返回的错误码
					if(responseDataBean.getServiceCode().equals("95000000")){
						responseEntity.setErrorCode(responseDataBean.getErrorCode());
						responseEntity.setErrorInfo(errorMessage);
					} else {
						responseEntity.setErrorCode(10001);
						responseEntity.setErrorInfo(errorMessage);
					}
				}
			}
			//后台响应码正常
			else if(responseDataBean.getResponseCode() == 0){
				responseEntity.setResponseState("0");
				responseEntity.setErrorCode(0);
				responseEntity.setErrorInfo("");
			} else {
				responseEntity.setResponseState("1");
				responseEntity.setErrorCode(90004);
				responseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
			}
			
		} else {
			responseEntity.setResponseState("1");
			// Socket timeouts map to 90003, the same code as response code 2. Request building,
			// response building, repeat and serialization failures map to 90004, and every other
			// failure maps to 90002.
			if (task.getException() instanceof SocketTimeoutException) {
				responseEntity
						.setErrorCode(90003);
				responseEntity
						.setErrorInfo(ServerExceptionDefine
								.getErrorMessageWithFailTask(
										90003,
										task));
			} else if(task.getFailType()==TaskFailEnum.BUILD_REQUEST_DATA_FAIL
					|| task.getFailType()==TaskFailEnum.BUILD_RESPONSE_DATA_FAIL
					|| task.getFailType()==TaskFailEnum.RESPONSE_REPEAT_FAIL
					|| task.getFailType()==TaskFailEnum.SERIALIZE_REQUEST_FAIL
					|| task.getFailType()==TaskFailEnum.SERIALIZE_RESPONSE_FAIL){
				responseEntity
						.setErrorCode(90004);
				responseEntity
						.setErrorInfo(ServerExceptionDefine
								.getErrorMessageWithFailTask(
										90004,
										task));
			} else {
				responseEntity
						.setErrorCode(90002);
				responseEntity
						.setErrorInfo(ServerExceptionDefine
								.getErrorMessageWithFailTask(
										90002,
										task));
			}
		}
	}

	/**
	 * 记录task请求的日志
	 * @param logTag
	 * @param tags
	 */
	private static void logTask(String logTag,HashMap<String,String> tags){
			// Logged only outside production; HashMap keySet order is unspecified, so the order of
			// the fields varies between lines.
			if(!CommLogUtil.isProductEnv()){
				StringBuilder builder=new StringBuilder();
				for (String tag:tags.keySet()){
					builder.append(tag).append(":")
							.append(tags.get(tag))
							.append(" | ");

				}
				// The line ends in "success" only when failTypeCode equals the literal "(-200)",
				// compared case-insensitively, and in "fail" otherwise.
				if(tags.get("failTypeCode").equalsIgnoreCase("(-200)")){
					builder.append("success");
				} else {
					builder.append("fail");
				}
				CommLogUtil.d(logTag, builder.toString());
			}
	}
}
