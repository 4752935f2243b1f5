package com.jalvotor.android.reconstruct.gallery;

/** 相册目录: 媒体库的bucket及其图片数与首张图片路径 */
public class DirectoryEntry {
	public long id;
	public String name;
	public int count;
	public String path;
}
