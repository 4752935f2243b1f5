/*
 * Builds and hands out the app's HTTP clients. getHttpClient lazily creates one shared
 * AsyncHttpClient, configured once and reused by every caller. createHttpClient builds a separate
 * blocking DefaultHttpClient from caller-supplied params, and createSslSocketFactory returns the
 * library's default SSL socket factory.
 */
package com.jalvotor.android.reconstruct.net;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.params.HttpProtocolParams;

import com.loopj.android.http.AsyncHttpClient;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpClientHelper {

    /**
     * Volatile so that a thread passing the unlocked null check in getHttpClient sees a fully
     * configured client, never a half-built one.
     */
    private static volatile AsyncHttpClient httpClient;
    private static String logTag = "HttpUtil";
    public static final String charsetHeader = "charset";

    /**
     * Double-checked locking: the outer check skips the lock once the client exists, and the inner
     * check under the class lock stops two racing threads from each building a client.
     */
    public static AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (HttpClientHelper.class) {
                if (httpClient == null) {
                    // Configured through a local variable and assigned to the shared field only on
                    // the last step, so the field never holds a client whose settings are still
                    // being applied.
                    final AsyncHttpClient client = new AsyncHttpClient();
                    // Requests from the shared client run on the executor supplied by
                    // ThreadPoolManager rather than on a pool of the client's own.
                    client.setThreadPool(ThreadPoolManager.getExecutor());
                    // Adds timeouts and other interrupted I/O ("Connection has been shut down" when
                    // two requests overlap; a cancelled request is still not retried), DNS lookup
                    // failures and SSL errors to the exception types the client may retry.
                    client.allowRetryExceptionClass(SocketTimeoutException.class);
                    client.allowRetryExceptionClass(ConnectTimeoutException.class);
                    client.allowRetryExceptionClass(SSLPeerUnverifiedException.class);
                    client.allowRetryExceptionClass(UnknownHostException.class);
                    client.allowRetryExceptionClass(SSLException.class);
                    client.allowRetryExceptionClass(InterruptedIOException.class);
                    // 打开跳转
                    client.setEnableRedirects(true);

                    // 设置跳转的最大次数 为0 的话就是不进行重定向
                    client.getHttpClient().getParams().setParameter("http.protocol.max-redirects",3);

                    // 30000 ms, so a stalled connect or response gives up after 30 seconds; a
                    // retry listed above then gets its own 30 seconds.
                    client.setTimeout(30000);
                    // Adds a header literally named "charset" with value "UTF-8" to every request
                    // from this client; it does not set Content-Type.
                    client.addHeader(charsetHeader, "UTF-8");
                    httpClient = client;
                }
            }
        }

        return httpClient;
    }

    /**
     * Writes HTTP/1.1 and a UTF-8 content charset into the caller's params object, so those
     * settings remain on it after the call.
     */
    public static HttpClient createHttpClient(final HttpParams params) {

        try {

            // 设置信任证书
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; loading from a null stream gives an empty
            // store, and any exception here or below drops into the catch.
            trustStore.load(null, null);
            final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            final SchemeRegistry registry = new SchemeRegistry();

            /****** 新增添http协议scheme ******/
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            /****** END ******/

            registry.register(new Scheme("https", sf, 443));

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // The thread-safe connection manager lets the returned client be shared by several
            // threads at once.
            final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
            return httpClient;
        } catch (final Exception e) {
            // On any failure the caller gets a client with default settings, built without the
            // params passed in.
            return new DefaultHttpClient();
        }
    }


    /**
     * Gives the same default factory that createHttpClient registers for https.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        return SSLSocketFactory.getSocketFactory();
    }

}
