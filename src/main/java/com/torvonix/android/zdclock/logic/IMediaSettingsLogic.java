/*
 * Declares MediaSettings access: a default, the full list, an update by template type, and lookups
 * by template type id.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.MediaSettings;

import java.util.List;

public interface IMediaSettingsLogic {

	MediaSettings getDefaultSettings();

	public boolean updateByTemplateType(MediaSettings mediaSettings);

	public List<MediaSettings> getMediaSettingsList();

	public MediaSettings getMediaSettingsByTid(int tempType);

	/**
	 * A second lookup by template type id, alongside getMediaSettingsByTid.
	 */
	public MediaSettings getNotNullMediaSettingsByTid(int tempType);
}
