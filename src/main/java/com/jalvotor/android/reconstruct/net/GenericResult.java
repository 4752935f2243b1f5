/*
 * Typed result of a business call, with a success flag, message, code and data of type T. Each
 * constructor sets a different subset of these fields, and the others keep Java defaults of false,
 * null and 0.
 */
package com.jalvotor.android.reconstruct.net;

public class GenericResult<T> {
    public static final int CODE_FAILED = -1028;
    public static final int CODE_ERROR = -1029;
    /**
     * 业务结果
     */
    public boolean success;
    /**
     * 错误提示
     */
    public String message;
    /**
     * 错误代码
     */
    public int code;

    /**
     * 业务返回数据
     */
    public T data;

    public GenericResult(String message, int code, boolean success) {
        this.message = message;
        this.success = success;
        this.code = code;
    }

    /**
     * message and success are assigned to themselves here, so only code changes and they stay null
     * and false.
     */
    public GenericResult(int code) {
        this.message = message;
        this.success = success;
        this.code = code;
    }

    /**
     * message stays null with this constructor.
     */
    public GenericResult(boolean success, int code, T data) {
        this.success = success;
        this.data = data;
        this.code = code;
    }
    public GenericResult(boolean success, int code, String message) {
        this.message = message;
        this.success = success;
        this.code = code;
    }

    public GenericResult(boolean success) {
        this.success = success;
    }

}
