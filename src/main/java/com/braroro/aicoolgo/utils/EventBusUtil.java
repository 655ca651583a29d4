package com.braroro.aicoolgo.utils;

/**
 * An EventBus message; msgWhat tells what happened (275: photos were picked in the album).
 */
public class EventBusUtil {
    private int msgWhat;

    public EventBusUtil(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public int getMsgWhat() {
        return msgWhat;
    }
}
