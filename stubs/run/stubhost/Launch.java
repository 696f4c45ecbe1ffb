// Starts the app as its user would, on Robolectric (this machine's Android host): the stand-in
// server (StubServer) on a free port, reached through the JVM's HTTP proxy setting, then MainTab,
// the launcher activity. -Dtaps="word,word,..." taps in order the view or list row that shows each
// word ("id:name" taps the view with that id, "type:text" types into the focused box); after each
// step it prints what the screen shows. -Dnewest=N makes the server know version N. See README.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetix.zuowen.MainTab;
import com.talvetix.zuowen.R;

import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	private final Deque<Activity> screens = new ArrayDeque<>();
	private String lastToast;

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer(0, Integer.getInteger("newest", 1), "发现新版本", "1.新增小学作文|2.修正错误",
				Integer.getInteger("isforce", 0), Paths.get("target/app.ap_"),
				Paths.get("src/main/assets/compositions.txt"), Paths.get("src/main/assets/primary.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		open(Robolectric.buildActivity(MainTab.class).setup().get());
		settle();
		for (String word : System.getProperty("taps", "").split(",")) {
			if (word.isEmpty()) {
				continue;
			}
			System.out.println("> " + word);
			View root = root();
			if (word.startsWith("type:")) {
				View box = root.findFocus() instanceof EditText ? root.findFocus() : find(root, v -> v instanceof EditText);
				box.requestFocus();
				shadowOf(screens.peek()).setCurrentFocus(box); // Robolectric reports focus only as told
				((EditText) box).setText(word.substring(5));
			} else if (!(word.startsWith("id:") ? click(find(root, v -> v.getId() == id(word.substring(3)) && v.isShown())) : tap(root, word))) {
				System.out.println("  (nothing shows " + word + ")");
			}
			settle();
		}
		server.stop();
	}

	/** Shows the screen, with the view that its tree focused as its current focus, as a phone reports it. */
	private void open(Activity screen) {
		screens.push(screen);
		View focused = screen.getWindow().getDecorView().findFocus();
		if (focused != null) {
			shadowOf(screen).setCurrentFocus(focused); // Robolectric reports focus only as told
		}
	}

	/** Runs the main looper a while (loading and network threads post to it), follows a started screen, prints. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			try {
				Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				open(Robolectric.buildActivity(screen, next).setup().get());
				settle();
				return;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		} else if (next != null) {
			System.out.println("  started: " + next.getAction() + " " + next.getData() + " " + next.getType());
		}
		while (screens.peek().isFinishing()) {
			screens.pop();
		}
		Activity screen = screens.peek();
		if (screen instanceof MainTab) {
			screen = ((MainTab) screen).getLocalActivityManager().getCurrentActivity();
		}
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
		print(screens.peek().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("  -- dialog\n");
			print(dialog.getWindow().getDecorView(), out);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			out.append("  toast: ").append(toast).append('\n');
		}
		lastToast = toast;
		System.out.print(out);
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: screens.peek().getWindow().getDecorView();
	}

	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			out.append("  web page: \"").append(shadowOf((WebView) view).getLastLoadedUrl()).append("\"\n");
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.append("  [").append(i).append("] ").append(texts(list.getAdapter().getView(i, null, list))).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(view instanceof EditText ? "box: " : "").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ProgressBar) {
			out.append("  progress: ").append(((ProgressBar) view).getProgress()).append("%\n");
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			out.append("  (").append(view.getResources().getResourceEntryName(view.getId())).append(")\n");
		}
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		print(view, out);
		return out.toString().trim().replaceAll("\\s*\\n\\s*", " | ");
	}

	/** Taps the list row or the view (or its clickable parent) that shows the word. */
	private static boolean tap(View view, String word) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (Arrays.asList(texts(row).split(" \\| ")).contains(word)) {
					return list.performItemClick(row, i, list.getAdapter().getItemId(i));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), word)) {
					return true;
				}
			}
		} else if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
			return click(view);
		}
		return false;
	}

	private static boolean click(View view) {
		while (view != null && !view.isClickable()) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view != null && view.performClick();
	}

	/** Looks through the child screens too, which findViewById leaves out. */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int id(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			return View.NO_ID;
		}
	}
}
