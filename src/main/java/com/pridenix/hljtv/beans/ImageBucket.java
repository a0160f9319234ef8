/*
 * count starts at 0, and nothing here keeps it equal to the size of imageList.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 * 封装图片信息的实体功能
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
