/*
 * Shared base for the app tests. serve starts a fresh StubServer and points the JVM's HTTP proxy
 * properties at it, so the app's requests reach it. The helpers drive the main looper, because
 * background threads post their results there, and they read the database and views the way a user
 * would see them.
 */
package com.talvetix.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.zuowen.data.DBAdapter;

import stubserver.StubServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher does and walks it as a user taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Shared by the static helpers and tests. It is stopped and replaced by each serve call.
	 */
	static StubServer server;
	/**
	 * 150 KiB of apk content, refilled by serve and compared byte for byte in OnlineTest.
	 */
	static byte[] apkBytes = new byte[150 * 1024];

	/** The stand-in server, reached through the proxy setting, knowing the given newest version. */
	static void serve(int newestVersion, int isforce) throws IOException {
		// Stopping the previous server first lets a test call serve again mid-test to change the
		// newest version or the force flag.
		if (server != null) {
			server.stop();
		}
		// Seed 7 makes the apk bytes the same on every run.
		new Random(7).nextBytes(apkBytes);
		Path apk = Files.createTempDirectory("apk").resolve("zuowen.apk");
		Files.write(apk, apkBytes);
		server = new StubServer(0, newestVersion, "发现新版本", "1.修正错误|2.新增作文", isforce, apk,
				Paths.get("src/main/assets/compositions.txt"), Paths.get("src/main/assets/primary.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy port is the one port() reports, not the 0 passed in.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Before
	public void serveCurrentVersion() throws IOException {
		// Every test starts with newest version 1 and no forced update. OnlineTest expects this to
		// show no update dialog.
		serve(1, 0);
	}

	@After
	public void stopServer() {
		// Nulling the field keeps the next serve from stopping this server a second time.
		server.stop();
		server = null;
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void idleUntil(BooleanSupplier condition) {
		// Gives up after 15 seconds. The looper runs before each check, and the 20 ms sleep lets
		// background threads make progress between checks.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static int count(int level) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		int n = db.getTitle(level).getCount();
		db.close();
		return n;
	}

	/** MainTab on its first tab, after the first-run data has loaded. */
	static MainTab startApp() {
		// setup runs create, start and resume. The wait then needs both the completion toast and
		// stored titles under key 3001.
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
		idleUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()) && count(3001) > 0);
		return main;
	}

	static Activity tab(MainTab main, int index) {
		// Idling lets the newly selected child activity start and resume before it is returned.
		main.getTabHost().setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapItem(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen the last tap started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Class<T> screen) {
		// Takes the next started intent, checks that it targets the expected class, and builds
		// that screen from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static List<String> items(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> items = new ArrayList<String>();
		// Items become strings via String.valueOf, so map items read as "{text=...}".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return items;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static boolean shown(Dialog dialog, int id) {
		// Both INVISIBLE and GONE count as not shown.
		return dialog.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
