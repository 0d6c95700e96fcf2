package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A video live room as the audience sees it.
 */
public class VideoLiveRoomAudienceActivity extends BaseActivityNew {
}
