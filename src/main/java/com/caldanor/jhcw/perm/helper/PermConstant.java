package com.caldanor.jhcw.perm.helper;

/**
 * @Description 权限相关常量
 */

public class PermConstant {

    // 验证权限的code
    public static final int PERM_CODE = 10001;

    /**
     * 摄像头权限的code
     */
    public static final int PERM_CAMERA = 1007;
}
