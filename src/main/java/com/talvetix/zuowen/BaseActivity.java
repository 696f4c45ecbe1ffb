/*
 * Base class for the app's screens: each time one is created it starts the TCAgent, StatService
 * and MTA analytics, enables the push agent, asks for an update check and locks the screen to
 * portrait. Its onResume and onPause report each screen's visible time to MobclickAgent and MTA.
 * Subclasses get all of this by calling super.onCreate before they set their own layout.
 */
package com.talvetix.zuowen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.tencent.stat.MtaSDkException;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class BaseActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Talking Data 统计初始化
		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);	//捕获应用的运行错误日志
		//百度统计设置
		StatService.start(this);
		// DeviceId：获取 DeviceId调试接口
		String testDeviceId = StatService.getTestDeviceId(getApplicationContext());
		Log.d("BaiduMobStat", "Test DeviceId : "+ testDeviceId);
		//Tencent MTA 统计初始化	
		String mtaAppkey = "YOUR_MTA_APP_KEY";
		// An MtaSDkException is only logged, so a failed MTA start does not stop the rest of the
		// setup.
		try {
			//初始化并开启应用监测  
			com.tencent.stat.StatService.startStatService(this,mtaAppkey,"3.1.4");
			Log.d("MTA", "MTA\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u0279\ufffd");
		} catch (MtaSDkException e) {
			// MTA初始化失败
				Log.d("MTA", "MTA\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd" + e);
		}
		//umeng push服务
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		 // 应用程序启动统计
		Log.i("BaseActivity", ""+mPushAgent.isEnabled());
		
		//umeng 自动更新
		UmengUpdateAgent.update(this);
		
		// 固定为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 	
	}

	@Override
	protected void onResume() {
		// Paired with the onPause calls below; usage time is measured between the two.
		super.onResume();
		//用户使用时长统计
		MobclickAgent.onResume(this);
		//MTA
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		//MTA
		com.tencent.stat.StatService.onPause(this);
	}
	

}
