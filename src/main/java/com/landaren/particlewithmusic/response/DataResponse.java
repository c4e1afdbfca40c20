/*
 * Read-only wrapper for one reply: a payload of type T plus a message.
 */
package com.landaren.particlewithmusic.response;

public class DataResponse<T> {
    private T data;
    private String message;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
