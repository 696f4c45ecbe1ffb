/*
 * Lists the three senior-high grade categories and, on a tap, opens TitleShowActivity with a
 * numeric level and the grade's display name. The rows are built in gradeNames order, so a list
 * position is also the index into that array and the offset added to baseLevel.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighScActivity extends BaseActivity implements OnClickListener {

	protected String titleName = "高中作文";
	private TextView mTextView;
	private SimpleAdapter mSimpleAdapter;
	private ListView mListView;
	private List<Map<String,Object>> data_list;
	/**
	 * Base of the levels sent to TitleShowActivity; the tapped row's list position is added to it.
	 */
	protected int baseLevel = 2000;
	protected String[]gradeNames={"高一优秀作文","高二优秀作文","高三优秀作文"};
	private LinearLayout backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pri_mid_hig_sc_activity);
		initview();
		data_list = new ArrayList<Map<String, Object>>();
		// data_list is filled here, before the SimpleAdapter below is built over it.
		getData();
		String []from={"text"};
		int []to={R.id.search_result_count_txtv};
		mSimpleAdapter=new SimpleAdapter(this, data_list, R.layout.item, from, to);
		mListView.setAdapter(mSimpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(HighScActivity.this,TitleShowActivity.class);
				Bundle mBundle=new Bundle();
				// For example, tapping the third row (position 2) sends Level 2002 and titleName
				// 高三优秀作文.
				mBundle.putInt("Level",baseLevel+position);
				mBundle.putString("titleName",gradeNames[position]);
				intent.putExtras(mBundle);
				HighScActivity.this.startActivity(intent);
				
			}
		});

	}
	private void initview() {
		mTextView = (TextView) findViewById(R.id.tv_titlebar_name);
		mTextView.setText(titleName);
		//返回
		backBtn = (LinearLayout)findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listViewforPrimarySc);
	}

	private List<Map<String, Object>> getData() {

		// Builds one map per grade name, keyed "text" to match the from array that binds it to the
		// row's text view.
		for(int i=0;i<gradeNames.length;i++){
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("text", gradeNames[i]);
			data_list.add(map);	
		}
		return data_list;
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
}
