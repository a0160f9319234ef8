package com.pridenix.hljtv.beans;

/**
 * 加载页（引导页）项
 */
public class LoadingItemVo {

}
