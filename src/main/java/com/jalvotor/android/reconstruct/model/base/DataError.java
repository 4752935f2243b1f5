/*
 * Enumerates error kinds, each bound to a fixed code and a Chinese message read through getCode
 * and getMessage; app-side errors use 1000 to 1007, while server-side ones reuse HTTP status
 * numbers plus -401 for a missing or expired token.
 */
package com.jalvotor.android.reconstruct.model.base;

public enum  DataError {
    //--------------------应用程序错误--------------------
    /** 网络连接错误 */
    NETWORK_ERROR (1000, "网络不给力"),

    /** 无效的请求 */
    REQUEST_ERROR (1001, "无效请求"),

    /** 配置文件错误 */
    CONFIG_ERROR (1002, "配置文件错误"),

    /** 无效的数据源 */
    DATASOURCE_ERROR (1003, "无效数据源"),

    /** 操作数据错误 */
    DATA_ERROR (1004, "数据错误"),

    /** 数据格式错误 */
    DATA_FORMT_ERROR(1005, "数据格式错误"),
    /** 文件不存在 */
    FILE_NOT_EXIST(1006, "文件不存在"),

    /** 数据解析错误 */
    PARSER_DATA_ERROR (1007, "解析数据错误"),

    //--------------------服务端错误--------------------
    TOKEN_ERROR(-401, "Token不存在或已过期"),

    /** 请求的资源不存在 */
    NOT_FOUND_ERROR (404, "请求的资源不存在"),

    /** 请求方法指定不正确 */
    METHOD_NOT_ALLOWED_ERROR (405, "请求行中指定的请求方法不能被用于请求相应的资源"),

    /** 服务器内部错误 */
    INTERNAL_SERVER_ERROR (500, "服务器内部错误"),

    /** 拒绝访问 */
    FORBIDDEN_ERROR (403, "被禁止访问"),

    /** 未授权的客户端 */
    UNAUTHORIZED (401, "未授权");


    /**
     * No lookup by code exists, so TOKEN_ERROR (-401) and UNAUTHORIZED (401) stay distinct only by
     * sign when callers match on getCode.
     */
    private int _code;
    private String _message;

    private DataError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getCode(){
        return _code;
    }
    public String getMessage() {
        return _message;
    }
}
