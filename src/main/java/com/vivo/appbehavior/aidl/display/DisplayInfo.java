/*
 * Carries one item to be shown to the user across process boundaries as an Android Parcelable: its
 * display kind and style, the title, content and button texts, an optional checkbox label, and the
 * checked state. The int constants list the values meant for the type and style fields, plus codes
 * for a user's choice and the STATUS_MODULE_* codes, but nothing in the class checks any field
 * against them. writeToParcel and the Parcel constructor must move the fourteen fields in the same
 * order. equals and hashCode both cover all fourteen, so a new field has to be added in all four
 * places.
 */
package com.vivo.appbehavior.aidl.display;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayInfo implements Parcelable {
	/**
	 * Style codes meant for mStyle. The families do not overlap (dialog 101–104, notify 1001–1002,
	 * toast 10001, extra 100001), so a style value alone shows which family it belongs to.
	 */
	public static final int DIALOG_STYLE1 = 101;
	public static final int DIALOG_STYLE2 = 102;
	public static final int DIALOG_STYLE3 = 103;
	public static final int DIALOG_STYLE4 = 104;
	public static final int EXTRA_STYLE1 = 100001;

	public static final int NOTIFY_STYLE1 = 1001;
	public static final int NOTIFY_STYLE2 = 1002;
	/** 显示弹框 */
	public static final int DISPLAY_DIALOG = 1;
	/** 显示通知 */
	public static final int DISPLAY_NOTIFY = 2;
	/** 显示toast */
	public static final int DISPLAY_TOAST = 3;
	/** 显示extra */
	public static final int DISPLAY_EXTRA = 4;
	/** 显示toast样式 */
	public static final int TOAST_STYLE1 = 10001;
	/** 用户点击通知内容 */
	public static final int USER_CHOICE_NOTIFY_CONTENT = 1;
	/** 用户点击通知删除按钮 */
	public static final int USER_CHOICE_NOTIFY_DELETE = 2;
	/** 用户点击弹框左键按钮 */
	public static final int USER_CHOICE_BUTTON_LEFT = 3;
	/** 用户点击弹框右键按钮 */
	public static final int USER_CHOICE_BUTTON_RIGHT = 4;
	/** 用户点击extra按钮 */
	public static final int USER_CHOICE_BUTTON_EXTRA = 5;
	/** 全局弹框开关*/
	public static final int STATUS_MODULE_DIALOG_OFF = 1;
	/**
	 * These status values 1–3 reuse the numbers of the DISPLAY_* and USER_CHOICE_* codes, so a
	 * bare int only has meaning together with the field or call it came from.
	 */
	public static final int STATUS_MODULE_DISPLAY_OFF = 2;
	public static final int STATUS_MODULE_DISPLAY_LIMITS = 3;
	
	private int mId;
	/**
	 * mType is meant to hold a DISPLAY_* value and mStyle a style code, but neither is checked on
	 * set or on unparcel.
	 */
	private int mType;
	private int mStyle;
	private String mExtraId;
	private String mModuleId;
	private String mPackageName;
	private String mTitle;
	private String mContent;
	private String mTextExtra;
	private String mButtonLeft;
	private String mButtonRight;
	private String mButtonExtra;
	private String mCheckBox;
	/**
	 * The checked state is held as an int rather than a boolean and sent with writeInt, so any int
	 * a caller stores survives the round trip unchanged.
	 */
	private int mIsChecked;
	/**
	 * The accessors below store and return values as given, with no validation, so null strings
	 * and out-of-range ints pass straight through to the parcel.
	 */
	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}
	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}


	public String getmModuleId() {
		return mModuleId;
	}

	public void setmModuleId(String mModuleId) {
		this.mModuleId = mModuleId;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmTextExtra() {
		return mTextExtra;
	}

	public void setmTextExtra(String mTextExtra) {
		this.mTextExtra = mTextExtra;
	}

	public String getmButtonLeft() {
		return mButtonLeft;
	}

	public void setmButtonLeft(String mButtonLeft) {
		this.mButtonLeft = mButtonLeft;
	}

	public String getmButtonRight() {
		return mButtonRight;
	}

	public void setmButtonRight(String mButtonRight) {
		this.mButtonRight = mButtonRight;
	}

	public String getmButtonExtra() {
		return mButtonExtra;
	}

	public void setmButtonExtra(String mButtonExtra) {
		this.mButtonExtra = mButtonExtra;
	}

	public String getmCheckBox() {
		return mCheckBox;
	}

	public void setmCheckBox(String mCheckBox) {
		this.mCheckBox = mCheckBox;
	}

	public int getmIsChecked() {
		return mIsChecked;
	}

	public void setmIsChecked(int mIsChecked) {
		this.mIsChecked = mIsChecked;
	}

	public int getmStyle() {
		return mStyle;
	}
	
	public void setmStyle(int style) {
		this.mStyle = style;
	}

	/**
	 * Reached through CREATOR. It reads in exactly the order writeToParcel writes: three ints, ten
	 * strings, then one int. Parcel strings may come back null, so every String field can be null
	 * after unparcelling.
	 */
	protected DisplayInfo(Parcel in) {
		mId = in.readInt();
		mType = in.readInt();
		mStyle = in.readInt();
		mExtraId = in.readString();
		mModuleId = in.readString();
		mPackageName = in.readString();
		mTitle = in.readString();
		mContent = in.readString();
		mTextExtra = in.readString();
		mButtonLeft = in.readString();
		mButtonRight = in.readString();
		mButtonExtra = in.readString();
		mCheckBox = in.readString();
		mIsChecked = in.readInt();
		
	}

	/**
	 * Leaves every int at 0 and every String null; 0 matches none of the DISPLAY_* codes, so
	 * callers must set mType before sending.
	 */
	public DisplayInfo() {}

	public String getmExtraId() {
		return mExtraId;
	}

	public void setmExtraId(String mExtraId) {
		this.mExtraId = mExtraId;
	}

	/**
	 * Swapping two entries of the same type here would not fail at runtime; it would silently
	 * exchange those values on the receiving side. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeInt(mType);
		dest.writeInt(mStyle);
		dest.writeString(mExtraId);
		dest.writeString(mModuleId);
		dest.writeString(mPackageName);
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeString(mTextExtra);
		dest.writeString(mButtonLeft);
		dest.writeString(mButtonRight);
		dest.writeString(mButtonExtra);
		dest.writeString(mCheckBox);
		dest.writeInt(mIsChecked);
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcelable framework looks up this field by name to rebuild instances and arrays on the
	 * receiving side.
	 */
	public static final Creator<DisplayInfo> CREATOR = new Creator<DisplayInfo>() {
		@Override
		public DisplayInfo createFromParcel(Parcel in) {
			return new DisplayInfo(in);
		}

		@Override
		public DisplayInfo[] newArray(int size) {
			return new DisplayInfo[size];
		}
	};

	@Override
	public String toString() {
		return "DisplayInfo [mId=" + mId + ", mType=" + mType + ", mStyle="
				+ mStyle + ", mExtraId=" + mExtraId + ", mModuleId="
				+ mModuleId + ", mPackageName=" + mPackageName + ", mTitle="
				+ mTitle + ", mContent=" + mContent + ", mTextExtra="
				+ mTextExtra + ", mButtonLeft=" + mButtonLeft
				+ ", mButtonRight=" + mButtonRight + ", mButtonExtra="
				+ mButtonExtra + ", mCheckBox=" + mCheckBox + ", mIsChecked="
				+ mIsChecked + "]";
	}

	@Override
	public int hashCode() {
		// Folds all fourteen fields in a fixed order, with null counting as 0. Int overflow wraps,
		// which keeps the result deterministic. For example, two objects that differ only by 1 in
		// mId differ in hash by 31^7 (mod 2^32), because seven more fields are folded in after
		// mId.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mButtonExtra == null) ? 0 : mButtonExtra.hashCode());
		result = prime * result
				+ ((mButtonLeft == null) ? 0 : mButtonLeft.hashCode());
		result = prime * result
				+ ((mButtonRight == null) ? 0 : mButtonRight.hashCode());
		result = prime * result
				+ ((mCheckBox == null) ? 0 : mCheckBox.hashCode());
		result = prime * result
				+ ((mContent == null) ? 0 : mContent.hashCode());
		result = prime * result
				+ ((mExtraId == null) ? 0 : mExtraId.hashCode());
		result = prime * result + mId;
		result = prime * result + mIsChecked;
		result = prime * result
				+ ((mModuleId == null) ? 0 : mModuleId.hashCode());
		result = prime * result
				+ ((mPackageName == null) ? 0 : mPackageName.hashCode());
		result = prime * result + mStyle;
		result = prime * result
				+ ((mTextExtra == null) ? 0 : mTextExtra.hashCode());
		result = prime * result + ((mTitle == null) ? 0 : mTitle.hashCode());
		result = prime * result + mType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares all fourteen fields, with null-safe checks on the strings. The getClass test
		// means an instance of a subclass is never equal to a DisplayInfo.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DisplayInfo other = (DisplayInfo) obj;
		if (mButtonExtra == null) {
			if (other.mButtonExtra != null) {
				return false;
			}
		} else if (!mButtonExtra.equals(other.mButtonExtra)) {
			return false;
		}
		if (mButtonLeft == null) {
			if (other.mButtonLeft != null) {
				return false;
			}
		} else if (!mButtonLeft.equals(other.mButtonLeft)) {
			return false;
		}
		if (mButtonRight == null) {
			if (other.mButtonRight != null) {
				return false;
			}
		} else if (!mButtonRight.equals(other.mButtonRight)) {
			return false;
		}
		if (mCheckBox == null) {
			if (other.mCheckBox != null) {
				return false;
			}
		} else if (!mCheckBox.equals(other.mCheckBox)) {
			return false;
		}
		if (mContent == null) {
			if (other.mContent != null) {
				return false;
			}
		} else if (!mContent.equals(other.mContent)) {
			return false;
		}
		if (mExtraId == null) {
			if (other.mExtraId != null) {
				return false;
			}
		} else if (!mExtraId.equals(other.mExtraId)) {
			return false;
		}
		if (mId != other.mId) {
			return false;
		}
		if (mIsChecked != other.mIsChecked) {
			return false;
		}
		if (mModuleId == null) {
			if (other.mModuleId != null) {
				return false;
			}
		} else if (!mModuleId.equals(other.mModuleId)) {
			return false;
		}
		if (mPackageName == null) {
			if (other.mPackageName != null) {
				return false;
			}
		} else if (!mPackageName.equals(other.mPackageName)) {
			return false;
		}
		if (mStyle != other.mStyle) {
			return false;
		}
		if (mTextExtra == null) {
			if (other.mTextExtra != null) {
				return false;
			}
		} else if (!mTextExtra.equals(other.mTextExtra)) {
			return false;
		}
		if (mTitle == null) {
			if (other.mTitle != null) {
				return false;
			}
		} else if (!mTitle.equals(other.mTitle)) {
			return false;
		}
		if (mType != other.mType) {
			return false;
		}
		return true;
	}
	
}
