package com.cynemex.ai31_version2.net.event;

/** Posted when the user's pay state was checked. */
public class PayEvent {
    private final boolean succeed;

    public PayEvent(boolean succeed) {
        this.succeed = succeed;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
