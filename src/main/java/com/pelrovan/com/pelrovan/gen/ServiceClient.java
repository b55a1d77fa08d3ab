/*
 * Performs one blocking HTTP GET or POST through HttpURLConnection and returns the answer's body
 * as UTF-8 text. The parameters are form-encoded once: GET appends them to the URL as a query, and
 * POST writes them as the body. The header pairs are set in both cases.
 */
package com.pelrovan.com.pelrovan.gen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/*sends a request to the web service and returns the body of its answer*/
public class ServiceClient {

    public String send(RequestMethod method, String url, List<NameValuePair> headers, List<NameValuePair> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Name and value are both UTF-8 URL-encoded, so a value "a b&c" becomes "a+b%26c"; a
            // null value makes encode throw.
            query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        if (method == RequestMethod.GET) {
            // With no parameters the URL still ends in a bare "?".
            url = url + "?" + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        for (NameValuePair header : headers) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        }

        // throws for an answer that is not a success
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The body is read in 4096-byte chunks and decoded only at the end, so a multi-byte
        // character split across two chunks stays intact.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
