/*
 * Stand-in for com.caucho.hessian.client.HessianProxyFactory of the Hessian build the app was
 * written for: that build had setProxy(String,int) and getProxy(), which the served
 * com.caucho:hessian 4.0.66 lacks. Compiled into the app ahead of the jar's own class,
 * with only the members the app calls. It makes the HTTP POST itself (through the proxy when one
 * is set) and leaves the encoding of the call and the reply to the jar's com.caucho.hessian.io.
 */
package com.caucho.hessian.client;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class HessianProxyFactory {

	private boolean hessian2Reply = true;
	private boolean hessian2Request;
	private long connectTimeout = -1;
	private long readTimeout = -1;
	private String proxyHost;
	private int proxyPort;

	public void setHessian2Reply(boolean isHessian2) {
		hessian2Reply = isHessian2;
	}

	public void setHessian2Request(boolean isHessian2) {
		hessian2Request = isHessian2;
	}

	public void setConnectTimeout(long timeout) {
		connectTimeout = timeout;
	}

	public void setReadTimeout(long timeout) {
		readTimeout = timeout;
	}

	/** Sends the calls of the proxies created afterwards through this HTTP proxy. */
	public void setProxy(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	/** "host:port" of the proxy in use, or null for direct connections. */
	public String getProxy() {
		return proxyHost == null ? null : proxyHost + ":" + proxyPort;
	}

	public Object create(Class<?> api, String urlName) throws MalformedURLException {
		final URL url = new URL(urlName);
		final java.net.Proxy proxy = proxyHost == null ? java.net.Proxy.NO_PROXY : new java.net.Proxy(
				java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
		// Settings are copied here once, so setters called after create do not change this proxy,
		// unlike the library's factory, which reads them for each call.
		final boolean request2 = hessian2Request, reply2 = hessian2Reply;
		final int connect = (int) connectTimeout, read = (int) readTimeout;
		return Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new InvocationHandler() {
			@Override
			public Object invoke(Object self, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
				if (connect > 0)
					conn.setConnectTimeout(connect);
				if (read > 0)
					conn.setReadTimeout(read);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "x-application/hessian");
				try {
					OutputStream os = conn.getOutputStream();
					AbstractHessianOutput out = request2 ? new Hessian2Output(os) : new HessianOutput(os);
					out.call(method.getName(), args);
					out.flush();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new HessianConnectionException(url + ": HTTP " + conn.getResponseCode());
					}
					InputStream is = conn.getInputStream();
					AbstractHessianInput in = reply2 ? new Hessian2Input(is) : new HessianInput(is);
					return in.readReply(method.getReturnType());
				} finally {
					conn.disconnect();
				}
			}
		});
	}
}
