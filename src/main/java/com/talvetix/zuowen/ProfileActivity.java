/*
 * Shows the profile tab, whose one wired button opens the list of saved essays.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 我：我的收藏
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity);
		((TextView) findViewById(R.id.tv_titlebar_name)).setText(R.string.tab_profile);
		// The activity is its own listener, so onClick tells buttons apart by view id. Any other
		// id falls through the switch and does nothing.
		findViewById(R.id.profile_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_save:
			startActivity(new Intent(this, TitleShowforSaveActivity.class));
			break;
		}
	}
}
