/*
 * Main menu screen for the composition library. On creation it opens the local database, asks the
 * server whether an update is available, and wires the menu views. On a first run it fills the
 * database from tab-separated asset files on a background thread. A blocking dialog stays up
 * during that first import, and the worker thread signals completion through a Handler so the
 * dialog is dismissed on the UI thread. Menu taps open the category, exam and search screens.
 */
package com.talvetix.zuowen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.zuowen.biz.FWebManager;
import com.talvetix.zuowen.common.CheckUpdateBean;
import com.talvetix.zuowen.data.DBAdapter;
import com.talvetix.zuowen.util.JSONUtils;
import com.talvetix.zuowen.wedgit.UpdateDailog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that loadData posts once the first-run import of both asset files has finished.
     */
    private static final int LOADCOMPLETE = 0;
    private TextView textView_primarySC;
    private TextView textView_middleSC;
    private TextView textView_highSC;
    private TextView textView_middle_exame;
    private TextView textView_senior_exame;
    /**
     * Opened in onCreate and closed in onDestroy, and used by both the UI thread and the loader
     * thread started in onCreate.
     */
    private DBAdapter db;
    private EditText searchEdit;
    private ArticleActivity _ctx;
    /**
     * Assigned only when the composition table is empty at startup, so in every other case it
     * stays null.
     */
    AlertDialog dialog;
    private String serverUrl = "http://203.0.113.10/Phone/UpdatePhoneInfo";
    // Closes the loading dialog once the data has been loaded
    private Handler handler = new Handler() {
        // The Handler is built on the main thread without an explicit Looper, so it binds to the
        // main looper and handleMessage runs on the UI thread, where dismissing the dialog and
        // showing a Toast are permitted.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADCOMPLETE:
                    dialog.dismiss();
                    Toast.makeText(ArticleActivity.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_activity_demo1);
        db=new DBAdapter(this);
        db.open();
        _ctx=this;
        FWebManager webManager=new FWebManager(_ctx);
        // The callback parses the server reply into a bean and shows the update dialog only when
        // its result is exactly "1". A failed request is silently ignored and the screen works as
        // usual.
        webManager.checkUpdate(_ctx, new FWebManager.ResponseListener() {
            @Override
            public void onSuccess(String data) {
                CheckUpdateBean bean=JSONUtils.getVersionInfoBeanObj(data);
                if (bean.getResult().equals("1")){
                    UpdateDailog dailog=new UpdateDailog(_ctx,R.style.MyDialog,null);
                    dailog.show();
                    dailog.setTipState(bean);
                }
            }
            @Override
            public void onFail() {

            }
        });
        initview();
        // The dialog is only created when the table is empty, so LOADCOMPLETE must only arrive in
        // that case, or dismiss() has no dialog to act on.
        if (db.getAllComposition().getCount()==0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage(
                    "正在加载数据，请稍后...");
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
        // Both imports read assets and write to the database off the UI thread. Each one is
        // guarded by a row-count check, so a later launch with data already present skips it.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                if (db.getAllComposition().getCount()==0){
                    loadData();
                }
                // Any row returned for level 3001 is taken to mean primary.txt was already
                // imported, so loadNewData runs independently of the first-run import.
                if (db.getTitle(3001).getCount()==0){
                    loadNewData();
                }else{
                    Log.i("ArticleActivity","\ufffd?\u6d4b\u6570\u636e\u5e93\u6709\u6570\u636e\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\ufffd?");
                }
            }
        });
        thread.start();
    }
    // 首次启动：从assets读入作文和素材，完成后通知handler关闭提示框
    private void loadData() {
        // Field 0 is parsed as the integer level, and fields 1 and 2 become title and body. A
        // non-numeric level throws NumberFormatException on this thread.
        for (String[] record : readRecords("compositions.txt")) {
            db.insertComposition(record[1], record[2], Integer.parseInt(record[0]));
        }
        for (String[] record : readRecords("materials.txt")) {
            db.insertSource(record[1], record[2], Integer.parseInt(record[0]));
        }
        // This is the only place LOADCOMPLETE is sent, and it runs only on the empty-table path,
        // the same condition under which the dialog was created.
        handler.sendEmptyMessage(LOADCOMPLETE);
    }

    // 小学作文（Level 3000-3005）
    private void loadNewData() {
        for (String[] record : readRecords("primary.txt")) {
            db.insertComposition(record[1], record[2], Integer.parseInt(record[0]));
        }
    }

    // 每行一条记录：level、title、body，以制表符分隔
    private List<String[]> readRecords(String fileName) {
        List<String[]> records = new ArrayList<String[]>();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    // With a split limit of 3, tabs inside the body are kept. For example,
                    // "1003\tT\tA\tB" gives ["1003", "T", "A\tB"]. Each non-blank line is expected
                    // to have at least three fields, because callers index record[2].
                    records.add(line.split("\t", 3));
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.e("ArticleActivity", "cannot read " + fileName, e);
        }
        return records;
    }

    //读取mac地址
    public String getMac() {
        String macSerial = null;
        String str = "";
        try {
            // Reads the wlan0 address file through a shell process, taking the first line of its
            // output.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The loop ends at the first non-null line, which is trimmed and returned. The result
            // is null if the output is empty or the exec or read fails.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances db.open() in onCreate.
        db.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search field acts as a button here: tapping it opens the search screen.
            case R.id.search_edit:
                Intent intent = new Intent();
                intent.setClass(this, SearchArticleActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_primarySC:
                Intent PrimaryScIntent = new Intent(this, PrimaryScActivity.class);
                startActivity(PrimaryScIntent);
                break;
            case R.id.tv_middleSC:
                Intent MiddleScIntent = new Intent(this, MiddleScActivity.class);
                startActivity(MiddleScIntent);
                break;
            case R.id.tv_highSC:
                Intent HighSchIntent = new Intent(this, HighScActivity.class);
                startActivity(HighSchIntent);
                break;
            case R.id.tv_middle_exame:
                // Both exam entries open the same title list and differ only in the "Level" number
                // and the "titleName" heading passed in the Bundle.
                Intent midIntent = new Intent(this, TitleShowActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("Level", 1003);
                mBundle.putString("titleName", "中考满分作文");
                midIntent.putExtras(mBundle);
                startActivity(midIntent);
                break;
            case R.id.tv_senior_exame:
                Intent highIntent = new Intent(this, TitleShowActivity.class);
                Bundle mBundle1 = new Bundle();
                mBundle1.putInt("Level", 2003);
                mBundle1.putString("titleName", "高考满分作文");
                highIntent.putExtras(mBundle1);
                startActivity(highIntent);
                break;
            default:
                break;
        }
    }

    private void initview() {
        // This must run after setContentView, or findViewById returns null. Every view registered
        // here routes to onClick above.
        textView_primarySC = (TextView) findViewById(R.id.tv_primarySC);
        textView_primarySC.setOnClickListener(this);
        textView_middleSC = (TextView) findViewById(R.id.tv_middleSC);
        textView_middleSC.setOnClickListener(this);
        textView_highSC = (TextView) findViewById(R.id.tv_highSC);
        textView_highSC.setOnClickListener(this);
        textView_middle_exame = (TextView) findViewById(R.id.tv_middle_exame);
        textView_middle_exame.setOnClickListener(this);
        textView_senior_exame = (TextView) findViewById(R.id.tv_senior_exame);
        textView_senior_exame.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(this);
    }

}
