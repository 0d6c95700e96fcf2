package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A circle's page, opened with "circle_id".
 */
public class CircleDetailActivity extends BaseActivityNew {
}
