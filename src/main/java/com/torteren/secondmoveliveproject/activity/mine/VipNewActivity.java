/*
 * Adds nothing to BaseActivityNew, whose layout id is 0 and init methods are empty.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

public class VipNewActivity extends BaseActivityNew {
}
