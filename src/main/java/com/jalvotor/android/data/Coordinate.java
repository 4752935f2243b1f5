package com.jalvotor.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/** 控件在屏幕上的位置(getLocationOnScreen的结果), 可放入Bundle */
public class Coordinate implements Parcelable {

	public int x;
	public int y;

	public Coordinate(int[] location) {
		x = location[0];
		y = location[1];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(x);
		dest.writeInt(y);
	}

	public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
		@Override
		public Coordinate createFromParcel(Parcel in) {
			return new Coordinate(new int[] { in.readInt(), in.readInt() });
		}

		@Override
		public Coordinate[] newArray(int size) {
			return new Coordinate[size];
		}
	};
}
