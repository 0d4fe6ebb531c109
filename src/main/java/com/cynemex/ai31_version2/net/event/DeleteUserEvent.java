/*
 * Immutable result of an account deletion, posted on EventBus by the delete call with the success
 * flag and the backend or network message.
 */
package com.cynemex.ai31_version2.net.event;

/** Posted when an account deletion ends. */
public class DeleteUserEvent {
    private final boolean success;
    private final String msg;

    public DeleteUserEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
