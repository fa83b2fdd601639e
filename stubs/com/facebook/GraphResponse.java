/*
 * Stand-in for a Facebook Graph API response: the request it completes.
 */
package com.facebook;

public class GraphResponse {
    private final GraphRequest request;

    GraphResponse(GraphRequest request) {
        this.request = request;
    }
}
