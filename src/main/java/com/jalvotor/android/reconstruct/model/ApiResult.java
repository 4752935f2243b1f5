/*
 * Holds the outcome of an operation as a success flag, an Object payload, an int code and a
 * message, all set once through setValues by either constructor and only read afterwards through
 * the getters.
 */
package com.jalvotor.android.reconstruct.model;

public class ApiResult<T> {
    public static final int SUCCESS_CODE = 0;

    private boolean _success;
    private Object _data;
    private String _message;
    private int _code;

    /**
     * Defaults code to SUCCESS_CODE (0) and message to an empty string, even when isSuccess is
     * false.
     */
    public ApiResult(boolean isSuccess, Object data) {
        setValues(isSuccess, data, SUCCESS_CODE, "");
    }

    public ApiResult(boolean isSuccess, Object data, int code, String msg) {
        setValues(isSuccess, data, code, msg);
    }

    private void setValues(boolean isSuccess, Object data, int code, String msg) {
        _success = isSuccess;
        _data = data;
        _code = code;
        _message = msg;
    }

    public boolean isSuccess() {
        return _success;
    }

    public Object getData() {
        return _data;
    }

    public String getMessage() {
        return _message;
    }

    public int getCode() {
        return _code;
    }

    public String toString() {
        return (_success ? "true" : "false") +
                " data:" + _data +
                "code:" + _code +
                "message" + _message;
    }
}
