package com.pridenix.hljtv.widget.wheelview;

/**
 * 字符串数组的滚轮适配器
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		// 滚轮宽度由布局决定
		return -1;
	}
}
