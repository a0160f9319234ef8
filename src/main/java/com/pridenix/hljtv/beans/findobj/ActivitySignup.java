package com.pridenix.hljtv.beans.findobj;

/**
 * 相亲活动报名
 */
public class ActivitySignup {

}
