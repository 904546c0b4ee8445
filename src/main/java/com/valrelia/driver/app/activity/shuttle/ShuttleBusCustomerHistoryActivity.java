/*
 * Shows past orders by hosting HistoryOrderFragment from the layout under this activity's own
 * title, hiding the fragment's title bar so that only one title shows.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.fragment.HistoryOrderFragment;

public class ShuttleBusCustomerHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_shuttlebus_customer_history_list);
        setTopTopic("历史订单");

        HistoryOrderFragment mHistoryOrderFragment = (HistoryOrderFragment) getSupportFragmentManager().findFragmentById(R.id.fg_history_list);
        mHistoryOrderFragment.hideTitleBar();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


}
