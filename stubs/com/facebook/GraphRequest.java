/*
 * Stand-in for a Facebook Graph API request (sign-in services are not rebuilt): there is no Graph
 * API here, so executing it logs the request and completes it at once.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.graphPath = graphPath;
        this.method = method;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        Log.i("GraphRequest", method + " " + graphPath);
        GraphResponse response = new GraphResponse(this);
        if (callback != null) callback.onCompleted(response);
        return response;
    }
}
