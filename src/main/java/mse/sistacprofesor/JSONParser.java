package mse.sistacprofesor;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form to one of the school's scripts and reads its JSON answer. A request that fails, or an
 * answer that is not JSON, ends in JSONException, the one error its callers handle.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws JSONException {
		try {
			HttpUriRequest request;
			if ("POST".equals(method)) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else {
				request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
			}
			HttpResponse response = new DefaultHttpClient().execute(request);
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
	}
}
