/*
 * An activity with no members of its own; everything comes from BaseActivity.
 */
package com.milelin.login;

import app.receiver.BaseActivity;

public class SkillPlanActivity extends BaseActivity {
}
