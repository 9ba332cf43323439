/*
 * Plays alarm rings on the alarm audio stream, with optional vibration and crescendo. It saves the
 * system alarm volume before applying the alarm's own level and restores it when playback ends. A
 * request goes through play, which checks the global silent flag, then playMedia, which checks for
 * an incoming call and the ringer mode. playMusic then rebuilds the MediaPlayer, falls back to the
 * default ringtone and then a bundled sound, and schedules a forced stop. Shared state is the
 * single player, the saved and current volume indexes, the crescendo helper and a handler that
 * calls stop. Completion, the error handler and stopping a playing player each restore the saved
 * volume.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IAlarmPlayLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.Cresc;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.RawHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AlarmPlayLogicImpl implements IAlarmPlayLogic {

    /**
     * Cap for looping rings with duration 0: 10 * 60 * 1000 = 600000 ms, after which the
     * force-stop handler calls stop.
     */
    private static final long CONTINUED_MAX_TIME = 10 * 60 * 1000;
	/**
	 * Bit for the alarm stream in the MODE_RINGER_STREAMS_AFFECTED mask; STREAM_ALARM is 4, so the
	 * bit is 16.
	 */
	private static final int ALARM_STREAM_TYPE_BIT = 1 << AudioManager.STREAM_ALARM;
    public static final int MEDIA_STREAM_TYPE = AudioManager.STREAM_ALARM;
    /**
     * A volume percent of -1 keeps the current system alarm volume instead of setting a new one.
     */
    public static final int FLAG_USE_SYS_DEFAULT_VOLUME = -1;

    private AudioManager mAudioManager;
    /**
     * Fetched lazily by getVibrator; stop cancels it when it is set.
     */
    private Vibrator mVibrator;
    private ConfigManager mConfigManager;
    private IMediaSettingsLogic mMediaSettingsLogic;
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private PlayerListener mPlayerListener;
    /**
     * Created on the first crescendo start and dropped by stop, so each run after a stop gets a
     * new one.
     */
    private Cresc mCresc;
    private int mRawResId;
    /**
     * System alarm volume saved before the alarm's own level is applied; -1 means nothing is
     * saved, and resetAudioManager restores the value and clears it.
     */
    private int mSysVolumeIndex = -1;
    /**
     * Stream index the alarm plays at, which is also the crescendo's target.
     */
    private int mCurVolumeIndex;
    private String mRingPath;

    /**
     * Each construction registers its own call-state listener, and getInstance builds a new object
     * on every call.
     */
    public AlarmPlayLogicImpl(Context context) {
        mContext = context;
        mConfigManager = ConfigManager.getInstance(context);
        mMediaSettingsLogic = MediaSettingsLogicImpl.getInstance(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // register phone listener
        registerPhoneListener(context);
    }

	public static IAlarmPlayLogic getInstance(Context context) {
		return new AlarmPlayLogicImpl(context);
	}

    private void registerPhoneListener(Context context) {
        // register the incoming call listener
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Any non-idle call state, ringing or off-hook, stops the ring and the vibration.
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    stop();
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }
	
	private void playVibrator(MediaSettings mediaSettings) {
		// 播放震动
        if (mediaSettings.isVibrate()) {
            getVibrator();
        	
        	// Duration -1 means a single play, so one 800 ms buzz with no repeat. Any other
        	// duration repeats the pattern from index 0 until stop cancels it.
        	if (mediaSettings.getDuration() == -1) {
				mVibrator.vibrate(new long[] { 0, 800 }, -1);
        	} else {
        		long[] pattern = new long[] { 800, 800, 800, 800, 800 }; // OFF/ON/OFF/ON...
        		mVibrator.vibrate(pattern,0);
			}
        }
		
	}

    /**
     * Returns the cached vibrator, cancelling any running pattern first.
     */
    private Vibrator getVibrator() {
        if (mVibrator == null) {
        	mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
        	mVibrator.cancel();
        }
        return mVibrator;
    }

	@Override
	public void playOnceByDefaultVolume(String ringPath) {
		// Default settings adjusted for a one-off play: duration -1 means no looping and no
		// force-stop timer, and silentRing lets it sound in silent or vibrate ringer mode.
		MediaSettings ms = MediaSettingsLogicImpl.getInstance(mContext).getDefaultSettings();
		ms.setDuration(-1);
		ms.setCresc(false);
		ms.setSilentRing(true);
		ms.setVibrate(false);
		ms.setRingtonePath(ringPath);
		play(ms);
	}

	@Override
	public void play(MediaSettings mediaSettings) {
        // With every clock silenced, vibration replaces sound. The zero gaps make the pattern one
        // 2400 ms buzz, and the listener is told playback ended at 0 ms.
        if (mConfigManager.isAllClockSilent()) {
            getVibrator().vibrate(new long[] { 0, 800, 0, 800, 0, 800 }, -1);
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStop(0);
            }
            return;
        } else {
            // A null argument falls back to the default settings.
            if (mediaSettings == null) {
                mediaSettings = MediaSettingsLogicImpl.getInstance(mContext).getDefaultSettings();
            }
            mRingPath = mediaSettings.getRingtonePath();
            playMedia(mediaSettings);
        }
	}

    private void playMedia(MediaSettings mediaSettings) {
        // 3.如果是来电话
        if (!CommonUtils.isComingCall(mContext)) {
            // 4.判断系统音量是否静音
            if (isSysSilent(mContext)) {
                // In silent or vibrate ringer mode with silentRing off, the request ends here with
                // onPlayerStop(0) and neither sound nor vibration.
                if (!mediaSettings.isSilentRing()) {
                    // stop all action
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayerStop(0);
                    }
                    return;
                }

                // 系统静音模式下仍然响铃
                setRingWhenSilent(true);
            }

            // 播放铃声
            playMusic(mediaSettings);
            // 播放震动
            playVibrator(mediaSettings);
        } else {
            // During a call no ring plays: there is an optional 50 ms buzz, then the listener gets
            // onBeforeStop and onPlayerStop(150).
            if (mConfigManager.isVibrateWhenCalling()) {
                getVibrator().vibrate(new long[] { 0, 50, 100 }, -1);
            }

            if (mPlayerListener != null) {
                mPlayerListener.onBeforeStop();
                mPlayerListener.onPlayerStop(150);
            }
        }
    }

    @Override
	public void play(int rawResId, MediaSettings mediaSettings) {
        if (mConfigManager.isAllClockSilent()) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStop(0);
            }
            getVibrator().vibrate(new long[] { 0, 800, 0, 800, 0, 800 }, -1);
            return;
        }

		mRawResId = rawResId;
		
		// mediaSettings must be non-null, because it is changed before play's null fallback. Its
		// path becomes the raw resource's URI string, which setMediaSourceFromRingtone parses as a
		// URI when no file has that path.
		mediaSettings.setRingtonePath(RawHelper.getUriPathFromRaw(mContext, rawResId));
		play(mediaSettings);
	}

    @Override
    public long getFileDuration() {
        // Returns 0 when no player exists; otherwise MediaPlayer's duration in milliseconds.
        if (null != mMediaPlayer) {
            return mMediaPlayer.getDuration();
        }

        return 0;
    }

    private void createMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        // Completion fires only for a non-looping player, that is duration -1. It restores the
        // volume and reports the length; the player is released later by playMusic.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                resetAudioManager();
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerStop(mp.getDuration());
                }
            }
        });
    }

    private void playMusic(MediaSettings mediaSettings) {
        // A null settings object does nothing.
        if (mediaSettings != null) {
            // A running player is stopped and released first, so only one plays at a time; one
            // that has finished or never started is released too.
            if (mMediaPlayer != null)
                stop();
            if (mMediaPlayer != null)
                mMediaPlayer.release();


            // preparePlay must follow creation: it saves and applies the volume, resets the player
            // to idle, and sets looping, stream type and the error handler before any data source.
            createMediaPlayer();
            preparePlay(mediaSettings);

            // An empty path, or any failure while setting the source or starting, goes to the
            // default ringtone.
            try {
                String path = mediaSettings.getRingtonePath();

                // 音乐地址信息，音乐路径合法
                if (CommonUtils.isNotEmpty(path)) {
                    setMediaSourceFromRingtone(mMediaPlayer, path);
                    startMediaPlayer(mediaSettings);
                } else {
                    playByDefaultSetting();
                }
            } catch (Exception e) {
                playByDefaultSetting();
            }

            // The timer uses the requested duration even if the fallback played. For example,
            // 30000 stops after 30 s, 0 stops after ten minutes, and -1 schedules nothing, leaving
            // the end to completion.
            long duration = mediaSettings.getDuration();
            if (duration > 0) {
                // 给某些闹钟设置一个最长播放时限
                mForceStopHandler.sendEmptyMessageDelayed(0, duration);
            } else if (duration == 0) { // 若播放循环的话，也限定一个最长时限
                mForceStopHandler.sendEmptyMessageDelayed(0, CONTINUED_MAX_TIME);
            }
        }
    }

    private void playByDefaultSetting() {
        MediaSettings ringSettings = mMediaSettingsLogic.getDefaultSettings();
        try {
            // Preparing again resets the player after any partial setup and takes volume and
            // looping from the defaults; the already saved system volume is kept.
            preparePlay(ringSettings);
            setMediaSourceFromRingtone(mMediaPlayer, ringSettings.getRingtonePath());

            startMediaPlayer(ringSettings);
        } catch (Exception e1) {
            try {
                // fall back to the bundled alarm sound
                preparePlay(ringSettings);
                setMediaSourceFromResource(mMediaPlayer, R.raw.zdclock_alarm);
                startMediaPlayer(ringSettings);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }

    private void startMediaPlayer(MediaSettings mediaSettings) throws IOException {
        // prepare is synchronous, so an unreadable source throws IOException here, and the caller
        // moves on to the next source.
        mMediaPlayer.prepare();
        // 渐强
        if (mediaSettings != null && mediaSettings.isCresc()) {
            // The crescendo helper is made once and given 0 and the index preparePlay just applied
            // as its range.
            if (mCresc == null) {
                mCresc = new Cresc(mAudioManager, MEDIA_STREAM_TYPE);
            }
            mCresc.start(0, mCurVolumeIndex);
        }
        mMediaPlayer.start();

        // MediaPlayer reports -1 here when it cannot tell the length.
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerStart(mMediaPlayer.getDuration());
        }
    }

    private int getSysCurVolume() {
        return mAudioManager.getStreamVolume(MEDIA_STREAM_TYPE);
    }
    
    private int getSysMaxVolume() {
        return mAudioManager.getStreamMaxVolume(MEDIA_STREAM_TYPE);
    }

    @Override
    public int getVolumeIndexByPercent(int percent) {
        // Percent is clamped to 0..100, scaled to the stream's max index and rounded. With max 7,
        // 50 gives 3.5, which rounds to 4, and 150 is treated as 100 and gives 7.
        if (percent < 0) {
            percent = 0;
        }
        
        if (percent > 100) {
            percent = 100;
        }
        
        int baseVol = getSysMaxVolume();
        
        return Math.round(baseVol * percent / 100.f);
    }

    /**
     * Saves the current system volume so resetAudioManager can restore it later. A volume that is
     * already saved and not yet restored is kept, so a fallback's second call cannot save the alarm
     * volume in its place.
     */
    private void initAudioVolume(int volumePercent) {
        // Here the current index equals the saved system level, so the write below keeps that
        // level.
        if (FLAG_USE_SYS_DEFAULT_VOLUME == volumePercent) {
            if (mSysVolumeIndex == -1) mSysVolumeIndex = getSysCurVolume();
            mCurVolumeIndex = mSysVolumeIndex;
        } else {
        	if (mSysVolumeIndex == -1) mSysVolumeIndex = getSysCurVolume();
        	mCurVolumeIndex = getVolumeIndexByPercent(volumePercent);
		}

        // Flag 0 sets the level without showing the volume UI or playing a sound.
        mAudioManager.setStreamVolume(MEDIA_STREAM_TYPE, mCurVolumeIndex, 0);

        // A running crescendo is given the new index as its maximum.
        if (mCresc != null) {
            mCresc.updateMax(mCurVolumeIndex);
        }
    }

    @Override
    public boolean updatePlayingVolume(int volumePercent) {
        // Returns false without touching the volume when nothing is playing.
        if (!isPlaying()) {
            return false;
        }
        int temp = mCurVolumeIndex;
        initAudioVolume(volumePercent);

        // The restore value becomes the level that was playing before this change. For example,
        // with the system at 5 and the alarm at 7, moving to 50% of max 7 plays at 4, and stop
        // later restores 7.
        mSysVolumeIndex = temp;
        return true;
    }

	private void preparePlay(MediaSettings ms) {
        // Volume comes first, so the system level is saved before any alarm level is written.
        initAudioVolume(ms.getVolumeValue());
		// reset returns the player to idle, which setDataSource requires, even after a failed
		// earlier attempt.
		mMediaPlayer.reset();

		long dur = ms.getDuration();
		// Any duration of 0 or more loops until the force-stop timer ends it; -1 plays once.
		if (dur > 0 || dur == 0) {
			mMediaPlayer.setLooping(true);
		} else if (-1 == dur) {
			mMediaPlayer.setLooping(false);
		}

        mMediaPlayer.setAudioStreamType(MEDIA_STREAM_TYPE);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				Logger.e("media player onerror.");
                mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
                resetAudioManager();
                // Returning true keeps MediaPlayer from also calling the completion listener after
                // the player is released and the volume restored.
                return true;
			}
		});
	}

	private void setMediaSourceFromResource(MediaPlayer player, int res) throws IOException {
		// 设定一个默认铃声,已经要尝试读取手机铃声,但是读取不到,调用系统默认自带铃声
		AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(res);
		if (afd != null) {
			// Offset and length are needed because a raw resource is a slice of the package file;
			// the descriptor can be closed once setDataSource returns.
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		}
	}

	private void setMediaSourceFromRingtone(MediaPlayer player, String uriStr) throws IOException {
        Logger.i(uriStr);
		File file = new File(uriStr);

		// A local file is passed as a descriptor and closed in finally; any other string, such as
		// a content URI, goes through the URI overload.
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				player.setDataSource(fis.getFD());
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
		} else {
			player.setDataSource(mContext, Uri.parse(uriStr));
		}

	}

	@Override
	public void stop() {
        // Pending force-stop messages are dropped first, so an old timer cannot end a later ring.
        mForceStopHandler.removeMessages(0);
        // Only a playing player is torn down and reported here; a finished or never-started one is
        // left for playMusic to release, and vibration is cancelled either way.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // Read before release, after which the player can no longer be queried.
            int duration = mMediaPlayer.getDuration();
            if (mPlayerListener != null) {
                mPlayerListener.onBeforeStop();
            }
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            resetAudioManager();

            if (mCresc != null) {
                mCresc.stop();
                mCresc = null;
            }

            // call listener
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerStop(duration);
            }
        }

        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    private void resetAudioManager() {
        // 设置被静音之外的系统音量为之前的音量
        if (mSysVolumeIndex > -1) {
            Logger.i("reset volume" + mSysVolumeIndex);
            mAudioManager.setStreamVolume(MEDIA_STREAM_TYPE, mSysVolumeIndex, 0);
            mSysVolumeIndex = -1;
        }
    }

	private boolean isSysSilent(Context context) {
		// 3.系统是否静音
		int mode = mAudioManager.getRingerMode();
		// Vibrate mode counts as silent too.
		return (mode == AudioManager.RINGER_MODE_SILENT || AudioManager.RINGER_MODE_VIBRATE == mode);
	}

    @Override
    public boolean isPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    // 设定系统静音模式下的铃声
    private void setRingWhenSilent(boolean isRing) {
        // Mask of streams muted by the ringer mode, 0 if unset. Clearing the alarm bit lets alarms
        // sound in silent mode; for example, mask 54 with bit 16 cleared becomes 38.
        int ringerModeStreamTypes = Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);
        if (isRing) {
            ringerModeStreamTypes &= ~ALARM_STREAM_TYPE_BIT;
        } else {
            ringerModeStreamTypes |= ALARM_STREAM_TYPE_BIT;
        }
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED,
                ringerModeStreamTypes);
    }

	@Override
	public void previewVolume(int volumePercent) {
		// Plays the default ringtone once at the given percent. Calling playMusic directly skips
		// the silent-all, incoming-call and ringer-mode checks, and no vibration is started.
		MediaSettings settings = new MediaSettings();
		settings.setCresc(false);
		settings.setDuration(-1);
		settings.setSilentRing(true);
		settings.setVibrate(false);
		settings.setVolumeValue(volumePercent);
		settings.setRingtonePath(DefaultRingtoneUtils.getDefaultRingtone(mContext)[1]);
        playMusic(settings);
	}

    /**
     * In this class, onPlayerStart gets the track length. onPlayerStop(int) gets 0 when nothing
     * played, 150 during a call, or the track length when playback ends.
     */
    public interface PlayerListener {
        public void onPlayerStart(long duration);

        public void onPlayerStop(int milliseconds);

        public void onPlayerStop();

        public void onBeforeStop();

        public void onDurationOverMaxMillis(long maxMillis);
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so this class must be built
     * on a thread that has one; any message it receives stops everything.
     */
    private Handler mForceStopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stop();      //强制停止一切响铃
        }
    };

}
