package com.cynemex.ai31_version2.net.common.vo;

/** Result of a password reset by pay order number. */
public class FindUserPasswordByOrderVO {
    public String userName;
}
