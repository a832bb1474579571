package com.caldanor.jhcw.bean;

//积分兑换结果
public class IntegralManageSubmitBean {
}
