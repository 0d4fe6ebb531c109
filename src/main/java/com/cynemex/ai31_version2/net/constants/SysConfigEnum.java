/*
 * Names the config keys the backend returns. Each constant's key name equals its own name, and
 * getKeyName returns that string.
 */
package com.cynemex.ai31_version2.net.constants;

/** Keys of the backend's configs. */
public enum SysConfigEnum {
    AITOOL_PPT_APPID("AITOOL_PPT_APPID"),
    AITOOL_PPT_SECRET("AITOOL_PPT_SECRET"),
    /** comma-separated words */
    AITOOL_BLACK_WORDS("AITOOL_BLACK_WORDS"),
    AITOOL_ENABLE_TEXTCENSOR("AITOOL_ENABLE_TEXTCENSOR"),
    AITOOL_NEED_PAY("AITOOL_NEED_PAY");

    private final String keyName;

    SysConfigEnum(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }
}
