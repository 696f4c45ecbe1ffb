/*
 * Shows an app-update prompt built from a CheckUpdateBean, then downloads and installs the
 * package. setTipState fills in the text, hides the exit controls when the update is forced, and
 * installs the listener that the click handler forwards to. It can only run after onCreate has
 * looked up the views. The download button hands a DownApkManager the handler, which moves the
 * progress bar and then installs the file on success, or brings the button back on failure.
 */
package com.talvetix.zuowen.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetix.zuowen.R;
import com.talvetix.zuowen.biz.DownApkManager;
import com.talvetix.zuowen.common.CheckUpdateBean;
import com.talvetix.zuowen.common.HanderMsgInt;
import com.talvetix.zuowen.util.UtilTool;
import com.talvetix.zuowen.util.Utils;

public class UpdateDailog extends Dialog implements View.OnClickListener {

	private LeaveMyDialogListener listener;
	Context _ctx;
	private TextView update_content;
	private TextView update_title;
	private TextView dailog_title;
	private Button update_left_botton;
	private Button update_right_botton;
	private ImageView update_close;
	private ProgressBar downloadProgressBar;
	public interface LeaveMyDialogListener {
		public void onClick(View view);
	}

	/**
	 * Consuming the back key means the dialog cannot be closed this way, so a forced update leaves
	 * no exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public UpdateDailog(Context context) {
		super(context);
		_ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dailog);
		// Touches outside the window are ignored too, so only the buttons or the close icon end
		// the dialog.
		setCanceledOnTouchOutside(false);
		initview();
	}

	private void initview() {

		update_content = (TextView) findViewById(R.id.update_content);
		update_title = (TextView) findViewById(R.id.update_title);
		update_left_botton = (Button) findViewById(R.id.update_left_botton);
		update_right_botton = (Button) findViewById(R.id.update_right_botton);
		update_close = (ImageView) findViewById(R.id.update_close);
		downloadProgressBar=(ProgressBar) findViewById(R.id.downloadBar);
		
		update_left_botton.setOnClickListener(this);
		update_right_botton.setOnClickListener(this);
		update_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The view fields are null until onCreate has run. An isforce value of 1 leaves only the
	 * download button visible.
	 */
	public void setTipState(final CheckUpdateBean bean) {
		if (bean.getIsforce() == 1) {
			update_right_botton.setVisibility(View.GONE);
			update_close.setVisibility(View.GONE);
		}

		if (!bean.getUpdateMsg().isEmpty()) {
			// Each pipe becomes a line break, so "a|b" shows as two lines. The pipe is escaped
			// because replaceAll takes a regex.
			update_content.setText(bean.getUpdateMsg().replaceAll("\\|", "\n"));
		}
		if (!bean.getUpdateTitle().isEmpty()) {
			update_title.setText(bean.getUpdateTitle());
		}
		// This replaces any listener passed to the three-argument constructor.
		listener = new LeaveMyDialogListener(){


			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.update_right_botton:

					dismiss();
					break;

				case R.id.update_left_botton:
					Utils.showToast(_ctx, "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd...");
					if (!bean.getAPKUrl().isEmpty()) {
						DownApkManager downApkManager = new DownApkManager(_ctx,
								bean.getAPKUrl(),handler);
						downApkManager.isHuancun(false);
						downApkManager.start();
					}
					// Both buttons hide even when the URL is empty and no download starts.
					update_left_botton.setVisibility(View.GONE);
					update_right_botton.setVisibility(View.GONE);
					downloadProgressBar.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			
			}};


		
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog.
	 */
	Handler handler = new Handler()
	{


		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HanderMsgInt.DOWNAPP_SECCUSS://下载完成
				dismiss();
				// msg.obj carries the local path of the downloaded file.
				String apkPath=msg.obj.toString();
				Log.i("updatelog", "apkPath URL:"+apkPath);
				UtilTool.installApkWithFilePath(_ctx,apkPath);
				break;
			case HanderMsgInt.DOWNAPP_PROGRESS://进度
				// Progress arrives as text, so "42" sets the bar to 42.
				int progress=Integer.parseInt(msg.obj.toString());
				downloadProgressBar.setProgress(progress);
				break;
			// Only the download button returns, so the user can retry while the dismiss button
			// stays hidden.
			case HanderMsgInt.DOWNAPP_FAIL://下载失败，可再点更新
				downloadProgressBar.setVisibility(View.GONE);
				update_left_botton.setVisibility(View.VISIBLE);
				Utils.showToast(_ctx, _ctx.getString(R.string.downloadapk_fail_tip));
				break;
			default:
				break;
			}
		};
	};
	public UpdateDailog() {
		super(null);
	}

	public UpdateDailog(Context context, int theme,
			LeaveMyDialogListener listener) {
		super(context, theme);
		this._ctx = context;
		this.listener = listener;

	}

	/**
	 * Both buttons route here, so listener must be set by setTipState or the three-argument
	 * constructor first.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

}
