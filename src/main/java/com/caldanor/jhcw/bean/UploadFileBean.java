/*
 * Holds an upload reply: status code, message and the URL string of the stored file.
 */
package com.caldanor.jhcw.bean;

//文件上传结果
public class UploadFileBean {
    private int code;
    private String msg;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
