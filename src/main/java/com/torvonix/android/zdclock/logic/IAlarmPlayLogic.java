/*
 * Declares alarm sound control: playing from settings, from a raw resource, or once from a path;
 * stopping; a listener hook; duration and playing queries; and volume mapping, live change and
 * preview by percent.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.logic.impl.AlarmPlayLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.NoMediaEffectException;
import com.torvonix.android.zdclock.model.MediaSettings;

public interface IAlarmPlayLogic {

	void play(MediaSettings mediaSettings) throws NoMediaEffectException;

	void playOnceByDefaultVolume(String ringPath);

	public void play(int rawResId, MediaSettings mediaSettings);

	public void setPlayerListener(AlarmPlayLogicImpl.PlayerListener listener);

	void stop();

	long getFileDuration();

	boolean isPlaying();

	boolean updatePlayingVolume(int volumePercent);

	int getVolumeIndexByPercent(int percent);

	void previewVolume(int volumePercent);
}
