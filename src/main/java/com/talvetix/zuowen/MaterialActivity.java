/*
 * Shows the list of material titles read from the database, plus four category links. Tapping a
 * title opens BodyShowforMaterialActivity with that title; tapping a category opens
 * TitleShowforMaterialActivity with its title-bar text and a level from 1 to 4. getData creates
 * mArrayList, so it must run before the ArrayAdapter is built over that list in onCreate.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.zuowen.data.DBAdapter;

import java.util.ArrayList;

public class MaterialActivity extends BaseActivity implements OnClickListener {

	private ListView mListView;
	private ArrayAdapter<String> mArrayAdapter;
	private ArrayList<String> mArrayList;
	private Cursor mCursor;
	private DBAdapter mAdapter;
	private TextView tv_wordsPhrases, tv_famousQuotes, tv_storyCase,
			tv_currentEvent;
	private TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_activity);
		Log.i("ininininininininini", "oncreate(");
		initview();
		getData();
		mArrayAdapter = new ArrayAdapter<String>(this, R.layout.item,
				R.id.search_result_count_txtv, mArrayList);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(MaterialActivity.this,
						BodyShowforMaterialActivity.class);
				Bundle bundle = new Bundle();
				// Positions match mArrayList indexes because the adapter was built directly on
				// that list.
				bundle.putString("title", mArrayList.get(position));
				mIntent.putExtras(bundle);
				startActivity(mIntent);

			}
		});

	}

	private void initview() {
		mListView = (ListView) findViewById(R.id.listViewforMaterialTitle);
		mTextView = (TextView) findViewById(R.id.tv_titlebar_name);
		mTextView.setText("素材");

		tv_wordsPhrases = (TextView) findViewById(R.id.tv_wordsPhrases);
		tv_wordsPhrases.setOnClickListener(this);
		tv_famousQuotes = (TextView) findViewById(R.id.tv_famousQuotes);
		tv_famousQuotes.setOnClickListener(this);
		tv_storyCase = (TextView) findViewById(R.id.tv_storyCase);
		tv_storyCase.setOnClickListener(this);
		tv_currentEvent = (TextView) findViewById(R.id.tv_currentEvent);
		tv_currentEvent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cases differ only in the title-bar text and level: 好词好句 1, 名人名言 2, 名人故事 3, 时事热点 4.
		switch (v.getId()) {
		case R.id.tv_wordsPhrases:
			Intent intent1 = new Intent(this, TitleShowforMaterialActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("titlebar", "好词好句");
			bundle1.putInt("level", 1);
			intent1.putExtras(bundle1);
			this.startActivity(intent1);
			break;
		case R.id.tv_famousQuotes:
			Intent intent2 = new Intent(this, TitleShowforMaterialActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("titlebar", "名人名言");
			bundle2.putInt("level", 2);
			intent2.putExtras(bundle2);
			this.startActivity(intent2);
			break;
		case R.id.tv_storyCase:
			Intent intent3 = new Intent(this, TitleShowforMaterialActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("titlebar", "名人故事");
			bundle3.putInt("level", 3);
			intent3.putExtras(bundle3);
			this.startActivity(intent3);
			break;
		case R.id.tv_currentEvent:
			Intent intent4 = new Intent(this, TitleShowforMaterialActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("titlebar", "时事热点");
			bundle4.putInt("level", 4);
			intent4.putExtras(bundle4);
			this.startActivity(intent4);
			break;

		}

	}

	/**
	 * Copies column 1 of every row returned by getSourceTitle(5) into a new list, then closes both
	 * the cursor and the database, leaving the list as the only data the adapter and click handler
	 * use.
	 */
	private ArrayList<String> getData() {
		try {
			mAdapter = new DBAdapter(this).open();
			mCursor = mAdapter.getSourceTitle(5);
		} catch (Exception e) {
			e.printStackTrace();

		}
		mArrayList = new ArrayList<String>();
		// moveToNext starts before the first row, so every row is read, and an empty result leaves
		// the list empty.
		while (mCursor.moveToNext()) {
			String strValue = mCursor.getString(1);
			mArrayList.add(strValue);
		}
		mCursor.close();
		mAdapter.close();
		return mArrayList;

	}

}
