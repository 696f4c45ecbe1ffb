/*
 * Reuses HighScActivity's screen for six grades; the grade at index i reads essays stored under
 * key 3000 plus i.
 */
package com.talvetix.zuowen;

/**
 * 小学作文：六个年级，Level 3000-3005
 */
public class PrimaryScActivity extends HighScActivity {

	public PrimaryScActivity() {
		titleName = "小学作文";
		baseLevel = 3000;
		gradeNames = new String[] { "一年级优秀作文", "二年级优秀作文", "三年级优秀作文",
				"四年级优秀作文", "五年级优秀作文", "六年级优秀作文" };
	}
}
