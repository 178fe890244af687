/*
 * Holds one banner image address and implements Parcelable, so a list of them can pass from the
 * splash page to MainActivity as an Intent extra.
 */
package com.gallafen.mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页banner：图片地址 PIC；由启动页传给主界面
 */
public class BeanImageList implements Parcelable {
	private String PIC;

	public BeanImageList() {
	}

	public String getPIC() {
		return PIC;
	}

	public void setPIC(String PIC) {
		this.PIC = PIC;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PIC);
	}

	public static final Creator<BeanImageList> CREATOR = new Creator<BeanImageList>() {
		@Override
		public BeanImageList createFromParcel(Parcel source) {
			BeanImageList bean = new BeanImageList();
			// createFromParcel must read fields in the same order writeToParcel wrote them; with
			// the single PIC string, that is one readString.
			bean.PIC = source.readString();
			return bean;
		}

		@Override
		public BeanImageList[] newArray(int size) {
			return new BeanImageList[size];
		}
	};
}
