package com.cynemex.ai31_version2.net.common.dto;

/** EventBus event carrying a one-key login token. */
public class TokenDto {
    public String token;

    public TokenDto(String token) {
        this.token = token;
    }
}
