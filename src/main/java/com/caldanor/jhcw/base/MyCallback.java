/*
 * Callback with one method that takes any number of untyped arguments.
 */
package com.caldanor.jhcw.base;

//操作回调类
public interface MyCallback {
    void exec(Object... params);
}
