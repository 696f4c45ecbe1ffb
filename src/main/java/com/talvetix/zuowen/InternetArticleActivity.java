/*
 * Shows an article's text, passed as the ARTICLE string extra, after stripping a fixed
 * advertisement string from it, with a back button in the title bar.
 */
package com.talvetix.zuowen;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InternetArticleActivity extends BaseActivity implements OnClickListener {

	private TextView articleContentTxtv;
	private TextView titleBarNameTxtv;
	private LinearLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_internet_article);
		
		initView();
		
		// initView has already run, so the text view is bound by the time the cleaned article is
		// set.
		String article = getIntent().getStringExtra("ARTICLE");
		
		// 去掉文中的广告
		String advertisement = "\ufffd\ufffd\ufffd\u0130\ufffdhttp://wwW.ZuowEn8.coM/\ufffd\ufffd\ufffd\u0130\ufffd";
		if (article.indexOf(advertisement) != -1) {
			// String.replace removes every occurrence, not only the first one found by indexOf.
			article = article.replace(advertisement, "");

		}
		
		// The three leading spaces indent the first line of the text.
		articleContentTxtv.setText("   " + article);
			             			
	}
	
	public void initView() {
		articleContentTxtv = (TextView)findViewById(R.id.article_content_txtv);
		titleBarNameTxtv = (TextView)findViewById(R.id.tv_titlebar_name);
		
		// 返回
		backBtn = (LinearLayout)findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		titleBarNameTxtv.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		}
		
	}

}
