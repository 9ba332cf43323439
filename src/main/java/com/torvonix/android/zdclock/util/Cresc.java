/*
 * Ramps a stream's volume up by one step every 700 ms: start sets the stream to 0 and launches a
 * thread on run, which posts one message per step to a Handler that applies mCurr. The loop ends
 * once mCurr passes mMax or stop is called, and stop also makes pending messages skip the change.
 */
package com.torvonix.android.zdclock.util;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

public class Cresc implements Runnable {

    private int mCurr;
    private int mMax;
    private int mStreamType;

    private boolean isStop = false;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isStop) {
                mAudioManager.setStreamVolume(mStreamType, mCurr, 0);
            }
        }
    };

    private AudioManager mAudioManager;

    public Cresc(AudioManager audioManager, int streamType) {
        mAudioManager = audioManager;
        mStreamType = streamType;
    }

    /**
     * Does nothing when maxVol is 0 or less or currVol is already at or above it; currVol 2 with
     * maxVol 5 posts steps for 2, 3, 4 and 5, about 2.8 s in all.
     */
    public void start(int currVol, int maxVol) {
        if (mAudioManager != null) {
            isStop = false;

            if (maxVol > 0) {
                if (currVol >= maxVol) {
                    return;
                }

                mAudioManager.setStreamVolume(mStreamType, 0, 0);

                mMax = maxVol;
                mCurr = currVol;

                new Thread(this).start();
            }
        }
    }

    public void updateMax(int max) {
        mMax = max;
    }

    @Override
    public void run() {
        while (mCurr <= mMax && !isStop) {

            mHandler.sendEmptyMessage(0);

            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mCurr++;
        }
    }

    public void stop() {
        isStop = true;
    }

}
