/*
 * Plain string-valued bean for one prize in the user's list. Unlike the detail object it does not
 * extend BaseVo, so it carries no status code of its own. Its underscore field names match the
 * create_time and end_time accessors.
 */
package com.pridenix.hljtv.activity.interactive;

/**
 * 我的奖品
 */
public class Prize {

	private String id;
	private String name;
	private String img;// 图片（相对路径）
	private String status;// 领取状态（数字）
	/**
	 * Both times stay as strings; this class does no date parsing.
	 */
	private String create_time;
	private String end_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
