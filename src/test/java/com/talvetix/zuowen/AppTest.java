package com.talvetix.zuowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class AppTest extends AppTestBase {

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
}
