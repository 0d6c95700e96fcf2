package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Joining a circle, opened with "circle_id".
 */
public class CircleJoinActivity extends BaseActivityNew {
}
