package com.valrelia.driver.app.activity.system;

import android.os.Bundle;

import com.valrelia.driver.app.activity.promotion.PromotionActivity;

/**
 * Web page screen for agreements, notices and announcement links: the promotion page screen,
 * started with the page's address as extra "agreement" and its title as "title".
 */
public class AgreementActivity extends PromotionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("agreement"));
		super.onCreate(savedInstanceState);
	}
}
