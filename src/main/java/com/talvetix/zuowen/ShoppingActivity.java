/*
 * Shows a grid of six shop items built from parallel arrays indexed by position, and opens
 * TaoHuoWebViewActivity with that item's URL when one is tapped. onCreate runs an AsyncTask whose
 * background step does nothing; its onPostExecute, on the main thread, attaches MyAdapter to the
 * grid. MyAdapter reads the activity's arrays directly, recycling item views through a view
 * holder.
 */
package com.talvetix.zuowen;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 淘货界面
 *
 */

public class ShoppingActivity extends BaseActivity{
    private GridView gview;
    private List<Map<String,Object>> data_list;
    private SimpleAdapter sim_adapter;
    private MyAdapter adapter;
    private TextView textView_title_name;

    /**
     * Index i of shopPic, shopName, shopPrice and the click listener's URLs describes one item;
     * getCount uses shopPic.length, so every other array must be at least that long.
     */
    private int[] shopPic = {R.drawable.thing2, R.drawable.thing3, R.drawable.thing4,
            R.drawable.thing5, R.drawable.thing6, R.drawable.thing7};
    private String[] shopName = {"\u62bd\u5c49\u7b14\u76d2\u795e\u5668\u7b14\u888b\u5b66\u751f\u6587\u5177\u76d2\u5927\u5bb9\u91cf\u5f39\u5c04\u6536\u7eb3\u76d2\u521b\u610f\u7b80\u7ea6\u591a\u529f\u80fd\u7b14\u76d2",
    							 "\u97e9\u521b\u610f\u641e\u602a\u611f\u53f9\u53f7\u7bad\u5934\u53d1\u7b8d\u53d1\u5939\u6bd5\u4e1a\u5b63\u9b54\u517dNPC\u7535\u5f71\u62cd\u7167\u9053\u5177\u7a7f\u5934\u5200",
    							 "\u97e9\u56fd\u8fdb\u53e3\u4eff\u771f\u521b\u610f\u9c7c\u7b14\u888b\u9cab\u9c7c\u6587\u5177\u888b\u5b66\u751f\u7537\u5973\u6587\u5177\u76d2\u52a8\u7269\u54b8\u9c7c\u94c5\u7b14\u76d2",
    							 "\u61d2\u4eba\u65e5\u8bb0\u672c \u521b\u610f\u53ef\u7231\u5361\u901a \u97e9\u56fd\u6587\u5177\u5b66\u751f\u7b14\u8bb0\u5f69\u9875\u65e5\u8bb0\u672c",
    							 "\u521b\u610f\u6587\u5177 \u4eff\u771f\u53ef\u7231\u8349\u8393\u725b\u5976\u76d2PU\u76ae\u7b14\u888b \u5b66\u751f\u4e2a\u6027\u5927\u5bb9\u91cf\u7b14\u5305",
    							 "\u521b\u610f\u6d82\u9e26\u672c \u81ea\u5236DIY\u624b\u5e10\u672c \u672c\u5b50\u9ed1\u9875\u7eb8 \u7ebf\u5708\u672c\u7d20\u63cf\u672c"};
    
    private String[] shopPrice = {"", "", "", "", "", ""};

    /**
     * Pairs map keys with item view ids by position: "image" with the picture, "name" with the
     * name text, "price" with the price text.
     */
    int[] to = {R.id.iv_shopping_pic, R.id.tv_shopping_name, R.id.tv_shopping_price};
    String[] from = {"image", "name", "price"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_activity);
        initview();
        
        data_list = new ArrayList<Map<String, Object>>();
        // The adapter is attached only after this task finishes, in onPostExecute.
        myAsyncTask task = new myAsyncTask();
        task.execute();
        
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// Indexed by grid position, like the item arrays.
        	String[] URLs = {"",
        			"",
        			"",
        			"",
        			"",
        			""};

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShoppingActivity.this,TaoHuoWebViewActivity.class);
				Bundle args = new Bundle();
				// Sent under the key "URL" for the web view activity to read.
				args.putString("URL", URLs[position]);
				intent.putExtras(args);
				startActivity(intent);
			}
		});
    }

    /**
     * Builds one map per item with keys from the from array, appended to data_list in array order.
     */
    private void getData(){
        for(int i=0;i<shopPic.length;i++){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("image",shopPic[i]);
            map.put("name",shopName[i]);
            map.put("price",shopPrice[i]);
            data_list.add(map);
        }
    }

    //初始化控件
    private void initview()
    {
        textView_title_name = (TextView)findViewById(R.id.tv_titlebar_name);
        textView_title_name.setText("");
        gview = (GridView)findViewById(R.id.gv_shopping);
    }

    public class MyAdapter extends BaseAdapter{
        /**
         * Reassigned on every getView call: new for a fresh view, taken from the tag for a
         * recycled one.
         */
        private Viewholder holder;
        @Override
        public int getCount() {
            return shopPic.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public class Viewholder{
        	ImageView mImageView;
        	TextView mTextView;
        	TextView mTextView1;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no view to recycle: inflate the item layout once and cache
            // its child views in the tag, so later reuse skips findViewById.
            if (convertView == null) {
            	convertView = LayoutInflater
            			.from(ShoppingActivity.this)
            			.inflate(R.layout.items, null);
            	
            	holder = new Viewholder();
            	holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_shopping_pic);
            	holder.mTextView = (TextView) convertView.findViewById(R.id.tv_shopping_name);
            	holder.mTextView1 = (TextView) convertView.findViewById(R.id.tv_shopping_price);
            	convertView.setTag(holder);
            }else{
            	holder = (Viewholder) convertView.getTag();
            }
            
            // Binding runs for both fresh and recycled views, overwriting whatever the recycled
            // view showed before.
            holder.mTextView.setText(shopName[position]);
            holder.mTextView1.setText(shopPrice[position]);
            holder.mImageView.setImageResource(shopPic[position]);
            
            return convertView;
        }
    }
    
    public class myAsyncTask extends AsyncTask<Void, Void, String>{

		/**
		 * Returns null with no work done; the result is ignored by onPostExecute.
		 */
		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, where setting the grid's adapter is allowed.
			adapter = new MyAdapter();
			gview.setAdapter(adapter);
			super.onPostExecute(result);
		}

    }
}
