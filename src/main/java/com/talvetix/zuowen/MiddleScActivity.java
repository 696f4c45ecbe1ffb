/*
 * Reuses HighScActivity's screen, setting only its title, base essay key and three grade names.
 */
package com.talvetix.zuowen;

/**
 * 初中作文：三个年级，Level 1000-1002
 */
public class MiddleScActivity extends HighScActivity {

	public MiddleScActivity() {
		titleName = "初中作文";
		baseLevel = 1000;
		gradeNames = new String[] { "初一优秀作文", "初二优秀作文", "初三优秀作文" };
	}
}
