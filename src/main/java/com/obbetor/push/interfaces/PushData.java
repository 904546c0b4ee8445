/*
 * Wraps a protobuf Talk so it can cross a binder call: writeToParcel stores the serialized bytes
 * behind a length int, and CREATOR reads them back and parses a Talk.
 */
package com.obbetor.push.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;

import jalsalix.Push;

public class PushData implements Parcelable {
	Push.Talk mData;
	public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
		public PushData createFromParcel(Parcel source) {
			{// read byte array and recover to Talk
				int size = source.readInt();
				// Rejects a negative length or one larger than the bytes left in the parcel before
				// allocating, so a corrupt length cannot cause a huge array.
				if (size < 0 || size > source.dataAvail()) {
					throw new IllegalArgumentException("invalid data size: " + size);
				}
				byte[] out = new byte[size];
				source.readByteArray(out);
				PushData data = null;
				try {
					data = new PushData(Push.Talk.parseFrom(out));
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					// Unparseable bytes still produce a PushData, but with a null Talk, so getData
					// callers must handle null.
					data = new PushData(null);
				}
				return data;
			}
		}
		@Override
		public PushData[] newArray(int size) {
			return new PushData[size];
		}
	};

	public PushData(Push.Talk data) {
		super();
		this.mData = data;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		{
			byte[] out = mData.toByteArray();
			dest.writeInt(out.length);
			dest.writeByteArray(out);
		}
	}

	public Push.Talk getData(){
		return mData;
	}
}
