package com.cynemex.ai31_version2.entity;

/** EventBus event: a writing record was stored, history lists reload. */
public class RefreshHistoryEventBus {
}
