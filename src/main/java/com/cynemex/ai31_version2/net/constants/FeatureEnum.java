package com.cynemex.ai31_version2.net.constants;

/** Paid features a user may hold the right to. */
public enum FeatureEnum {
    AI_TOOL
}
