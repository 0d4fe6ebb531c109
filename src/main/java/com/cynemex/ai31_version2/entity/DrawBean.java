package com.cynemex.ai31_version2.entity;

/** Only the type of an unused field in CreationMainFragment. */
public class DrawBean {
}
