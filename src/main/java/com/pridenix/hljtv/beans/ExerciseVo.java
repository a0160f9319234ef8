package com.pridenix.hljtv.beans;

/**
 * 活动
 */
public class ExerciseVo extends RootVo {

}
