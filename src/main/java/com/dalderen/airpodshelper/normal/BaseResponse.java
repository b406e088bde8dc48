/*
 * Holds a deserialized server reply. There are no setters, so only deserialization fills the
 * fields, and data carries a payload of type T.
 */
package com.dalderen.airpodshelper.normal;

/**
 * 服务器返回的统一格式：{"result":1,"message":"...","data":{...}}，result 为 1 表示成功
 */
public class BaseResponse<T> {
    private static final int SUCCESS = 1;

    private int result;
    private String message;
    private T data;

    public boolean isSuccess() {
        return result == SUCCESS;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
