/*
 * Lists the driver-facing documents and opens each one in AgreementActivity. initView makes the
 * four rows clickable, and onClick fills a Bundle with a title and an AppConstant page address
 * chosen by the tapped row's id before calling jumpPage.
 */
package com.valrelia.driver.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelia.driver.app.AppConstant;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.system.AgreementActivity;
import com.valrelia.driver.app.fragment.base.BaseFragment;

/** 我的通知 **/
public class MyNoticeFragment extends BaseFragment implements View.OnClickListener {

    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class builds the frame view; setView then supplies this screen's layout.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        setView(R.layout.fragment_my_notice);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(mActivity.getResources().getString(R.string.menu_my_notice));

        setOnMenuClickListener(null);

        // All four rows share onClick, which tells them apart by view id.
        findViewById(R.id.layout_driver_notice).setOnClickListener(this);
        findViewById(R.id.layout_fee_rules).setOnClickListener(this);
        findViewById(R.id.layout_user_agreement).setOnClickListener(this);
        findViewById(R.id.layout_take_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle on each tap; the title and agreement keys carry the heading and the page
        // address.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout_driver_notice:
                bundle.putString("title", "司机须知");
                bundle.putString("agreement",
                        AppConstant.H5_URL_DRIVER_NOTICE);
                break;
            case R.id.layout_fee_rules:
                bundle.putString("title", "计费规则");
                bundle.putString("agreement",
                        AppConstant.H5_URL_FEE_RULE);
                break;
            case R.id.layout_user_agreement:
                bundle.putString("title", "用户协议");
                bundle.putString("agreement",
                        AppConstant.H5_URL_URSER_AGREEMENT);
                break;
            case R.id.layout_take_agreement:
                bundle.putString("title", "搭乘协议");
                bundle.putString("agreement", AppConstant.H5_URL_TAKE_AGREEMENT);
                break;
            // An unmatched id leaves the bundle empty, and jumpPage still runs after the switch.
            default:
                break;
        }
        jumpPage(AgreementActivity.class, bundle);
    }
}
