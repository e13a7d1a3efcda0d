package com.selvalio.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of a medical record ("picturelist" item). Parcelable so a list can travel as a
 * parcelable array list extra, and Serializable because it is kept inside Savemedical.
 */
public class PictureList implements Parcelable, Serializable {
	private String id;	//图片ID
	private String picture;	//图片相对路径

	public PictureList() {
	}

	private PictureList(Parcel in) {
		id = in.readString();
		picture = in.readString();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(picture);
	}

	public static final Parcelable.Creator<PictureList> CREATOR = new Parcelable.Creator<PictureList>() {
		@Override
		public PictureList createFromParcel(Parcel in) {
			return new PictureList(in);
		}

		@Override
		public PictureList[] newArray(int size) {
			return new PictureList[size];
		}
	};
}
