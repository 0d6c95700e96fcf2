package com.torteren.secondmoveliveproject.activity.login;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The sign-in screen, opened when the session has ended.
 */
public class QuickLoginActivity extends BaseActivityNew {
}
