package com.alipay.android.app.b;

import com.alipay.android.app.c.g;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds one shared DefaultHttpClient; callers obtain it through a() instead of constructing it.
 */
public final class b {
    private static b a = null;
    private final DefaultHttpClient b;

    private b(ClientConnectionManager conman, HttpParams params) {
        this.b = new DefaultHttpClient(conman, params);
    }

    private b(HttpParams httpParams) {
        this.b = new DefaultHttpClient(httpParams);
    }

    /**
     * Builds the shared client on the first call and returns that same instance on later calls.
     */
    public static synchronized b a() {
        if (a == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setStaleCheckingEnabled(params, true);
            params.setBooleanParameter("http.protocol.expect-continue", false);
            // The pool allows 50 connections in total and 30 per host route. Waiting for a free
            // pooled connection gives up after 1000 ms.
            ConnManagerParams.setMaxTotalConnections(params, 50);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
            ConnManagerParams.setTimeout(params, 1000);
            // Connecting and reading each time out after 20 s.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpConnectionParams.setSocketBufferSize(params, 16384);
            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpClientParams.setRedirecting(params, true);
            HttpClientParams.setAuthenticating(params, false);
            HttpProtocolParams.setUserAgent(params, "msp");
            try {
                // Registers https on port 443 with strict hostname checking and plain http on port
                // 80, both pooled by a thread-safe manager.
                SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                SchemeRegistry schreg = new SchemeRegistry();
                schreg.register(new Scheme("https", factory, 443));
                schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                a = new b(new ThreadSafeClientConnManager(params, schreg), params);
            } catch (Exception e) {
                g.a(e);
                g.c("不应该执行到的地方");
                // If setting up the schemes throws, this builds a client from the same params with
                // its default connection manager.
                a = new b(params);
            }
        }
        return a;
    }

    /**
     * Any failure while executing is rethrown as a plain Exception, with the original as its
     * cause.
     */
    public HttpResponse a(HttpHost httpHost, HttpRequest request) throws Exception {
        try {
            return this.b.execute(httpHost, request);
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Returns the client's own params object, so changes apply to every user of the shared
     * instance.
     */
    public HttpParams b() {
        return this.b.getParams();
    }
}
