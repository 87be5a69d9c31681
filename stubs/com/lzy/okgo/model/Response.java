// Stand-in for OkGo's com.lzy.okgo.model.Response: just the HTTP status code.
package com.lzy.okgo.model;

public class Response {
    public final int code;

    public Response(int code) {
        this.code = code;
    }
}
