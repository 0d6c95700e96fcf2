package com.torteren.secondmoveliveproject.activity.dongtai;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Reports a user or a room. Opened with "identity", "leixing" ("user"/"room") and "JubaoID".
 */
public class ReportActivity extends BaseActivityNew {
}
