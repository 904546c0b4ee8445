package com.valrelia.driver.app.common.network;

/**
 * An error reported by the API itself: the envelope's non-zero "code" and its "message".
 */
public class EDJApiError extends EDJError {

    private int mErrorCode;
    private String mErrorMessage;

    public EDJApiError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }
}
