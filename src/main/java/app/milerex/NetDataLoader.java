/*
 * Runs HTTP-style requests on a background executor and reports each outcome to a listener on the
 * main thread. startLoad checks the URL and security setup, wraps the parameters in a NetRequest
 * and queues a RequestTask. That task adds device and version parameters, then drives
 * requestWithRetry with an AttemptRequest, whose ResponseHandler parses the body and calls
 * deliverResult. A status other than 200 marks the attempt failed so the loop tries again, and
 * only the last attempt reports it; parse errors are reported at once and end the loop.
 */
package app.milerex;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.net.base.ServerException;

import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.NetRequest;
import app.request.ResponseCallback;
import app.request.ResponseParser;

import util.BackgroundExecutor;
import util.DeviceIds;
import util.HashUtils;
import util.Logger;
import util.Task;

public class NetDataLoader<T> extends BaseRequestExecutor<T> {
	/**
	 * Bound to the context's main looper; every listener call in this class is posted through it,
	 * so callbacks run on the main thread.
	 */
	public final Handler mainHandler;

	public NetDataLoader(Context context) {
		super(context);
		mainHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Writes into the caller's map in place, overwriting any keys already there; a null map is
	 * ignored. oaid and vaid are added only above Android P, so API 29 gets them and API 28 does
	 * not.
	 */
	public static void addCommonParams(Context context, Map<String, String> parameters) {
		if (parameters == null) {
			return;
		}
		String imei = DeviceIds.getImei();
		String model = HashUtils.getModel();
		parameters.put("imei", imei);
		int sdkVer = Build.VERSION.SDK_INT;
		if (sdkVer > Build.VERSION_CODES.P) {
			parameters.put("oaid", DeviceIds.getOaid());
			parameters.put("vaid", DeviceIds.getVaid());
		}
		parameters.put("appVersion", HashUtils.getAppVersion(context));
		parameters.put("appVersionName", HashUtils.getAppVersionName(context));
		parameters.put("sdkVerName", "1.4.5.0");
		parameters.put("sdkVerCode", String.valueOf(1450));
		parameters.put("adrVerName", String.valueOf(sdkVer));
		parameters.put("av", Build.VERSION.RELEASE);
		parameters.put("e", DeviceIds.getExtraDeviceId());
		parameters.put("model", model);
	}

	@Override
	public void doRequest(String url, ConcurrentHashMap<String, String> parameters, ResponseParser<T> parser, RequestListener<T> listener, int priority, int retryCount, int timeout) {
		startLoad(url, parameters, parser, listener, priority, retryCount, timeout);
	}

	/**
	 * An empty URL returns without notifying the listener at all. A null map is replaced so the
	 * task has somewhere to add common parameters.
	 */
	public final void startLoad(String url, ConcurrentHashMap<String, String> parameters, ResponseParser<T> parser, RequestListener<T> listener, int priority, int retryCount, int timeout) {
		if (TextUtils.isEmpty(url)) {
			return;
		} else if (parameters == null) {
			parameters = new ConcurrentHashMap<>();
		}
		// Before security setup no request is made; the listener gets a failure with code 211
		// instead.
		if (!SecurityKeyManager.isInitialized()) {
			LoadResult<T> result = new LoadResult<>();
			result.setUrl(url);
			result.setException(new Exception("security no init"));
			result.setCode(211);
			deliverResult(url, listener, result);
			return;
		}
		NetRequest requestInfo = new NetRequest(appContext, null, null, parameters, url, priority);
		BackgroundExecutor.execute(new RequestTask(this, parameters, requestInfo, url, listener, parser, timeout, retryCount));
	}

	/**
	 * The code is read before posting, so the listener branch is fixed at this moment; only 200
	 * reaches onSuccess, while 209, 211 or a server code go to onFailure. Returns the same result
	 * object.
	 */
	public final LoadResult<T> deliverResult(final String url, final RequestListener<T> listener, LoadResult<T> result) {
		final int code = result.getCode();

		mainHandler.post(new Task() {
			@Override
			public void runTask() {
				if (listener != null) {
					if (code != 200) {
						listener.onFailure(result);
					} else {
						listener.onSuccess(result);
					}
				}
			}
		});
		return result;
	}

	/**
	 * Tries with no delay until one attempt returns true. A count below 1 becomes one attempt, so
	 * 0 gives a single call flagged as final. A thrown attempt is logged and counts as a failure.
	 */
	public final void requestWithRetry(RetryAction action, int retryCount) {
		if (action == null) {
			return;
		} else if (retryCount < 1) {
			retryCount = 1;
		}
		boolean success = false;
		for (int i = 0; i < retryCount && !success; i++) {
			boolean lastAttempt = (i == retryCount - 1);
			try {
				success = action.attempt(lastAttempt);
				if (!success && i < retryCount - 1) {
					Logger.warn("NetDataLoader", "network request failed. retry immediately");
				}
			} catch (Throwable e) {
				Logger.error("NetDataLoader", "requestWithRetry: throwable caught", e);
			}
		}
	}


	private class RequestTask extends Task {
		private final NetDataLoader<T> loader;
		private final ConcurrentHashMap<String, String> params;
		private final NetRequest info;
		private final String url;
		private final RequestListener<T> listener;
		private final ResponseParser<T> parser;
		private final int timeout;
		private final int retryCount;

		public RequestTask(NetDataLoader<T> loader, ConcurrentHashMap<String, String> parameters, NetRequest request, String url, RequestListener<T> callback, ResponseParser<T> responseParser, int timeoutValue, int maxRetries) {
			this.loader = loader;
			this.params = parameters;
			this.info = request;
			this.url = url;
			this.listener = callback;
			this.parser = responseParser;
			this.timeout = timeoutValue;
			this.retryCount = maxRetries;
		}

		@Override
		public void runTask() {
			// Runs on the worker thread and fills the same map the NetRequest was built with.
			NetDataLoader.addCommonParams(loader.appContext, this.params);
			loader.requestWithRetry(new AttemptRequest(this), retryCount);
		}


		private class AttemptRequest implements RetryAction {
			private final RequestTask task;

			public AttemptRequest(RequestTask taskRef) {
				this.task = taskRef;
			}

			@Override
			public boolean attempt(boolean isFinalAttempt) {
				// A one-element array lets the callback clear the flag. It starts true, so only a
				// non-200 status or a throw leads to another try.
				final boolean[] success = {true};
				try {
					task.info.execute(new ResponseHandler(this, success, isFinalAttempt), task.timeout);
				} catch (Throwable e) {
					// Earlier throws are retried without telling the listener; only the last one
					// posts a failure. Rethrowing lets requestWithRetry log it.
					if (isFinalAttempt) {
						final LoadResult<T> result = new LoadResult<>();
						result.setUrl(task.url);
						result.setException(e instanceof Exception ? (Exception) e : new Exception(e));
						task.loader.mainHandler.post(new Task() {
							@Override
							public void runTask() {
								if (task.listener != null) {
									task.listener.onFailure(result);
								}
							}
						});
					}
					throw e;
				}
				return success[0];
			}


			private class ResponseHandler implements ResponseCallback {
				private final AttemptRequest attempt;
				private final boolean[] success;
				private final boolean isLastAttempt;

				public ResponseHandler(AttemptRequest attemptInstance, boolean[] flag, boolean lastFlag) {
					this.attempt = attemptInstance;
					this.success = flag;
					this.isLastAttempt = lastFlag;
				}

				@Override
				public void onResponse(NetRequest requestInfo, Object responseContent, int statusCode, String rawResponse) {
					LoadResult<T> result = new LoadResult<>();
					result.setUrl(attempt.task.url);
					result.setCode(statusCode);
					// Marks the attempt for retry; only the last attempt delivers, and its result
					// carries just the URL and status code.
					if (statusCode != 200) {
						success[0] = false;
						if (isLastAttempt) {
							task.loader.deliverResult(task.url, task.listener, result);
						}
						return;
					}

					try {
						result.setRawResponse(rawResponse);
						if (attempt.task.parser != null) {
							result.setData(attempt.task.parser.parse(rawResponse));
						}
					} catch (ServerException e) {
						result.setException(e);
						result.setCode(e.getCode());
						task.loader.deliverResult(task.url, task.listener, result);
						return;
					} catch (JSONException | JsonSyntaxException e) {
						result.setException(e);
						result.setCode(209);
						task.loader.deliverResult(task.url, task.listener, result);
						return;
					}
					// Restored after parsing in case the parser path touched the code.
					result.setCode(200);
					task.loader.deliverResult(task.url, task.listener, result);
				}
			}
		}
	}


	/**
	 * Returns true to stop the retry loop; the argument tells whether this is the last try.
	 */
	public interface RetryAction {
		boolean attempt(boolean isFinalAttempt);
	}
}
