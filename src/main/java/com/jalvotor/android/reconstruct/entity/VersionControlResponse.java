/*
 * Maps the version control reply: a config_param block holding a list of swipe_control entries,
 * plus error code, message and tip. Each entry carries a name, a message and an int enable flag.
 * toString nests ConfigParamEntity's toString, which prints that list.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

/** 版本控制接口的返回数据 */
public class VersionControlResponse {

    /** SwipeControl状态通知 */
    public ConfigParamEntity config_param;
    /** 状态码 */
    public int error_code;
    /** 错误信息 */
    public String error_msg;
    /** 错误提示 */
    public String error_tip;

    @Override
    public String toString() {
        // config_param may be null, in which case it prints as "null".
        return "VersionControlResponse{" +
                "config_param=" + config_param +
                ", error_code=" + error_code +
                ", error_msg='" + error_msg + '\'' +
                ", error_tip='" + error_tip + '\'' +
                '}';
    }

    public static class ConfigParamEntity {


        public List<SwipeControlEntity> swipe_control;


        /**
         * SwipeControlEntity has no toString of its own, so each entry prints as Object's default
         * class name and hash code.
         */
        @Override
        public String toString() {
            return "ConfigParamEntity{" +
                    "swipe_control=" + swipe_control +
                    '}';
        }

        public static class SwipeControlEntity {
            /** 配置的内容(swipe_control) */
            public String config_name;
            /** 通知的消息体 */
            public String msg;
            /** 状态码 */
            public int enable;
        }
    }
}
