/*
 * Receives a push message's extras as a Bundle.
 */
package com.valrelia.driver.app.common.push;

import android.os.Bundle;

public interface IPushMessageHandler {
    void handleMessage(Bundle extra);
}
