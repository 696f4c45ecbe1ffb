/*
 * Shows a list of titles read from the database for one level and opens a detail screen for the
 * tapped title. onCreate first calls initview, which reads the "titlebar" and "level" extras and
 * binds the views. getData(level) then copies the cursor rows into mArrayList, and an ArrayAdapter
 * shows that list. The same list supplies the "title" extra on a click, and the back button
 * finishes the activity.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.zuowen.data.DBAdapter;

import java.util.ArrayList;

public class TitleShowforMaterialActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "TitleShowforMaterialActivity";
	private TextView mTextView;
	private String titleBar;
	private ListView mListView;
	private DBAdapter mAdapter;
	private Cursor mCursor;
	private ArrayList<String> mArrayList = null;
	private ArrayAdapter<String> mArrayAdapter;
	private int level;
	private LinearLayout backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titleshow_activity);	
		// initview must run before getData because it sets level from the extras; called the other
		// way round, level would still be 0.
		initview();
		getData(level);	
		mArrayAdapter = new ArrayAdapter<String>(this,R.layout.item,R.id.search_result_count_txtv,mArrayList);
		mListView.setAdapter(mArrayAdapter);	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent mIntent = new Intent(TitleShowforMaterialActivity.this,BodyShowforMaterialActivity.class);
				Bundle bundle = new Bundle();
				// position indexes mArrayList directly because the adapter was built on that same
				// list.
				bundle.putString("title", mArrayList.get(position));
				mIntent.putExtras(bundle);
				startActivity(mIntent);
			}
		});
	}
	
	private void initview()
	{
		Bundle mbBundle = getIntent().getExtras();
		// The launching intent must carry extras; getInt returns 0 when "level" is absent.
		titleBar = mbBundle.getString("titlebar");
	    level = mbBundle.getInt("level");
		mTextView = (TextView) findViewById(R.id.tv_titlebar_name);
		mTextView.setText(titleBar);
		mListView = (ListView) findViewById(R.id.listViewforTitleShow);
		backBtn = (LinearLayout) findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}
	
	private ArrayList<String> getData(int level){		
		try
		{
			mAdapter = new DBAdapter(this).open();
			mCursor = mAdapter.getSourceTitle(level);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		mArrayList = new ArrayList<String>();
		while(mCursor.moveToNext()){
			// Only the second column (index 1) of each row is kept; those strings become both the
			// list items and the titles passed on.
			String strig = mCursor.getString(1);
			mArrayList.add(strig);		
		}
		// The cursor and database are closed once the rows are copied, so the adapter depends only
		// on the in-memory list.
		mCursor.close();
		mAdapter.close();
		return mArrayList;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
		}

	}
}
