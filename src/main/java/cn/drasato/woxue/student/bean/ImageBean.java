/*
 * Holds one album image's paths and whether it is selected.
 */
package cn.drasato.woxue.student.bean;

/**
 * 相册中的一张图片
 */
public class ImageBean {
	private String imagePath;// 原图路径
	private String thumbnailPath;// 缩略图路径
	/**
	 * Images start unselected.
	 */
	private boolean isSelected = false;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The setter is named setIsSelected, while the getter is isSelected.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
