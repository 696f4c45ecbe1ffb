/*
 * Lets the user search articles by keyword and lists the matching titles; tapping a title opens
 * its article text in InternetArticleActivity. A search click clears the shared
 * titleAndArticleMap, starts ParseJsonUrl's background thread for the GET request, hides the
 * keyboard and bumps a search counter kept in a file on external storage. The thread passes the
 * response to the Handler, which runs ParseJsonData on the main thread. ParseJsonData fills the
 * map and the list; the item click listener later reads the map by title.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.zuowen.util.HttpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 　@info  　搜索文章列表界面
 */
public class SearchArticleActivity extends BaseActivity implements View.OnClickListener{

	private EditText searchKeywordEdit;
	private ImageView clearImgv;
	private ListView searchResultLv;
	private TextView searchResultCountTxtv;
	/**
	 * Request URL is url_head + URL-encoded keyword + url_tail, so the tail fixes the page index
	 * at 0 and the page size at 10.
	 */
	private String url_head = "http://203.0.113.10:8080/api/search?q=";
	/**
	 * Overwritten by each request thread with the UTF-8 encoded keyword; if encoding throws, the
	 * previous keyword's value stays in use.
	 */
	private String url_param = "";
	private String url_tail = "&page=0&size=10";
	
	/**
	 * Latest text, stored by onTextChanged and read in afterTextChanged, which the framework calls
	 * after onTextChanged for the same edit.
	 */
	private CharSequence temp;
	private TextView titleBarNameTxtv;
	private LinearLayout backBtn;
	private TextView searchTxtv;
	
	/**
	 * Filled by ParseJsonData and read by the item click listener to turn a clicked title back
	 * into its article; keys are unique, so a repeated title keeps only the last article parsed.
	 */
	Map<String, String> titleAndArticleMap = new HashMap<String, String>();
	
	/**
	 * The counter file lives at filePath + "/" + fileName and holds one integer.
	 */
	String fileName = "searchTime.ini";
	String filePath = Environment.getExternalStorageDirectory() + "/zuowendaquan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_article);
		initView();
		
		searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are the map's keys, so the item at position is a title that
				// can be looked up directly.
				String title = (String) parent.getItemAtPosition(position);
				String article = titleAndArticleMap.get(title);
				Intent intent = new Intent();
				intent.putExtra("ARTICLE", article);
				intent.setClass(SearchArticleActivity.this, InternetArticleActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Values for Message.what: only SUCCESS carries a payload (the response body in obj).
	 */
	private final int SUCCESS = 0;
	private final int FAILURE = 1;
	private final int ERRORCODE = 2;
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		searchKeywordEdit = (EditText) findViewById(R.id.keyword_edit);
		clearImgv = (ImageView) findViewById(R.id.clear_imgv);
		clearImgv.setOnClickListener(this);
		
		searchResultCountTxtv = (TextView) findViewById(R.id.search_result_count_txtv);
		searchResultLv = (ListView) findViewById(R.id.search_result_lv);
		
		searchTxtv = (TextView) findViewById(R.id.search_txtv);
		
		//标题
		titleBarNameTxtv = (TextView) findViewById(R.id.tv_titlebar_name);
		backBtn = (LinearLayout) findViewById(R.id.back);
		
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleBarNameTxtv.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		searchTxtv.setOnClickListener(this);
		searchKeywordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the box has text; clearing via the icon triggers
				// this again and hides it.
				if(temp.length()!=0){
					clearImgv.setVisibility(View.VISIBLE);
				}
				if(temp.length()==0){
					clearImgv.setVisibility(View.GONE);
				}
				
			}
		});
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		/**
		 * 点击清空按钮后清空编辑框中的数据
		 */
		case R.id.clear_imgv:
			searchKeywordEdit.setText("");
			break;
			
		/**
		 * 点击按钮后，将搜索到的结果显示出来
		 */
		case R.id.search_txtv:
			//清空titleAndArticleMap
			try {
				// Emptied before the new request starts so titles from the previous search are not
				// mixed into the new list.
				titleAndArticleMap.clear();
			} catch (Exception e) {
			}
			
			// Returns at once; results arrive later through the handler, so the counter below is
			// updated whether or not the request succeeds.
			ParseJsonUrl();
			closeInputWindow();
			
			//记录搜索的次数
			File file = new File(filePath+"/"+fileName);
			// Existing file: last stored value plus one (4 becomes 5); no file yet: start at 1.
			if(file.exists()){
				writeSearchTimeToFile(readSearchTimeFromFile() + 1);
			}else{
				writeSearchTimeToFile(1);
			}
			
			
			
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {

			case SUCCESS:
				String json = msg.obj.toString();
				ParseJsonData(json);
				Toast.makeText(SearchArticleActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				break;
	
			case FAILURE:
				Toast.makeText(SearchArticleActivity.this, "", Toast.LENGTH_SHORT).show();
				break;
				
			case ERRORCODE:
				Toast.makeText(SearchArticleActivity.this, "", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	public void ParseJsonUrl(){
		// Network I/O runs on a separate thread; outcome is reported only through handler
		// messages.
		new Thread(){
			public void run() {
				String searchKeyword = searchKeywordEdit.getText().toString();
				
				try {
					url_param = URLEncoder.encode(searchKeyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				String path = url_head + url_param + url_tail;
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					// getResponseCode sends the request; only HTTP 200 counts as success, other
					// codes give ERRORCODE, and exceptions such as a connect timeout after 5000 ms
					// give FAILURE.
					int code = conn.getResponseCode();
					Log.i("code", "==========================================="+code);
					if(code == 200){
						InputStream is = conn.getInputStream();
						String result = HttpUtils.readMyInputStream(is);
						Message msg = new Message();
						msg.obj = result;
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = ERRORCODE;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = FAILURE;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	

	/**
	 * 对请求后返回的json数据进行解析
	 */
	public void ParseJsonData(String jsonStr){
		try {
			// Expects {"page":{"content":[{"title":[...],"article":[...]}, ...]}}; titles and
			// articles pair by index inside each content element. A missing key throws
			// JSONException, caught below, leaving the list unchanged.
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject pageJsonObj = jsonObj.getJSONObject("page");
			JSONArray contentJsonArray = pageJsonObj.getJSONArray("content");
			
			for(int i=0; i<contentJsonArray.length(); i++){
				JSONObject contentDetailJsonObject = contentJsonArray.optJSONObject(i);
				JSONArray titleJsonArray = contentDetailJsonObject.getJSONArray("title");
				JSONArray articleJsonArray = contentDetailJsonObject.getJSONArray("article");
				for(int j=0; j<titleJsonArray.length(); j++){
					String title = titleJsonArray.optString(j);
					// optString yields an empty string when the article array is shorter than the
					// title array.
					String article = articleJsonArray.optString(j);
					titleAndArticleMap.put(title, article);
				}
				
			}
			
			/**
			 * 将titleAndArticleMap中的key，即标题取出，然后在listView中显示
			 */
			List<String> titleList = new ArrayList<String>();
			List<String> articleList = new ArrayList<String>();
			// List order follows HashMap key iteration, not response order.
			Set<String> titleSet = titleAndArticleMap.keySet();
			for(String title : titleSet){
				titleList.add(title);
				articleList.add(titleAndArticleMap.get(title));
			}
			int listSize = titleList.size();
			String[] titleStrArr = titleList.toArray(new String[listSize]);
			
			
			ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(SearchArticleActivity.this, R.layout.my_array_adapter, titleStrArr);
			searchResultLv.setAdapter(myAdapter);
			
			searchResultLv.setVisibility(View.VISIBLE);
			searchResultCountTxtv.setVisibility(View.VISIBLE);
			// Shows the count of distinct titles; duplicates collapsed in the map are not counted.
			searchResultCountTxtv.setText(""+listSize+"");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收起键盘
	 */
	public void closeInputWindow(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		// Uses the focused view's window token to close the soft keyboard.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	/**
	 * 往文件中写入次数
	 */
	public void writeSearchTimeToFile(int time){
		// mkdir creates only the last directory level.
		try {
			File tmpFile = new File(filePath);
			if(!tmpFile.exists()){
				tmpFile.mkdir();
			}
			
			File file = new File(filePath + "/" + fileName);
			if(!file.exists()){
				file.createNewFile();
			}
			
			// FileWriter replaces the file's contents, so the file always holds a single number.
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(String.valueOf(time));
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从文件中读出次数（取最后一行）
	 */
	public int readSearchTimeFromFile(){
		// Starts at "0" so a missing file reads as zero; the loop keeps the last line, e.g. a file
		// containing "7" returns 7.
		String tempStr = "0";
		try {
			File file = new File(filePath + "/" + fileName);
			if(file.isFile() && file.exists()){
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				String lineStr;
				while((lineStr = br.readLine()) != null){
					tempStr = lineStr;
				}
				br.close();
			}else{
				Toast.makeText(SearchArticleActivity.this, "", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(SearchArticleActivity.this, "", Toast.LENGTH_SHORT).show();
		}
		return Integer.parseInt(tempStr);
	}
}
