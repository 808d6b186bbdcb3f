/*
 * Adapts HttpClient's ResponseHandler to a subclass hook: handleResponse passes the response
 * straight to handleResponseImpl and returns its result, letting its exceptions propagate
 * unchanged.
 */
package org.velreren.android.corejar.engine.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

/**
 * 响应的处理, 子类实现handleResponseImpl
 */
public abstract class AbstractResponseHandler<T> implements ResponseHandler<T> {

	@Override
	public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		return handleResponseImpl(response);
	}

	public abstract T handleResponseImpl(HttpResponse response) throws ClientProtocolException, IOException;
}
