/*
 * Follows the CheckStatus pattern for the car review: codes 0 to 3 pick a STATUS_* label through
 * valueOf or an INFO_* message through infoOf, and two methods map the same code to color
 * resources. An unknown code reads as processing in text but green in color.
 */
package com.valrelia.driver.app.beans;

import com.valrelia.driver.app.R;

public enum DriverCarCheckStatus {
	STATUS_UNSUBMIT("未提交"), STATUS_PROCESSING("审核中"), STATUS_PASSED("已认证"), STATUS_FAILED(
			"审核失败"), INFO_UNSUBMIT("上传清晰的车辆照片，能大幅提高接单率哦"), INFO_PROCESSING("审核中，请耐心等待"), INFO_PASSED(
					"车辆照片已认证"), INFO_FAILED("车辆照片审核未通过");

	private final String name;

	public String getStatus() {
		return name;
	}

	DriverCarCheckStatus(String name) {
		this.name = name;
	}

	/**
	 * 0 gives STATUS_UNSUBMIT, while 5 reaches the default and gives STATUS_PROCESSING.
	 */
	public static DriverCarCheckStatus valueOf(int value) {
		DriverCarCheckStatus status;
		switch (value) {
		case 0:
			status = STATUS_UNSUBMIT;
			break;

		case 1:
			status = STATUS_PROCESSING;
			break;

		case 2:
			status = STATUS_PASSED;
			break;

		case 3:
			status = STATUS_FAILED;
			break;

		default:
			status = STATUS_PROCESSING;
			break;
		}

		return status;
	}

	/**
	 * Mirrors valueOf for the INFO_* constants, so one code yields a matching label and message.
	 */
	public static DriverCarCheckStatus infoOf(int value) {
		DriverCarCheckStatus status;
		switch (value) {
		case 0:
			status = INFO_UNSUBMIT;
			break;

		case 1:
			status = INFO_PROCESSING;
			break;

		case 2:
			status = INFO_PASSED;
			break;

		case 3:
			status = INFO_FAILED;
			break;

		default:
			status = INFO_PROCESSING;
			break;
		}

		return status;
	}

	public static int getColorId(int value) {
		int colorId;
		switch (value) {
		case 0:
			colorId = R.color.orange_normal;
			break;

		case 1:
			colorId = R.color.orange_normal;
			break;

		case 2:
			colorId = R.color.green_normal;
			break;

		case 3:
			colorId = R.color.orange_pressed;
			break;

		default:
			colorId = R.color.green_normal;
			break;
		}

		return colorId;
	}

	/**
	 * Gray c999 for code 0 and f76120 for code 3; codes 1 and 2 and unknown codes match
	 * getColorId.
	 */
	public static int getCheckDriverColorId(int value) {
		int colorId;
		switch (value) {
		case 0:
			colorId = R.color.c999;
			break;

		case 1:
			colorId = R.color.orange_normal;
			break;

		case 2:
			colorId = R.color.green_normal;
			break;

		case 3:
			colorId = R.color.f76120;
			break;

		default:
			colorId = R.color.green_normal;
			break;
		}

		return colorId;

	}
}
