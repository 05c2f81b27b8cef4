/*
 * Performs WebDAV operations over the OkHttp client field, which must be set before any call: an
 * existence check, a download stream and a PROPFIND listing. Each request is built and executed
 * synchronously. Except for a 404 in exists, each response is passed to
 * BaseComponent.checkResponse.
 */
package unnamed;

import android.util.Log;

import com.thegrizzlylabs.sardineandroid.model.Allprop;
import com.thegrizzlylabs.sardineandroid.model.Multistatus;
import com.thegrizzlylabs.sardineandroid.model.Propfind;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SmbClient {
	public OkHttpClient client;

	public final boolean exists(String url) throws IOException {
		// A PROPFIND with no body and Depth 0.
		Request request = (new Request.Builder()).url(url).header("Depth",
				"0").method("PROPFIND", (RequestBody) null).build();
		Response response = this.client.newCall(request).execute();
		boolean result;
		try {
			// A 404 means absent and returns false. Any other status goes to checkResponse, and
			// true is returned only if that call returns normally. The finally block closes the
			// response on every path.
			if (!response.isSuccessful() && response.code() == 404) {
				result = false;
			} else {
				BaseComponent.checkResponse(response);
				result = true;
			}
		} finally {
			response.close();
		}

		return result;
	}

	public final InputStream openStream(String url) throws IOException {
		Headers headers = Headers.of(Collections.emptyMap());
		Request request = (new Request.Builder()).url(url).get().headers(headers).build();
		Response response = this.client.newCall(request).execute();
		BaseComponent.checkResponse(response);
		// The response is left open: the caller owns the returned stream, and closing it releases
		// the connection.
		return response.body().byteStream();
	}

	@SuppressWarnings("resource")
	public final List<SmbFileEntry> list(String query) throws IOException {
		Propfind requestBody = new Propfind();
		requestBody.setAllprop(new Allprop());
		MediaType mediaType = MediaType.parse("text/xml");
		StringWriter stringWriter = new StringWriter();
		// The body is the DAV:propfind document with one allprop element.
		stringWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\">"
				+ (requestBody.getAllprop() != null ? "<D:allprop/>" : "") + "</D:propfind>");
		// The propfind XML is sent with a text/xml media type.
		RequestBody body = RequestBody.create(mediaType, stringWriter.toString());
		Request request = (new Request.Builder()).url(query)
				.header("Depth", Integer.toString(0)).method("PROPFIND", body).build();
		Response response = this.client.newCall(request).execute();
		BaseComponent.checkResponse(response);
		List<com.thegrizzlylabs.sardineandroid.model.Response> responses;
		try {
			// The multistatus is parsed before finally closes the response, since the body stream
			// cannot be read after that.
			responses = Multistatus.parse(response.body().byteStream()).getResponse();
		} finally {
			response.close();
		}
		List<SmbFileEntry> result = new ArrayList<>(responses.size());
		Iterator<com.thegrizzlylabs.sardineandroid.model.Response> iterator = responses.iterator();

		while (iterator.hasNext()) {
			com.thegrizzlylabs.sardineandroid.model.Response resource = iterator.next();

			// A resource whose href is not a valid URI is logged and dropped, so the result can be
			// shorter than the server's reply.
			try {
				result.add(new SmbFileEntry(resource));
			} catch (URISyntaxException e) {
				Log.w("lm", "Ignore resource with invalid URI " + resource.getHref());
			}
		}

		return result;
	}
}
