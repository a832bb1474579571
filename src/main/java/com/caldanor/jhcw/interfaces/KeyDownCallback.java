package com.caldanor.jhcw.interfaces;

/**
 * Key press handed from a dialog to its owner; the result is returned from the dialog's key
 * listener (true = handled).
 */
public interface KeyDownCallback {
    boolean exec(Object... args);
}
