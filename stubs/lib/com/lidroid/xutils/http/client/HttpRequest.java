// Stands in for xUtils 2 (com.lidroid.xutils): the request methods that HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
