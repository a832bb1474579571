package com.caldanor.jhcw.bean;

//我的志愿团队: the same reply shape as the public team list (VolunteerTeamBean)
public class MyVolunteerTeamBean extends VolunteerTeamBean {
}
