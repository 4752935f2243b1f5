/*
 * Holds one grid cell's title, image resource id, name and header id. Equality and hashing use
 * drawableId only, while ordering compares titles.
 */
package com.jalvotor.android.reconstruct.entity;

/**
 * 学习用的gridview 中每个子View 中的model
 */
public class ItemInfo implements Comparable<ItemInfo>{

	public String title;
	public int drawableId;
	public String name;
	public long headerId;


	public ItemInfo(String title, int drawableId, String name, long headerId) {
		this.title = title;
		this.drawableId = drawableId;
		this.name = name;
		this.headerId = headerId;
	}

	@Override
	public boolean equals(Object o) {
		ItemInfo itemInfo = (ItemInfo)o;
		return drawableId == itemInfo.drawableId;
	}

	@Override
	public int hashCode() {
		// Returns drawableId so items that are equal share a hash, as equals requires.
		return drawableId;
	}

	@Override
	public int compareTo(ItemInfo another) {
		return this.title.compareTo(another.title);
	}
}
