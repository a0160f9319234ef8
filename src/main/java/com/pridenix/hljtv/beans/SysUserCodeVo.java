package com.pridenix.hljtv.beans;

/**
 * 找回密码验证码
 */
public class SysUserCodeVo extends RootVo {

}
