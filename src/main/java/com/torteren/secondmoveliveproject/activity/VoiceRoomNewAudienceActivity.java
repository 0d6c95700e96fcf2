package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A voice room as the audience sees it.
 */
public class VoiceRoomNewAudienceActivity extends BaseActivityNew {
}
