/*
 * Walks every reading path (school grades, exam lists, favourites and materials) and checks each
 * list screen against the titles stored in the database.
 */
package com.talvetix.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.Cursor;
import android.widget.ImageView;

import com.talvetix.zuowen.data.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class ReadingTest extends AppTestBase {

	/** Every title stored for a TitleShowActivity key (compositions) or a material level. */
	private static List<String> stored(int key, boolean material) {
		// Column 1 of each row is the title. Materials are read by level, compositions by key.
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		List<String> titles = new ArrayList<String>();
		for (Cursor c = material ? db.getSourceTitle(key) : db.getTitle(key); c.moveToNext();) {
			titles.add(c.getString(1));
		}
		db.close();
		return titles;
	}

	/** Taps the first title of a list screen and checks the body screen shows its text. */
	private static <T extends Activity> T openFirst(Activity list, int listId, Class<T> bodyScreen, String body) {
		// The body text sits in a view whose id is search_result_count_txtv, so that id is checked
		// for the expected opening words.
		tapItem(list, listId, 0);
		T shown = follow(bodyScreen);
		assertTrue(text(shown, R.id.search_result_count_txtv).startsWith(body));
		return shown;
	}

	@Test
	public void schoolsListGradesAndEveryTitle() {
		Activity article = startApp().getLocalActivityManager().getCurrentActivity();
		// Each row holds the school's button, its base key and its grade count. Grade index g
		// lists key base plus g; for example, the sixth primary grade is 3000 + 5 = 3005.
		int[][] schools = { { R.id.tv_primarySC, 3000, 6 }, { R.id.tv_middleSC, 1000, 3 }, { R.id.tv_highSC, 2000, 3 } };
		Class<?>[] screens = { PrimaryScActivity.class, MiddleScActivity.class, HighScActivity.class };
		for (int s = 0; s < schools.length; s++) {
			tap(article, schools[s][0]);
			Activity grades = follow(screens[s].asSubclass(Activity.class));
			assertEquals(schools[s][2], items(grades, R.id.listViewforPrimarySc).size());
			for (int grade = 0; grade < schools[s][2]; grade++) {
				tapItem(grades, R.id.listViewforPrimarySc, grade);
				TitleShowActivity titles = follow(TitleShowActivity.class);
				List<String> expected = stored(schools[s][1] + grade, false);
				assertEquals(expected, items(titles, R.id.listViewforTitleShow));
				// Each grade row is a map item whose text is the title bar of the screen it opens.
				assertEquals("{text=" + text(titles, R.id.tv_titlebar_name) + "}", items(grades, R.id.listViewforPrimarySc).get(grade));
			}
			// The back button finishes the grade screen.
			tap(grades, R.id.back);
			assertTrue(grades.isFinishing());
		}
		tap(article, R.id.tv_primarySC);
		tapItem(follow(PrimaryScActivity.class), R.id.listViewforPrimarySc, 5);
		openFirst(follow(TitleShowActivity.class), R.id.listViewforTitleShow, BodyShowActivity.class, "亲爱的老师");
	}

	@Test
	public void fullMarkListsOpenTheirEssays() {
		Activity article = startApp().getLocalActivityManager().getCurrentActivity();
		// The senior exam list shows key 2003 and the middle exam list shows key 1003.
		tap(article, R.id.tv_senior_exame);
		TitleShowActivity gaokao = follow(TitleShowActivity.class);
		assertEquals(stored(2003, false), items(gaokao, R.id.listViewforTitleShow));
		tap(article, R.id.tv_middle_exame);
		TitleShowActivity zhongkao = follow(TitleShowActivity.class);
		assertEquals(stored(1003, false), items(zhongkao, R.id.listViewforTitleShow));
		openFirst(zhongkao, R.id.listViewforTitleShow, BodyShowActivity.class, "原本以为整理外婆的菜园");
	}

	private static int icon(Activity body) {
		// The resource the star image was created from: icon_titlebar_save when not saved,
		// icon_titlebar_save_selector when saved.
		return shadowOf(((ImageView) body.findViewById(R.id.save_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void starSavesAndUnsavesAFavourite() {
		MainTab main = startApp();
		tap(main.getLocalActivityManager().getCurrentActivity(), R.id.tv_middle_exame);
		BodyShowActivity body = openFirst(follow(TitleShowActivity.class), R.id.listViewforTitleShow,
				BodyShowActivity.class, "原本以为");
		assertEquals(R.drawable.icon_titlebar_save, icon(body));
		// Stopping and restarting the screen before the tap checks that the star still works after
		// the user returns.
		Instrumentation system = ShadowInstrumentation.getInstrumentation(); // the user leaves and comes back
		system.callActivityOnStop(body);
		system.callActivityOnRestart(body);
		system.callActivityOnStart(body);
		tap(body, R.id.save_image);
		assertEquals(R.drawable.icon_titlebar_save_selector, icon(body));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// The profile tab's saved list must now hold just this essay. Opening it from there shows
		// it as saved, and the tap removes it, leaving the list empty.
		Activity profile = tab(main, 3);
		tap(profile, R.id.profile_save);
		TitleShowforSaveActivity saved = follow(TitleShowforSaveActivity.class);
		assertEquals(Collections.singletonList("这里也有乐趣"), items(saved, R.id.listViewforTitleShow));
		BodyShowActivity again = openFirst(saved, R.id.listViewforTitleShow, BodyShowActivity.class, "原本以为");
		assertEquals(R.drawable.icon_titlebar_save_selector, icon(again));
		tap(again, R.id.save_image);
		assertEquals(R.drawable.icon_titlebar_save, icon(again));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		tap(profile, R.id.profile_save);
		assertEquals(Collections.emptyList(), items(follow(TitleShowforSaveActivity.class), R.id.listViewforTitleShow));
	}

	@Test
	public void materialsListEveryLevel() {
		Activity materials = tab(startApp(), 1);
		// The materials tab opens on level 5. The four buttons map in order to levels 1 to 4
		// through buttons[level - 1].
		assertEquals(stored(5, true), items(materials, R.id.listViewforMaterialTitle));
		openFirst(materials, R.id.listViewforMaterialTitle, BodyShowforMaterialActivity.class, "好的开头");
		int[] buttons = { R.id.tv_wordsPhrases, R.id.tv_famousQuotes, R.id.tv_storyCase, R.id.tv_currentEvent };
		for (int level = 1; level <= 4; level++) {
			tap(materials, buttons[level - 1]);
			TitleShowforMaterialActivity titles = follow(TitleShowforMaterialActivity.class);
			assertEquals(stored(level, true), items(titles, R.id.listViewforTitleShow));
		}
	}
}
