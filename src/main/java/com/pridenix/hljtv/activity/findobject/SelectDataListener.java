package com.pridenix.hljtv.activity.findobject;

/**
 * 选择数据
 */
public interface SelectDataListener {

	/**
	 * 返回选中的数据
	 * @param data
	 * @param selected
	 */
	void returnData(String data,int selected);
}
