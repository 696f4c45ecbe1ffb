/*
 * Tests the app's network features against the local server: the update dialog in normal and
 * forced form, downloading and installing the apk, keyword search with its on-disk search counter,
 * and uploading exception texts.
 */
package com.talvetix.zuowen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talvetix.zuowen.util.ExceptionThrowUtil;
import com.talvetix.zuowen.wedgit.UpdateDailog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnlineTest extends AppTestBase {

	private static UpdateDailog updateDialog() {
		// Waits until the latest dialog is the update dialog, which appears after the check's
		// background reply.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDailog);
		return (UpdateDailog) ShadowDialog.getLatestDialog();
	}

	/** Lets the update check's thread answer (or fail) before the screen is read. */
	private static void idleAWhile() {
		// Runs the looper for 1.5 seconds for checks whose expected outcome is that nothing
		// appears, so there is no condition to wait on.
		long end = System.currentTimeMillis() + 1500;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void newerVersionOpensTheUpdateDialog() throws Exception {
		// The server knows version 2, newer than the app. Its '|'-separated notes appear as
		// separate lines, and the right button dismisses the dialog.
		serve(2, 0);
		startApp();
		UpdateDailog dialog = updateDialog();
		assertEquals("发现新版本", text(dialog, R.id.update_title));
		assertEquals("1.修正错误\n2.新增作文", text(dialog, R.id.update_content));
		assertTrue(shown(dialog, R.id.update_right_botton));
		dialog.findViewById(R.id.update_right_botton).performClick();
		assertFalse(dialog.isShowing());

		serve(2, 1);
		// The reset keeps updateDialog from returning the earlier dialog. A forced update hides
		// both ways to dismiss it.
		ShadowDialog.reset();
		startApp();
		UpdateDailog forced = updateDialog();
		assertFalse(shown(forced, R.id.update_right_botton));
		assertFalse(shown(forced, R.id.update_close));
	}

	@Test
	public void sameVersionOrNoServerLeavesTheScreen() throws Exception {
		startApp();
		idleAWhile();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDailog);
		// With the server gone the check fails, and again no update dialog appears.
		server.stop();
		startApp();
		idleAWhile();
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDailog);
	}

	@Test
	public void updateButtonDownloadsAndOpensTheInstaller() throws Exception {
		serve(2, 0);
		startApp();
		UpdateDailog dialog = updateDialog();
		server.stop(); // a failed download gives the update button back
		dialog.findViewById(R.id.update_left_botton).performClick();
		idleUntil(() -> shown(dialog, R.id.update_left_botton));
		// The failed download hides the progress bar again along with restoring the button.
		assertFalse(shown(dialog, R.id.downloadBar));
		serve(2, 0);
		dialog.findViewById(R.id.update_left_botton).performClick();
		assertTrue(shown(dialog, R.id.downloadBar));
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.downloadBar);
		// A one-element array lets the lambda hand back the intent, since lambdas can only capture
		// effectively final locals.
		Intent[] installer = new Intent[1];
		idleUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(bar.getProgress() > 0);
		assertFalse(dialog.isShowing());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		// The apk must be saved under the app's external files directory with exactly the bytes
		// the server served.
		assertTrue(apk.getPath().startsWith(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()));
		assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
	}

	private static SearchArticleActivity search(String keyword) {
		// Opens search from the article tab, focuses the keyword box and fills in the keyword
		// without submitting it.
		Activity article = startApp().getLocalActivityManager().getCurrentActivity();
		tap(article, R.id.search_edit);
		SearchArticleActivity search = follow(SearchArticleActivity.class);
		EditText box = (EditText) search.findViewById(R.id.keyword_edit);
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box); // Robolectric reports focus only as told
		box.setText(keyword);
		return search;
	}

	@Test
	public void searchListsMatchingArticlesAndCountsSearches() throws Exception {
		SearchArticleActivity search = search("梦想");
		// Each tap on the search button rewrites this file with the running count: 1 after the
		// first tap, 2 after the second.
		File counter = new File(Environment.getExternalStorageDirectory(), "zuowendaquan/searchTime.ini");
		for (int time = 1; time <= 2; time++) {
			int toasts = ShadowToast.shownToastCount();
			tap(search, R.id.search_txtv);
			idleUntil(() -> ShadowToast.shownToastCount() > toasts); // each answer, not just the first
			assertEquals(String.valueOf(time), new String(Files.readAllBytes(counter.toPath()), "UTF-8"));
		}
		search.ParseJsonData("{}"); // an answer without a page leaves the list
		assertEquals(Arrays.asList("我的梦想"), items(search, R.id.search_result_lv));
		// A non-empty keyword shows the clear button. Clearing empties the box and hides the
		// button again.
		assertEquals("1", text(search, R.id.search_result_count_txtv));
		assertTrue(shown(search, R.id.clear_imgv));
		tap(search, R.id.clear_imgv);
		assertEquals("", text(search, R.id.keyword_edit));
		assertFalse(shown(search, R.id.clear_imgv));
		// Tapping a result opens the full article fetched for it.
		tapItem(search, R.id.search_result_lv, 0);
		InternetArticleActivity article = follow(InternetArticleActivity.class);
		assertTrue(text(article, R.id.article_content_txtv).contains("我的梦想是当一名科学家"));
	}

	@Test
	public void searchWithoutServerShowsTheFailureToast() throws Exception {
		SearchArticleActivity search = search("梦想");
		// The server is stopped before the tap. The counter still goes from 0 to 1, the failure
		// toast is empty text, and the result count stays hidden.
		server.stop();
		File counter = new File(Environment.getExternalStorageDirectory(), "zuowendaquan/searchTime.ini");
		counter.getParentFile().mkdirs();
		Files.write(counter.toPath(), new byte[0]); // an empty count file counts from 0
		int toasts = ShadowToast.shownToastCount();
		tap(search, R.id.search_txtv);
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("1", new String(Files.readAllBytes(counter.toPath()), "UTF-8"));
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.search_result_count_txtv).getVisibility());
	}

	@Test
	public void exceptionsReachTheServer() {
		// A Throwable is sent as its stack trace text, beginning with the class name and message.
		// A plain string is sent unchanged. Both uploads run off the main thread, so the test
		// polls the server's record.
		ExceptionThrowUtil.ThrowException(RuntimeEnvironment.getApplication(), new IllegalStateException("数据库打不开"));
		ExceptionThrowUtil.ThrowException(RuntimeEnvironment.getApplication(), "搜索失败");
		idleUntil(() -> server.exceptions.size() == 2);
		assertTrue(server.exceptions.stream().anyMatch(t -> t.startsWith("java.lang.IllegalStateException: 数据库打不开\n\tat ")));
		assertTrue(server.exceptions.contains("搜索失败"));
	}
}
