/*
 * Unchecked exception for a server-side error; getDisplayMessage returns the message passed to the
 * constructor.
 */
package com.dalderen.airpodshelper.normal.exception;

/**
 * 服务器返回的业务错误（result 不是成功码）
 */
public class ApiException extends RuntimeException {
    public ApiException(int result, String message) {
        super(message);
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
