/*
 * Declares control of strike playback: playing, volume, package choice, installation checks,
 * enabling by a boolean array with its matching getter, resetting, and downloading packages.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.DownloadManager;

import java.util.List;

public interface IStrikeLogic {

    public void playStrike(long snoozeMs);

    public void setVolume(int volume);

    public void setStrikePackage(StrikePackage strikePackage);

    public boolean isStrikePackageInstalled(StrikePackage strikePackage);

    public StrikePackage getStrikePackage();

    public void disabled();

    public boolean enabled(boolean[] hourOfDay);

    public boolean isEnabled();

    public boolean[] getHourOfDayStates();

    public void resetNextHour();

    public MediaSettings getStrikeMediaSettings();

    /**
     * Returns the DownloadManager, so the caller keeps a handle to the started download.
     */
    public DownloadManager downloadStrikePackage(StrikePackage strikePackage, DownloadManager.DownloadListener downloadListener);

    public List<StrikePackage> getRecommendStrikePackageList();

}
