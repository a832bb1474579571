/*
 * Serializable event filter that holds a name, a service type and start and end dates, each
 * replaceable after construction.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//我的事件 查询条件
public class MyEventQueryBean implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String eventName;
    private String serviceType;
    /**
     * Dates are plain Strings; nothing here checks their format or that start comes before end.
     */
    private String startDate;
    private String endDate;

    /**
     * Every argument is stored as given, so passing null just leaves that field null.
     */
    public MyEventQueryBean(String eventName, String serviceType, String startDate, String endDate) {
        this.eventName = eventName;
        this.serviceType = serviceType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
