package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A user's profile page, opened with "isSelfOrOther" ("self" or "other") and, for another user, "userid".
 */
public class PersonalDetailsActivity extends BaseActivityNew {
}
