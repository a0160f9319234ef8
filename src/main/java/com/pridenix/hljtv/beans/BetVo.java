package com.pridenix.hljtv.beans;

/**
 * 竞猜结果
 */
public class BetVo extends RootVo {

}
