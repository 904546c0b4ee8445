/*
 * Maps an integer review code from 0 to 3 to a label, a longer message and an Android color
 * resource. Each code has two constants: a STATUS_* label picked by valueOf and an INFO_* sentence
 * picked by infoOf, and getStatus reads either one back. The two color methods take the same int
 * directly and return an R.color id, so a caller can get text and color from one code. Codes
 * outside 0 to 3 fall back to the processing constants for text but to green for color.
 */
package com.valrelia.driver.app.beans;

import com.valrelia.driver.app.R;

public enum CheckStatus {
    STATUS_UNSUBMIT("未提交"),
    STATUS_PROCESSING("审核中"),
    STATUS_PASSED("已认证"),
    STATUS_FAILED("审核失败"),

    INFO_UNSUBMIT("证件尚未提交，暂时无法接单"),
    INFO_PROCESSING("证件审核中，请耐心等待"),
    INFO_PASSED("证件已认证，可以接单了"),
    INFO_FAILED("证件审核未通过");

    /**
     * Display text set by the constructor; getStatus returns it unchanged for the life of the
     * constant.
     */
    private final String name;

    public String getStatus() {
        return name;
    }

    CheckStatus(String name) {
        this.name = name;
    }

    /**
     * Overloads the compiler-made valueOf(String): 2 gives STATUS_PASSED, while -1 or 7 reach the
     * default and give STATUS_PROCESSING.
     */
    public static CheckStatus valueOf(int value) {
        CheckStatus status;
        switch (value) {
            case 0:
                status = CheckStatus.STATUS_UNSUBMIT;
                break;

            case 1:
                status = CheckStatus.STATUS_PROCESSING;
                break;

            case 2:
                status = CheckStatus.STATUS_PASSED;
                break;

            case 3:
                status = CheckStatus.STATUS_FAILED;
                break;

            default:
                status = CheckStatus.STATUS_PROCESSING;
                break;
        }

        return status;
    }

    /**
     * Uses the same code table as valueOf but returns INFO_* constants, so valueOf(3) and
     * infoOf(3) describe the same failed review.
     */
    public static CheckStatus infoOf(int value) {
        CheckStatus status;
        switch (value) {
            case 0:
                status = CheckStatus.INFO_UNSUBMIT;
                break;

            case 1:
                status = CheckStatus.INFO_PROCESSING;
                break;

            case 2:
                status = CheckStatus.INFO_PASSED;
                break;

            case 3:
                status = CheckStatus.INFO_FAILED;
                break;

            default:
                status = CheckStatus.INFO_PROCESSING;
                break;
        }

        return status;
    }

    /**
     * Codes 0 and 1 share orange_normal, 3 uses orange_pressed, and 2 and any unknown code get
     * green_normal.
     */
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
     * A second color table: 0 uses c999 and 3 uses f76120, while 1, 2 and unknown codes match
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
