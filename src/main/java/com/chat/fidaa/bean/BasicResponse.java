package com.chat.fidaa.bean;

/**
 * The envelope of every API reply: {"code": int, "message": String, "data": T}. Code 0 is success;
 * 1006 (message containing "not enough") means too few diamonds, 1001 an invalid token.
 */
public class BasicResponse<T> {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
