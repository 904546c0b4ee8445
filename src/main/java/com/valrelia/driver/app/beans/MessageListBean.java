/*
 * Holds one announcement that Gson fills from the server and that can be passed between screens as
 * a Parcelable. writeToParcel and CREATOR are mirror images, so the object rebuilt from a parcel
 * has the same six fields. There are no setters, so fields change only through Gson or the parcel.
 */
package com.valrelia.driver.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announcement from message/queryMessage. The field names are the server's JSON keys (read
 * by Gson). status: 1 = unread, 2 = read; action: a URL for "more", or empty.
 */
public class MessageListBean implements Parcelable {

	private long id;
	private String title;
	private String content;
	private String createdTime;
	private int status;
	private String action;

	/**
	 * Reads the fields in the exact order and types writeToParcel writes them: long, three
	 * strings, int, string. Changing either side alone shifts every later field.
	 */
	public static final Parcelable.Creator<MessageListBean> CREATOR = new Parcelable.Creator<MessageListBean>() {
		@Override
		public MessageListBean createFromParcel(Parcel source) {
			MessageListBean bean = new MessageListBean();
			bean.id = source.readLong();
			bean.title = source.readString();
			bean.content = source.readString();
			bean.createdTime = source.readString();
			bean.status = source.readInt();
			bean.action = source.readString();
			return bean;
		}

		@Override
		public MessageListBean[] newArray(int size) {
			return new MessageListBean[size];
		}
	};

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public int getStatus() {
		return status;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(createdTime);
		dest.writeInt(status);
		dest.writeString(action);
	}
}
