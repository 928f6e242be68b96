/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the response body as a UTF-8
 * string, or null on a non-200 status or any exception. POST bodies are gzip-compressed and
 * signed. A timestamp header and a key header, the key being a SignUtils hash of the timestamp, a
 * signing constant and the compressed length, let the server check each request. GET requests send
 * no extra headers.
 */
package com.tortatix.dfga.sdk.net;

import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.util.GzipUtil;
import com.tortatix.dfga.sdk.util.IoUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.SignUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class can perform different requests like POST, GET.
 * 
 */
public final class HttpTransport {

	/**
	 * Overwritten by each post call; it holds the timestamp sent in the ts header and also fed
	 * into the signature.
	 */
	private String lastTimestamp;

	/**
	 * Method that performs HTTP POST request.
	 * 
	 * @param request 请求
	 * @return A String containing the response body.
	 */
	public final String post(HttpRequest request) {

		try {

			String requestParameters = request.getBody();
			URL url = new URL(request.getUrl());

			// open HTTP connection
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8;json");
			connection.setRequestProperty("Content-Encoding", "gzip");
			lastTimestamp = System.currentTimeMillis() + "";

			connection.setRequestProperty("ts", lastTimestamp);
			connection.setConnectTimeout(request.getTimeout());

			int gziplength;
			Logger.info("AndroidHttpConnection", "before gzip params length:"
					+ requestParameters.length());
			// The signature covers the compressed length, not the raw length; GzipUtil.compress
			// below produces the bytes that are actually sent.
			gziplength = GzipUtil.getGzipLength(requestParameters);
			Logger.info("AndroidHttpConnection", "after gzip length"
					+ gziplength);
			Logger.info("AndroidHttpConnection", "currentTime+length"
					+ lastTimestamp + gziplength);
			Logger.info("AndroidHttpConnection", "key:"
					+ SignUtils.sign(lastTimestamp + SdkConstants.signKey + gziplength));

			// For a timestamp T and a compressed length L, the signed input is T, then the
			// constant, then L, concatenated as one string.
			connection.setRequestProperty("key",
					SignUtils.sign(lastTimestamp + SdkConstants.signKey + gziplength));
			connection.setRequestMethod("POST");
			Logger.info("AndroidHttpConnection", "\n\n-- url:"
					+ connection.getRequestMethod() + "\n" + connection.getURL());

			// Opening the output stream starts the request, so every header must be set before
			// this point.
			OutputStream os = connection.getOutputStream();
			byte[] data = GzipUtil.compress(requestParameters);
			if (data != null) {
				// If compression yields null, no body bytes are written.
				os.write(data);
			}
			os.flush();
			os.close();
			// HttpURLConnection's getInputStream throws for 4xx and 5xx statuses, so those reach
			// the catch block and return null; the status check below covers other non-200 codes.
			String content = IoUtils.readToString(
					connection.getInputStream(), "UTF-8");
			Logger.info("AndroidHttpConnection", content);

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Logger.info("AndroidHttpConnection", "succeed");
				Logger.info("AndroidHttpConnection", connection.getResponseMessage());

				return content;
			} else {
				Logger.info("AndroidHttpConnection",
						"getUploadContent error code "
								+ connection.getResponseCode());
				return null;
			}

		} catch (Exception e) {
			Logger.error("AndroidHttpConnection", "error when getUploadContent: "
					+ e.getMessage());
			return null;
		}
	}

	/**
	 * Method that performs HTTP GET request.
	 * 
	 * @param request 请求
	 * @return A String containing the response body.
	 */
	public final String get(HttpRequest request) {

		try {
			URL url = new URL(request.getUrl());

			// open HTTP connection
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			connection.setRequestMethod("GET");
			connection.setConnectTimeout(request.getTimeout());
			Logger.info("AndroidHttpConnection", "\n\n-- url:"
					+ connection.getRequestMethod() + "\n" + connection.getURL());

			// As in post, an error status makes getInputStream throw, so the body is read and
			// logged only for responses below 400.
			String content = IoUtils.readToString(
					connection.getInputStream(), "UTF-8");
			Logger.info("AndroidHttpConnection", content);
			Logger.info("AndroidHttpConnection", "succeed");
			Logger.info("AndroidHttpConnection", connection.getResponseMessage());

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Logger.info("AndroidHttpConnection", "succeed");
				Logger.info("AndroidHttpConnection", connection.getResponseMessage());

				return content;
			} else {
				Logger.info("AndroidHttpConnection",
						"getConfigContent error code "
								+ connection.getResponseCode());
				return null;
			}

		} catch (Exception e) {
			Logger.error("AndroidHttpConnection", "error when getConfigContent: " + e);
			return null;
		}

	}

}// end of class
