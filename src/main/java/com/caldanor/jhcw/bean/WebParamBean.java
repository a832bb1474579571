/*
 * Two string parameters for a web page, fixed at construction and read back only through getters.
 */
package com.caldanor.jhcw.bean;

//回传网页的参数
public class WebParamBean {
    private String param1;
    private String param2;

    public WebParamBean(String param1, String param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }
}
