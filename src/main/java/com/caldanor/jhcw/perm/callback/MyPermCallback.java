/*
 * General callback with variable arguments; MyPermDialog calls it with none.
 */
package com.caldanor.jhcw.perm.callback;

/**
 * @Description 自定义权限回调接口
 */

public interface MyPermCallback {
    void exec(Object... args);
}
