/*
 * Runs business requests off the main thread and brings their results back to it. sendRequest
 * marks the token active, submits the work to a cached pool and files the Future under the token.
 * getResponseModel takes that Future out, blocks a worker until it completes, marks the token
 * finished and posts the model to the main looper.
 */
package ctrip.business.base.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltarex.bus.task.ResponseTask;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.comm.Executors;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Worker threads for business requests. A sender starts a request under its token with sendRequest;
 * getResponseModel waits on a worker for that token's response and hands it, in the given message,
 * to the task on the main thread.
 */
public class ThreadPool {
	private static final ThreadPool instance = new ThreadPool();
	private final ExecutorService workers = java.util.concurrent.Executors.newCachedThreadPool();
	private final ConcurrentHashMap<String, Future<ResponseModel>> responses = new ConcurrentHashMap<>();

	public static ThreadPool getInstance() {
		return instance;
	}

	/**
	 * Runs Executors.doService for the request on a worker. The request's token (a new one if it has
	 * none) names the response; the result model says it is still to come.
	 */
	public SenderResultModel sendRequest(final BusinessRequestEntity request, final Class<?> responseType) {
		if (request.getToken() == null) {
			request.setToken(UUID.randomUUID().toString());
		}
		// Marking the token active first clears a finish left by an earlier use of the same token,
		// so the new task is not taken for canceled.
		ThreadStateManager.setThreadState(request.getToken(), ThreadStateEnum.activite);
		responses.put(request.getToken(), workers.submit(new Callable<ResponseModel>() {
			@Override
			public ResponseModel call() {
				return new ResponseModel(Executors.doService(request, responseType));
			}
		}));
		return new SenderResultModel(request.getToken(), true);
	}

	public void getResponseModel(final String token, final ResponseTask task, final Message message) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				// Removing the entry lets each response be fetched once; a second call for the
				// same token finds null and falls into the error branch.
				Future<ResponseModel> future = responses.remove(token);
				ResponseModel response;
				try {
					response = future.get();
				} catch (Exception e) {
					// No request under this token, or it broke off: an error the callbacks are told of.
					BusinessResponseEntity entity = BusinessResponseEntity.getInstance();
					entity.setResponseState("1");
					entity.setErrorCode(90004);
					entity.setErrorInfo(ServerExceptionDefine.getExceptionMsg(90004));
					response = new ResponseModel(entity);
				}
				ThreadStateManager.setThreadState(token, ThreadStateEnum.finish);
				message.obj = response;
				// The Handler runs the task as its callback on the main thread, with the
				// ResponseModel in message.obj, so the message must not be queued elsewhere.
				new Handler(Looper.getMainLooper(), task).sendMessage(message);
			}
		});
	}
}
