package biz.cyrarex.wifi.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class RequestRunnable implements Runnable {
	final CertificateUtils utils;

	RequestRunnable(CertificateUtils utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		try {

			// Parameters are form-encoded in GB2312, the same charset used to read the response.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(utils.pairList, "GB2312");

			HttpPost request = new HttpPost(utils.url);

			request.setEntity(entity);

			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(request);

			utils.showResponseResult(httpResponse);
		} catch (Exception e) {
			// On any failure the caller's parameter list is emptied and no message is sent.
			utils.pairList.clear();

			e.printStackTrace();
		}
	}
}
