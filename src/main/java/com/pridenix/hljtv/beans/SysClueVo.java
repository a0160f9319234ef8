/*
 * Adds nothing to ReleaseVo except its own serialVersionUID, so it is a separate type with the
 * same fields.
 */
package com.pridenix.hljtv.beans;

/**
 * 爆料详情:与列表中的爆料(ReleaseVo)字段相同,详情页修改后作为"detail"返回列表
 */
public class SysClueVo extends ReleaseVo {
	private static final long serialVersionUID = 1L;
}
