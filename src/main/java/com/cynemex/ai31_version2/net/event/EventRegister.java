/*
 * Immutable EventBus payload holding a registration code and message, the same pair HttpManager's
 * register callback receives.
 */
package com.cynemex.ai31_version2.net.event;

/** Posted after a successful registration. */
public class EventRegister {
    private final String code;
    private final String msg;

    public EventRegister(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
