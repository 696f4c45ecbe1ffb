/*
 * Displays the body of one material entry whose title arrives in the intent extras, with a back
 * button in the title bar. getData opens the DBAdapter and keeps it, together with the returned
 * cursor, open for the activity's lifetime, and onDestroy closes both.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.zuowen.data.DBAdapter;

public class BodyShowforMaterialActivity extends BaseActivity implements OnClickListener{
	private Cursor mCursor;
	private DBAdapter mAdapter;
	private String title, newflag;
	private TextView mTextView, textView_title_name;
	private Intent mIntent;
	private LinearLayout backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodyshow_activity);
		initview();
		// title must be set before getData runs, because getData looks it up with getSourceBody.
		title = getIntent().getExtras().getString("title");
		Log.i("BodyShowforSourceActivity", title);
		getData();
	}

	private void initview() {
		mTextView = (TextView) findViewById(R.id.search_result_count_txtv);
		
		textView_title_name = (TextView)findViewById(R.id.tv_titlebar_name);
		textView_title_name.setText("素材详情");
		//返回
		backBtn = (LinearLayout)findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	private void getData() {
		try {
			mAdapter = new DBAdapter(this).open();
			mCursor = mAdapter.getSourceBody(title);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if (mCursor != null) {
			// Column 2 of the matched row holds the text that is displayed.
			mTextView.setText(mCursor.getString(2));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor before the adapter that produced it.
		mCursor.close();
		mAdapter.close();
		super.onDestroy();
	}
}
