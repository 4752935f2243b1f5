package com.jalvotor.android.reconstruct.net;

import b.a.a.a.ac;
import b.a.a.a.c.j;
import b.a.a.a.m.m;

import com.loopj.android.http.AsyncHttpClient;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpClientHelper {

    private static AsyncHttpClient httpClient;
    private static String logTag = "HttpUtil";
    public static final String charsetHeader = "charset";

    /**
     * Lazily builds one shared AsyncHttpClient under the class lock. Later calls return the same
     * configured instance.
     */
    public static AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (HttpClientHelper.class) {
                if (httpClient == null) {
                    httpClient = new AsyncHttpClient();
                    httpClient.setThreadPool(ThreadPoolManager.getExecutor());
                    // Adds timeouts, DNS lookup failures and SSL errors to the exception types the
                    // client may retry.
                    httpClient.allowRetryExceptionClass(SocketTimeoutException.class);
                    httpClient.allowRetryExceptionClass(ConnectTimeoutException.class);
                    httpClient.allowRetryExceptionClass(SSLPeerUnverifiedException.class);
                    httpClient.allowRetryExceptionClass(UnknownHostException.class);
                    httpClient.allowRetryExceptionClass(SSLException.class);
                    // 打开跳转
                    httpClient.setEnableRedirects(true);

                    // 设置跳转的最大次数 为0 的话就是不进行重定向
                    httpClient.getHttpClient().a().a("http.protocol.max-redirects",3);

                    // 30000 ms, i.e. 30 seconds.
                    httpClient.setTimeout(30000);
                    // Every request from this client sends a header literally named "charset".
                    httpClient.addHeader(charsetHeader, "UTF-8");
                }
            }
        }

        return httpClient;
    }

    /**
     * Registers http on port 80 and https on port 443, the latter using the default SSL socket
     * factory.
     */
    public static j createHttpClient(final b.a.a.a.m.j params) {

        try {

            // 设置信任证书
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            final b.a.a.a.f.e.j sf = b.a.a.a.f.e.j.getSocketFactory();

            final b.a.a.a.f.c.j registry = new b.a.a.a.f.c.j();

            /****** 新增添http协议scheme ******/
            registry.a(new b.a.a.a.f.c.f("http", b.a.a.a.f.c.e.a(), 80));
            /****** END ******/

            registry.a(new b.a.a.a.f.c.f("https", sf, 443));

            m.a(params, ac.d);
            m.b(params, "UTF-8");
            final b.a.a.a.j.c.a.j ccm = new b.a.a.a.j.c.a.j(params, registry);

            final b.a.a.a.j.b.s httpClient = new b.a.a.a.j.b.s(ccm, params);
            return httpClient;
        } catch (final Exception e) {
            return new b.a.a.a.j.b.s();
        }
    }


    public static b.a.a.a.f.e.j createSslSocketFactory() {
        return b.a.a.a.f.e.j.getSocketFactory();
    }

}
