/*
 * Declares no members of its own, so all of its behaviour comes from BaseActivityNew.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

public class DynamicDetailsActivity extends BaseActivityNew {
}
