/*
 * Background thread that fetches a file by HTTP GET and writes it to the external storage root,
 * then reports the outcome to the owning MoreWindow. When Wi-Fi is not enabled, the request goes
 * through the system default proxy if one is set. A 200 response is streamed to disk and followed
 * by onDownloadFinished. Any exception, including a non-200 status, ends in onDownloadFailed. Both
 * callbacks run on this worker thread, which is why MoreWindow posts its UI work to a Handler.
 */
package com.jalvotor.android.openpos;

import android.net.Proxy;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.jalvotor.android.reconstruct.util.NetworkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread2 extends Thread {

	final MoreWindow moreWindow;
	final String apkUrl;

	ApkDownloadThread2(MoreWindow moreWindow, String apkUrl) {
		this.moreWindow = moreWindow;
		this.apkUrl = apkUrl;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(apkUrl);
		// A proxy is only considered off Wi-Fi; a null or empty default host leaves the request
		// direct.
		boolean isNeedProxy = !NetworkUtil.isWifiEnabled2(moreWindow.mainWindowContainer);
		if (isNeedProxy) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			if (proxyHost != null && proxyHost.length() > 0) {
				int proxyPort = Proxy.getDefaultPort();
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				get.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		FileOutputStream fos = null;
		InputStream is = null;

		try {
			HttpResponse response = client.execute(get);
			// Any status other than 200, for example 404, becomes an IOException, so it takes the
			// same failure path as a network error.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}

			HttpEntity entity = response.getEntity();

			is = entity.getContent();

			if (is != null) {

				File file = new File(Environment.getExternalStorageDirectory(), "leshua.apk");

				fos = new FileOutputStream(file);

				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[1024];
				int len = 0;
				int process = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					process += len;
				}
			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}
			moreWindow.onDownloadFinished();
		} catch (Exception e) {
			e.printStackTrace();
			moreWindow.onDownloadFailed();
		} finally {
			// Both streams are closed here whichever path was taken.
			CommonUtils.closeQuietly(is);
			CommonUtils.closeQuietly(fos);
		}
	}

}
