/*
 * An empty subclass of BaseActivityNew; its behaviour is wholly that base's.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

public class CircleNoticeActivity extends BaseActivityNew {
}
