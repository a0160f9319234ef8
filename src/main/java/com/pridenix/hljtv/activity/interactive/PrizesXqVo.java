/*
 * Response bean for one prize's details. Because it extends BaseVo, one parsed object carries both
 * the call's code and message and the prize fields. Beyond the list entry's fields, it adds where,
 * when and with whom to claim the prize, plus a remark.
 */
package com.pridenix.hljtv.activity.interactive;

/**
 * 奖品详情
 */
public class PrizesXqVo extends BaseVo {

	private String name;
	private String img;// 图片（相对路径）
	private String status;// 领取状态（数字）
	/**
	 * The times stay exactly as received; this class does no date parsing.
	 */
	private String create_time;
	private String end_time;
	private String address;// 领奖地址
	private String addressee;// 联系人
	/**
	 * The contact number is held as a string, so its text is kept as sent.
	 */
	private String tel;
	private String time;// 领奖时间
	private String remark;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressee() {
		return addressee;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
