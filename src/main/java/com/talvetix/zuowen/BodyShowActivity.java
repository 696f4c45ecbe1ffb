/*
 * Shows one composition's full text, looked up by the title passed in the intent extras, and lets
 * the user add it to or remove it from the saved list with the title-bar save icon. The DBAdapter
 * is opened in onCreate before initview runs, because initview already queries it for the saved
 * state. The adapter and the loaded cursor stay open until onDestroy closes them.
 */
package com.talvetix.zuowen;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.zuowen.data.DBAdapter;

public class BodyShowActivity extends BaseActivity implements OnClickListener {

	private LinearLayout layout;
	private TextView textView_title_name;
	private TextView textView_body;
	private String aTitle;
	private Cursor mCursor;
	private LinearLayout layoutCustom, layoutXml;
	private DBAdapter mAdapter;
	private LinearLayout backBtn;
	private ImageView iv_Save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodyshow_activity);
		mAdapter = new DBAdapter(this).open();
		initview();
		getData(aTitle);
	}

	private void initview() {
		aTitle = this.getIntent().getExtras().getString("title");
		Log.i("BodyShowActivity", aTitle);

		textView_body = (TextView) findViewById(R.id.search_result_count_txtv);

		textView_title_name = (TextView) findViewById(R.id.tv_titlebar_name);
		textView_title_name.setText("文章详情");

		// 返回
		backBtn = (LinearLayout)findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		//收藏
		iv_Save = (ImageView)findViewById(R.id.save_image);
		iv_Save.setVisibility(View.VISIBLE);
		// A title with one or more saved rows shows the selected icon; zero rows shows the plain
		// one.
		if(mAdapter.searchSave(aTitle).getCount()>0){
			iv_Save.setImageResource(R.drawable.icon_titlebar_save_selector);
		}else{
			iv_Save.setImageResource(R.drawable.icon_titlebar_save);
		}
		iv_Save.setOnClickListener(this);
	}

	private void getData(String aTitle) {
		try {
			mCursor = mAdapter.getComposition(aTitle);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if (mCursor != null) {
			// Column 2 of the composition row is the body text; columns 1 to 3 of this same cursor
			// are reused when the article is saved.
			textView_body.setText(mCursor.getString(2));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
			//收藏
		case R.id.save_image:
			// Toggles the saved state: with no saved row for the title it inserts one built from
			// columns 1, 2 and 3 of the loaded cursor, otherwise it deletes by title; the icon and
			// toast then change to match.
			if(mAdapter.searchSave(aTitle).getCount()==0){
				mAdapter.insertSave(mCursor.getString(1),mCursor.getString(2),mCursor.getInt(3));
				iv_Save.setImageResource(R.drawable.icon_titlebar_save_selector);
				Toast.makeText(BodyShowActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}else{
				mAdapter.deleteSave(aTitle);
				iv_Save.setImageResource(R.drawable.icon_titlebar_save);
				Toast.makeText(BodyShowActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the adapter that produced it.
		mCursor.close();
		mAdapter.close();
		super.onDestroy();
	}

}
