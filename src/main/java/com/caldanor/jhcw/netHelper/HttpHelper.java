/*
 * Common entry point: each request helper here starts work in execute.
 */
package com.caldanor.jhcw.netHelper;

public interface HttpHelper {
    void execute();
}
