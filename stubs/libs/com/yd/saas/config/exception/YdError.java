// Stand-in for the ad SDK's error: a code and a message.
package com.yd.saas.config.exception;

public class YdError {
    private final int code;
    private final String msg;

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public YdError(String msg) {
        this(0, msg);
    }

    public String getMsg() {
        return msg;
    }
}
