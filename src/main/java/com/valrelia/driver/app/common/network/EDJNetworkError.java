/*
 * Error for a transport-level failure, wrapping the Volley error so listeners can inspect its
 * details.
 */
package com.valrelia.driver.app.common.network;

import com.android.volley.VolleyError;

public class EDJNetworkError extends EDJError {

    private VolleyError mVolleyError;

    public EDJNetworkError(VolleyError error) {
        mVolleyError = error;
    }

    public VolleyError getVolleyError() {
        return mVolleyError;
    }
}
