/*
 * An activity with nothing of its own; BaseActivityNew supplies everything.
 */
package com.by.im.ui;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

public class RedPackDetailActivity extends BaseActivityNew {
}
