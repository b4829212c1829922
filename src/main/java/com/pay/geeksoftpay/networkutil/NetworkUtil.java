/*
 * Static helpers that send an HTTP or HTTPS request through Apache HttpClient and read the
 * response body as text, plus a JSON POST wrapper and a background purchase report.
 * postJsonThenGetResultJson wraps a JSON object in a UTF-8 entity and hands it to
 * doHttpRequestThenGetResultString. That method picks a client from getHttpClient or
 * getHttpsClient, adds headers and body, executes, turns the body into text with
 * convertStreamToString, and then shuts the client's connection manager down. Every call builds a
 * fresh client, so no connection state is shared between requests, and failures come back as null
 * rather than as exceptions.
 */
package com.pay.geeksoftpay.networkutil;

import android.app.Activity;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {


	/**
	 * Closes the given objects from last to first, so (inputStream, bufferReader, isReader) closes
	 * the readers before the stream under them; a null or empty array does nothing.
	 */
	public static void closeCloseable(Closeable ...cs){
		if(cs == null||cs.length == 0)
			return;
		for (int i = cs.length-1; i >= 0; i-- ) {
			closeIO(cs[i]);
		}
	}
	
	/**
	 * Null entries are skipped and an IOException from close is swallowed, so one failing close
	 * never stops the rest in closeCloseable.
	 */
	public static void closeIO(Closeable c){
		if(c != null)
			try {
				c.close();
			} catch (IOException e) {}
	}
	/**
	 * Every line read, the last one included, ends up followed by a single newline.
	 */
	public static String convertStreamToString(InputStream inputStream, String charset) throws IOException {
		return convertStreamToString(inputStream, charset, "\n");
	}
	
	public static String convertStreamToString(InputStream inputStream, String charset,
			String lineSeparator) throws IOException {
		// An empty string, not null, is returned when inputStream is null.
		String content = "";
		if (inputStream != null) {
			StringBuilder reply = new StringBuilder();
			InputStreamReader isReader;
			try {
				isReader = new InputStreamReader(inputStream, charset);
			} catch (UnsupportedEncodingException e) {
				// An unknown charset name falls back to UTF-8 instead of failing.
				isReader = new InputStreamReader(inputStream, "UTF-8");
			}

			BufferedReader bufferReader = null;
			try {
				bufferReader = new BufferedReader(isReader);
				String inputLine = "";
				// readLine strips the original terminators, so CRLF and LF both become
				// lineSeparator; for example "a\r\nb" becomes "a\nb\n".
				while ((inputLine = bufferReader.readLine()) != null) {
					reply.append(inputLine).append(
							lineSeparator);
				}
			} finally {
				// Runs even when reading throws, so the stream is closed in every case while the
				// IOException still reaches the caller.
				closeCloseable(inputStream, bufferReader, isReader);
			}
			content = reply.toString();
		}
		return content;
	}

	/**
	 * Returns the body decoded as UTF-8. It returns null when no client is built, when
	 * requestStatus200_response is true and the status isn't 200, or when executing or reading
	 * throws.
	 */
	public static  String doHttpRequestThenGetResultString(HttpUriRequest httpRequest,
			Header[] headers, HttpEntity httpEntity, boolean httpsRequest,
			boolean requestStatus200_response) {

		HttpClient httpClient;
		if (httpsRequest) {
			httpClient = getHttpsClient();
		} else {
			httpClient = getHttpClient();
		}
		String responseResult = null;
		if (httpClient == null)
			return responseResult;

		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				httpRequest.addHeader(header);
			}
		}
		// Only request types that carry a body take httpEntity; for any other request it is
		// ignored.
		if (httpRequest instanceof HttpEntityEnclosingRequestBase
				&& httpEntity != null) {
			((HttpEntityEnclosingRequestBase) httpRequest).setEntity(httpEntity);
		}

		try {
			HttpResponse response = httpClient.execute(httpRequest);
			if (requestStatus200_response) {
				// With the flag set, a 201 or a 404 both leave responseResult null without reading
				// the body.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					responseResult = convertStreamToString(
							entity.getContent(), "utf-8");
				}
			} else {
				HttpEntity entity = response.getEntity();
				responseResult = convertStreamToString(entity.getContent(),
						"utf-8");
			}
		} catch (Exception e) {
			responseResult = null;
		} finally {
			// The body has already been read into a string by now, so shutting down this one-off
			// client's connections leaves the result intact.
			httpClient.getConnectionManager().shutdown();
		}
		return responseResult;

	}

	/**
	 * Builds a plain-HTTP client on port 80 with HTTP/1.1, a utf8 content charset and no Expect:
	 * 100-continue, so a POST body goes out without waiting for an interim reply.
	 */
	public static DefaultHttpClient getHttpClient() {

		HttpParams params = new BasicHttpParams();

		/* HttpProtocolParams 设置基本 http 参数 */
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf8");

		/* 无需 expect-continue 握手 */
		params.setBooleanParameter("http.protocol.expect-continue", false);

		/* SchemeRegistry 支持 http 请求 */
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		/* 创建一个 ClientConnectionManager 支持多线程 */
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * Builds a client that accepts https on 443 and http on 80 over a single-connection manager,
	 * reusing the default parameters of a throwaway DefaultHttpClient.
	 */
	public static DefaultHttpClient getHttpsClient() {
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SchemeRegistry schemeRegistry = new SchemeRegistry();

		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(hostnameVerifier);
		schemeRegistry.register(new Scheme("https", socketFactory, 443));
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		final DefaultHttpClient oldHttpClient = new DefaultHttpClient();
		final SingleClientConnManager ccm = new SingleClientConnManager(oldHttpClient.getParams(), schemeRegistry);
		final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, oldHttpClient.getParams());
		// This sets the process-wide default for HttpsURLConnection, so it affects every later
		// HttpsURLConnection in the app, not only this client.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		return httpClient;
	}

	/**
	 * The parsed object comes back only for a 200 reply whose non-empty body parses as JSON. Any
	 * other outcome yields null, including a null postJson, whose toString throws inside the try.
	 */
	public static JSONObject postJsonThenGetResultJson(String url, Header[] headers,
			JSONObject postJson, boolean postHttpsData) {

		// 创建HttpPost对象。
		HttpPost httppost = new HttpPost(url);

		// addHeader appends, so a Content-Type among the caller's headers becomes a second header
		// rather than a replacement.
		httppost.addHeader(new BasicHeader("Content-Type", "application/json"));

		try {

			StringEntity jsonParam = new StringEntity(postJson.toString(), "utf-8");

			String result = doHttpRequestThenGetResultString(httppost, headers, jsonParam,
					postHttpsData, true);

			if (!TextUtils.isEmpty(result)) {

				try {
					return new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}

		} catch (java.nio.charset.UnsupportedCharsetException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	/**
	 * Starts a new thread per call and returns at once. Arguments are passed on in a different
	 * order: purchaseType goes to subscribe, extra to subscribeType, paystatus to serverNo and
	 * identifier to serverInfo.
	 */
	public static void sendToGeekServer(Activity activity,String tradeNo, String productName, float price,
			String paychannel, String currency, String paystatus, String identifier, int purchaseType,
			String extra, long purchaseTime) {
		new PurchaseReportThread(activity, paychannel, price, tradeNo, currency, productName,
				purchaseType, extra, paystatus, identifier, purchaseTime).start();
	}
}
