/*
 * A Volley request that sends a fixed map of form fields and turns the response body into an
 * instance of clazz. Volley calls getParams to build the body, then parseNetworkResponse once the
 * answer arrives, then deliverResponse with the parsed object, which passes it to the listener.
 */
package com.solrodex.savara.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts params as a form and reads the JSON answer into clazz with Gson.
 */
public class SaiCommunityRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Map<String, String> params;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public SaiCommunityRequest(int method, String url, Map<String, String> params, Class<T> clazz,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
        // Every answer depends on the server's state, so none is taken from Volley's cache.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name.
            String json = new String(response.data, StandardCharsets.UTF_8);
            // Cache headers are still parsed here, but setShouldCache(false) in the constructor
            // means the entry is not kept.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Only malformed JSON is turned into a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
