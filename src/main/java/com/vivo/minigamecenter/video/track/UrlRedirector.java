/*
 * Resolves a video URL to its final media address by following HTTP 302 responses one request at a
 * time on an AsyncTask. Each RedirectTask makes a single GET that does not follow redirects and
 * reports get, redo or fail. onPostExecute, on the main thread, then notifies the listener of
 * success, starts a new task through redirect with the updated originalUrl, or reports failure
 * with an empty string. originalUrl, redirectedUrl and both counters are instance state shared
 * across the chain of tasks.
 */
package com.vivo.minigamecenter.video.track;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.playersdk.common.PlaySDKConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class UrlRedirector {
    public static String TAG = "UrlRedirectUtil";

    public static String STATE_REDO = "redo";
    public static String STATE_GET = "get";
    public static String STATE_FAIL = "fail";

    public String originalUrl;
    public String redirectedUrl = "";
    public UrlRedirectListener listener;
    public UrlRedirectProxy proxyConfig;

    /**
     * Allows one re-request when a 200 response has a tiny body; like redirectCount, it is not
     * reset by redirect, so counts carry over between calls on the same instance.
     */
    public int retryCount = 0;
    // Hops followed so far; a chain longer than MAX_REDIRECTS, or one that loops, fails.
    public int redirectCount = 0;
    public static final int MAX_REDIRECTS = 20;
    public RedirectTask redirectTask;

    public UrlRedirector(UrlRedirectListener listener, UrlRedirectProxy proxyConfig) {
        this.listener = listener;
        this.proxyConfig = proxyConfig;
    }

    public class RedirectTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            // Stays fail unless a branch sets it, so unhandled status codes, an empty Location,
            // reaching the hop limit and any exception all end in notifyFailure.
            String responseCode = STATE_FAIL;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strings[0]);
                // Redirects are turned off so that each 302 reaches the code below and its
                // Location is inspected rather than followed by the connection.
                conn = createConnection(url, false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(PlaySDKConfig.getInstance().getRedirectTimeOut());
                conn.setReadTimeout(PlaySDKConfig.getInstance().getRedirectTimeOut());
                int httpStatus = conn.getResponseCode();

                if (httpStatus == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the length is unknown; that value falls to
                    // the else branch and is accepted as final.
                    int contentLength = conn.getContentLength();
                    // A very small body may not be the media itself; retry once before accepting it.
                    if (contentLength < 1024 && contentLength > 0) {
                        VLog.e(TAG, "http == 200 but contentLength = " + contentLength);
                        // Example: a 500-byte body first returns redo with retryCount 1, and the
                        // same originalUrl is fetched again; a second small body is then accepted.
                        if (retryCount < 1) {
                            retryCount++;
                            responseCode = STATE_REDO;
                        } else {
                            VLog.d(TAG, "http code = 200, get the final url");
                            redirectedUrl = originalUrl;
                            responseCode = STATE_GET;
                        }
                    } else {
                        VLog.d(TAG, "http code = 200, get the final url");
                        redirectedUrl = originalUrl;
                        responseCode = STATE_GET;
                    }
                } else if (httpStatus == HttpURLConnection.HTTP_MOVED_TEMP) {
                    VLog.d(TAG, "http code = 302");
                    String interRedirectUrl = conn.getHeaderField("Location");
                    if (!TextUtils.isEmpty(interRedirectUrl)) {
                        VLog.d(TAG, "return url is not null, do redirection");
                        // Only a .mp4 or .m3u8 suffix ends the chain; any other Location is
                        // requested next, up to MAX_REDIRECTS hops.
                        if (interRedirectUrl.endsWith(".mp4") || interRedirectUrl.endsWith(".m3u8")) {
                            redirectedUrl = interRedirectUrl;
                            responseCode = STATE_GET;
                        } else if (redirectCount < MAX_REDIRECTS) {
                            redirectCount++;
                            originalUrl = interRedirectUrl;
                            responseCode = STATE_REDO;
                        }
                    } else {
                        VLog.w(TAG, "Http Resp Error, Response 302 Url is empty string");
                    }
                } else {
                    VLog.w(TAG, "Http Resp Error, Response Code is " + httpStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                VLog.w(TAG, "Http Resp Error, Other error");
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    VLog.w(TAG, "Unexpected error while disconnecting", e);
                }
            }

            return responseCode;
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread after doInBackground; a redo starts a fresh task because an
            // AsyncTask instance can only execute once.
            if (s.equals(STATE_GET)) {
                notifySuccess();
            } else if (s.equals(STATE_REDO)) {
                // originalUrl is either unchanged for the small-body retry or already holds the
                // Location from a 302.
                redirect(originalUrl);
            } else {
                notifyFailure();
            }
            super.onPostExecute(s);
        }
    }

    public void redirect(String url) {
        VLog.d(TAG, "Begin url redirect, original url:" + url);
        // Stored before the task runs because success on a 200 reports originalUrl, not the task
        // argument.
        originalUrl = url;
        redirectTask = new RedirectTask();
        redirectTask.execute(originalUrl);
    }

    public final HttpURLConnection createConnection(URL url, boolean followRedirects) throws IOException {
        HttpURLConnection conn = null;
        String proxyAuth;
        // A null config or a direct proxy opens a plain connection; otherwise the proxy is used,
        // and when it yields an authorization value, that header is added and redirects are always
        // disabled.
        if (proxyConfig == null || proxyConfig.getProxy().type() == Proxy.Type.DIRECT) {
            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
        } else {
            conn = (HttpURLConnection) url.openConnection(proxyConfig.getProxy());
            proxyAuth = proxyConfig.buildProxyAuthorization(url);
            if (!TextUtils.isEmpty(proxyAuth)) {
                conn.setRequestProperty("Proxy-Authorization", proxyAuth);
                conn.setInstanceFollowRedirects(false);
            } else {
                conn.setInstanceFollowRedirects(followRedirects);
            }
        }
        return conn;
    }

    public final void notifyFailure() {
        VLog.w(TAG, "Url Redirect fail");
        if (listener != null) {
            VLog.d(TAG, "UrlRedirectListener is noticed");
            // Failure is reported as an empty string, so listeners can tell it apart from success
            // only by that value.
            listener.onUrlRedirected("");
        } else {
            VLog.w(TAG, "UrlRedirectListener is null");
        }
    }

    public final void notifySuccess() {
        VLog.d(TAG, "Finish url redirect, new url:" + redirectedUrl);
        if (listener != null) {
            VLog.d(TAG, "UrlRedirectListener is noticed");
            listener.onUrlRedirected(redirectedUrl);
        } else {
            VLog.w(TAG, "UrlRedirectListener is null");
        }
    }

    public interface UrlRedirectListener {
        void onUrlRedirected(String url);
    }
}
