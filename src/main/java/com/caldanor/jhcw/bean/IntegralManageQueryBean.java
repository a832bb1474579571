/*
 * Serializable filter for the points list that holds a name, an ID card number and a phone, each
 * replaceable after construction.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//积分管理 查询条件
public class IntegralManageQueryBean implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable across edits that leave the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String idCardNo;
    private String phone;

    /**
     * Arguments are stored as given; nothing here checks for null or empty strings.
     */
    public IntegralManageQueryBean(String name, String idCardNo, String phone) {
        this.name = name;
        this.idCardNo = idCardNo;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
