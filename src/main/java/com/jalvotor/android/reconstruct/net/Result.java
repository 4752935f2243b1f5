/*
 * Untyped result of a business call, with data held as Object. The constructors set only some of
 * the fields, and the rest keep their defaults.
 */
package com.jalvotor.android.reconstruct.net;

public class Result {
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
     * 业务返回结果
     */
    public Object data;

    public Result(String message, int code, boolean success) {
        this.message = message;
        this.success = success;
        this.code = code;
    }

    /**
     * message and success are assigned to themselves, so they stay null and false.
     */
    public Result(int code) {
        this.message = message;
        this.success = success;
        this.code = code;
    }

    /**
     * code stays 0 with this constructor.
     */
    public Result(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
