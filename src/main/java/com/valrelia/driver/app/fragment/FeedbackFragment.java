/*
 * Lets the user type feedback, shows a live character count against 100, and submits non-blank
 * text through the shared network manager. On success it clears the field and thanks the user, and
 * on failure it shows the error. Views are looked up again each time they are used rather than
 * held in fields.
 */
package com.valrelia.driver.app.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.network.api.RequestFactory;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setView(R.layout.fragment_feedback);
		return mView;
	}

	@Override
	public void initView() {
		super.initView();

		setTitle(mActivity.getResources().getString(R.string.menu_feedback));
		setOnMenuClickListener(null);

		findViewById(R.id.btn_submit).setOnClickListener(this);
        // Declared final so the anonymous watcher below can read it.
        final EditText edit = (EditText) findViewById(R.id.edit_feedback);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = edit.getText().toString();
                TextView tx_txnumber = (TextView)findViewById(R.id.tx_txnumber);
                // Shows the current length over 100, so 37 characters read "37/100"; this watcher
                // only displays the count and does not cut the input.
                tx_txnumber.setText(text.length()+"/100");
            }
        });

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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit: {
			EditText edit = (EditText) findViewById(R.id.edit_feedback);
			String text = edit.getText().toString();
			// Text that is only whitespace counts as empty and shows a toast asking for content;
			// otherwise the untrimmed text is sent.
			if (!TextUtils.isEmpty(text.trim())) {
				reqFeedback(text);
			} else {
                AppInfo.showToast(getActivity(), "请输入内容！");
			}
			break;
		}
		default:
			break;
		}
	}

	private void reqFeedback(String text) {
		// Hidden again in both callbacks.
		showWaiting();

		ApiJsonRequest apiRequest = RequestFactory.feedback
				.creatCommitFeedbackRequest(text);
		// Uses the raw listener type, so the response arrives as a plain Object.
		apiRequest.setListener(new ApiRequest.ApiRequestListener() {

			@Override
			public void onRequestSuccess(Object response) {
				hideWaiting();

				((EditText) findViewById(R.id.edit_feedback)).setText("");
                AppInfo.showToast(getActivity(), "感谢您的宝贵意见");
			}

			@Override
			public void onRequestError(EDJError error) {
				hideWaiting();
				showEDJErro(error);
			}
		});
		AppProxyFactory.getProxy().getNetworkManager()
				.enqueueRequest(apiRequest);
	}
}
