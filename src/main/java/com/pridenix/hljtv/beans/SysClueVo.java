package com.pridenix.hljtv.beans;

/**
 * 爆料详情
 */
public class SysClueVo {

}
