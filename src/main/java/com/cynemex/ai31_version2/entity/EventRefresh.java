package com.cynemex.ai31_version2.entity;

/** EventBus event; path says what happened. */
public class EventRefresh {
    /** PPT generated and stored: the creation flow closes. */
    public static final String EVENTREFRESH24_FINISH = "EVENTREFRESH24_FINISH";
    public static final String EVENTREFRESH29FINISH = "EVENTREFRESH29FINISH";
    /** PPT download failed. */
    public static final String EVENTREFRESH25 = "EVENTREFRESH25";
    /** PPT download finished. */
    public static final String EVENTREFRESH26 = "EVENTREFRESH26";
    /** Generation progress reached 100. */
    public static final String EVENTREFRESH15_FINISH2 = "EVENTREFRESH15_FINISH2";

    public String path;

    public EventRefresh(String path) {
        this.path = path;
    }
}
