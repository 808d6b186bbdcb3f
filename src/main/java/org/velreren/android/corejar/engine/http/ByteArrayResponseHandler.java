/*
 * Turns an HTTP response's entity body into a byte array, the typed result this
 * AbstractResponseHandler subclass produces.
 */
package org.velreren.android.corejar.engine.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class ByteArrayResponseHandler extends
		AbstractResponseHandler<byte[]> {
	@Override
	public byte[] handleResponseImpl(final HttpResponse response) throws ClientProtocolException, IOException 
	{
		// Null is returned when the response or its entity is absent, not an empty array.
		byte[] bytes = null;
		if (response != null)
		{
			final HttpEntity entity = response.getEntity();
			if (entity != null) 
			{
		        bytes = EntityUtils.toByteArray(entity);
		    }
		}
		return bytes;
	}

}
