/*
 * Base class for HTTP providers: it keeps a Context and offers one blocking form POST that returns
 * the response body as text. requestPost copies the caller's params and can add the kept access
 * token. It URL-encodes the pairs as UTF-8 and writes them, then reads the status before the body.
 * A status of 400 or more, or any IOException, comes out as an AppException. The call waits for
 * the whole response, so it belongs off the main thread, as in MAsyncTask.doBackground.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BaseHttpProvider {

    protected Context mContext;

    public BaseHttpProvider(Context context) {
        this.mContext = context;
    }

    /**
     * POSTs params form-encoded, null values left out, with the kept access token when
     * withAccessToken, and returns the body. A failed request or an error status throws.
     */
    protected String requestPost(String url, Map<String, Object> params, boolean withAccessToken) throws AppException {
        // The copy leaves the caller's map unchanged when the token is added; a null params map
        // throws here.
        Map<String, Object> form = new HashMap<>(params);
        if (withAccessToken) {
            // This overwrites any access_token already in params, and sends the empty string when
            // no token is kept.
            form.put("access_token", AccessTokenKeeper.read().getAccess_token());
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (entry.getValue() != null) {
                // A '&' goes only before the second and later written pairs, so a skipped null
                // leaves no stray separator. For example, {a=1, b=null, c=x y} gives a=1&c=x+y.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the status; getInputStream would
            // itself throw for 400 and above.
            int status = connection.getResponseCode();
            if (status >= 400) {
                // This AppException is not an IOException, so it passes the catch below and
                // carries no cause, while transport failures arrive wrapped with their
                // IOException.
                throw new AppException("HTTP " + status + " from " + url, null);
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // response declares.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AppException("Request to " + url + " failed", e);
        }
    }
}
