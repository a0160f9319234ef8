/*
 * Describes one image through public fields: an id and two paths, with isSelected starting false.
 */
package com.pridenix.hljtv.beans;

import java.io.Serializable;

/**
 * 专门用于针对图片需要 的对象
 */

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
