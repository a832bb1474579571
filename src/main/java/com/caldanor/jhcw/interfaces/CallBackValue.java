package com.caldanor.jhcw.interfaces;

/**
 * Fragment to host activity: passes a number up, e.g. the to-do count for the Mine tab badge.
 */
public interface CallBackValue {
    void sendMessageValue(int value);
}
