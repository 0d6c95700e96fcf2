package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The host's voice room.
 */
public class VoiceRoomMasterActivity extends BaseActivityNew {
}
