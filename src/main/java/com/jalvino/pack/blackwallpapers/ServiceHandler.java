/*
 * Fetches a URL's body as UTF-8 text over a plain HttpURLConnection and reads it whole into
 * memory. Any status other than 200, and any exception, gives null, so callers check only for
 * null.
 */
package com.jalvino.pack.blackwallpapers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a service's answer over HTTP.
 */
public class ServiceHandler
{
	/**
	 * Returns the body of the answer to a GET of url, or null when the request fails or the
	 * service answers with an error status. Callers pass method 1, a GET, the only one
	 * written.
	 */
	public String makeServiceCall(String url, int method)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			// 15 s to connect and 30 s per blocking read bound how long a caller waits.
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(30 * 1000);
			try
			{
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
				return body.toString("UTF-8");
			}
			finally
			{
				// Runs on the early null return too, so the connection is freed on every path.
				connection.disconnect();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
