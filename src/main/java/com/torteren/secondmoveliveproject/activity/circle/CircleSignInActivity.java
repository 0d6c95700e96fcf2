/*
 * An empty subclass of BaseActivityNew, adding nothing to what that base does.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

public class CircleSignInActivity extends BaseActivityNew {
}
