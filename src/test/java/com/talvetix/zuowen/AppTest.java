/*
 * Drives the whole app on Robolectric against the local server: the four tabs, the first-run data
 * load and a partial reload, the shop page, the apk download and its completion broadcast, and the
 * log lines each screen writes when it starts.
 */
package com.talvetix.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.talvetix.zuowen.data.DBAdapter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppTestBase {

	/**
	 * The first tab is ArticleActivity. tab() switches tabs and returns the child activity now
	 * current, so each index maps to one screen class.
	 */
	@Test
	public void startShowsFourTabsWithArticleFirst() {
		MainTab main = startApp();
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		Activity first = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(first instanceof ArticleActivity);
		assertEquals("小学", text(first, R.id.tv_primarySC));
		assertTrue(tab(main, 1) instanceof MaterialActivity);
		assertTrue(tab(main, 2) instanceof ShoppingActivity);
		assertTrue(tab(main, 3) instanceof ProfileActivity);
	}

	@Test
	public void firstStartLoadsEveryListOnceBehindTheDialog() {
		Robolectric.buildActivity(MainTab.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在加载数据，请稍后...", shadowOf(dialog).getMessage().toString());
		// The test waits for both the toast and stored titles under key 3001 before checking the
		// database.
		idleUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()) && count(3001) > 0);
		assertFalse(dialog.isShowing());
		for (int key : new int[] { 1000, 1001, 1002, 1003, 2000, 2001, 2002, 2003, 3000, 3001, 3002, 3003, 3004, 3005 }) {
			assertTrue("key " + key, count(key) >= 2);
		}
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		for (int level = 1; level <= 5; level++) {
			assertTrue("material level " + level, db.getSourceTitle(level).getCount() >= 2);
		}
		// These totals are taken before the deletion, so equal counts after the reload show the
		// primary essays came back exactly once and nothing else was duplicated.
		int compositions = db.getAllComposition().getCount();
		int materials = db.getAllSource().getCount();
		// the primary-school essays go missing: the next start loads them alone, with no dialog
		for (int key = 3000; key <= 3005; key++) {
			// Column 0 of a getTitle row is the row id passed to deleteComposition.
			for (Cursor c = db.getTitle(key); c.moveToNext();) {
				db.deleteComposition(c.getLong(0));
			}
		}
		db.close();
		// The shadows are reset so the final null checks see only what the second start produced.
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainTab.class).setup();
		idleUntil(() -> count(3001) > 0);
		db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(compositions, db.getAllComposition().getCount());
		assertEquals(materials, db.getAllSource().getCount());
		db.close();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The grid adapter is set after a background step, hence the wait. Clicking item 4 must start
	 * TaoHuoWebViewActivity, and its WebView must load exactly the intent's URL extra.
	 */
	@Test
	public void shopListsSixItemsAndOpensTheItemPage() {
		Activity shop = tab(startApp(), 2);
		GridView grid = (GridView) shop.findViewById(R.id.gv_shopping);
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		TaoHuoWebViewActivity page = follow(TaoHuoWebViewActivity.class);
		assertEquals(page.getIntent().getStringExtra("URL"),
				shadowOf((WebView) page.findViewById(R.id.wv_taohuo)).getLastLoadedUrl());
	}

	/**
	 * An empty url enqueues nothing. A completion broadcast with an id that is not ours (-5) posts
	 * no notification. The real id posts a notification with the given title, starts the installer
	 * and sends a "downloadversion_finished" broadcast.
	 */
	@Test
	public void downloadedApkIsAnnouncedAndOpened() {
		MainTab main = startApp();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		MainTab.downLoadApk("", "作文大全");
		assertEquals(0, shadowOf(downloads).getRequestCount());
		MainTab.downLoadApk("http://203.0.113.10:8080/apk/zuowen.apk", "作文大全 1.1");
		assertEquals(1, shadowOf(downloads).getRequestCount());
		Intent other = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -5L);
		main.sendBroadcast(other);
		// Broadcast receivers run on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		assertEquals("作文大全 1.1", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_TITLE)));
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("作文大全 1.1", n.extras.getString(Notification.EXTRA_TITLE));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(broadcasts.stream().anyMatch(i -> "downloadversion_finished".equals(i.getAction())));
	}

	/**
	 * Tabs 1 to 3 are visited so each child screen starts. Tab 0 is already current. Each screen
	 * must then have written all four tagged start messages.
	 */
	@Test
	public void everyScreenStartsTheSdks() {
		MainTab main = startApp();
		for (int i = 1; i < 4; i++) {
			tab(main, i);
		}
		for (String screen : new String[] { "ArticleActivity", "MaterialActivity", "ShoppingActivity", "ProfileActivity" }) {
			assertTrue(screen, logged("BaiduMobStat", "start " + screen));
			assertTrue(screen, logged("TCAgent", "init " + screen));
			assertTrue(screen, logged("MTA", "onResume " + screen));
			assertTrue(screen, logged("UmengUpdateAgent", "update " + screen));
		}
		assertTrue(logged("PushAgent", "onAppStart"));
		assertTrue(logged("BaseActivity", "true"));
	}

	/**
	 * Matches the whole message exactly against any log entry for the tag.
	 */
	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}
}
