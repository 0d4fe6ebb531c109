package com.cynemex.ai31_version2.net.event;

/** Posted by the pay screen when a payment ends. */
public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
