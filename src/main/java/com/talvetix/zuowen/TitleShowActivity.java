/*
 * Lists essay titles of one category read from the local database and opens BodyShowActivity for
 * the tapped title. The caller supplies "Level" and "titleName" extras; the level selects rows
 * through DBAdapter.getTitle, and column 1 of each row becomes a list entry. On a tap the chosen
 * title is passed on, and getData(String) logs the composition rows for it. Each getData overload
 * opens its own DBAdapter and closes it with its cursor.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.zuowen.data.DBAdapter;

import java.util.ArrayList;

/**
 * 　@info 范文主题选择界面
 */
public class TitleShowActivity extends BaseActivity implements View.OnClickListener {

	private ArrayAdapter<String> mArrayAdapter;
	private ArrayList<String> mArrayList;
	private LinearLayout backBtn;
	private ListView mListView;
	private Cursor mCursor;
	private Cursor mmCursor;
	private DBAdapter mDbAdapter;
	private static final String TAG = "TitleShowActivity";
	private String titleName;
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleshow_activity);
		initview();// 初始化控件
		// Extras must carry "Level" (int) and "titleName" (String) for the query and the title
		// bar.
		Bundle mbBundle = getIntent().getExtras();// 得到跳转至本界面是传递的key-value
		int mlevel = mbBundle.getInt("Level");
		titleName = mbBundle.getString("titleName");
		mTextView.setText(titleName);// 将titleName的数据插入至textview中
		// Fills mArrayList, which the adapter below wraps, so this must run before the adapter is
		// built.
		getData(mlevel);// 从本地数据库读取标题
		// Each row uses layout item and shows its text in the view with id
		// search_result_count_txtv.
		mArrayAdapter = new ArrayAdapter<String>(this, R.layout.item,
				R.id.search_result_count_txtv, mArrayList);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(TitleShowActivity.this, BodyShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", mArrayList.get(position));
				mIntent.putExtras(bundle);
				// Queries the composition rows for the tapped title only to log them; the body
				// screen gets just the title.
				getData(mArrayList.get(position));
				startActivity(mIntent);
			}
 
		});

	}

	private void initview() {// 初始化控件
		mListView = (ListView) findViewById(R.id.listViewforTitleShow);
		mTextView = (TextView) findViewById(R.id.tv_titlebar_name);
		mTextView.setText(titleName);
		backBtn = (LinearLayout) findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {// 标题栏事件
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 根据数组中的标题，查找相对应的全文
	 */
	private void getData(String title) {
		try {
			mDbAdapter = new DBAdapter(this).open();
			mmCursor = mDbAdapter.getComposition(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Writes column index 2 of each matching row to the log.
		while (mmCursor.moveToNext()) {
			Log.i(TAG, mmCursor.getString(2));
		}
		mmCursor.close();
		mDbAdapter.close();
	}

	/**
	 * 得到根据接受的key得到本地数据库中范文类型的title，并且将他们放入集合里，以便与放入数组中
	 */
	private ArrayList<String> getData(int level) {

		try {
			mDbAdapter = new DBAdapter(this).open();
			mCursor = mDbAdapter.getTitle(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mArrayList = new ArrayList<String>();
		// Column index 1 of each row returned for the level is one title, added in cursor order.
		while (mCursor.moveToNext()) {
			String strValue = mCursor.getString(1);
			mArrayList.add(strValue);
		}
		// Cursor and database are closed once the list is built; the list itself stays in the
		// field for the adapter and the click handler.
		mCursor.close();
		mDbAdapter.close();
		return mArrayList;
	}
}
