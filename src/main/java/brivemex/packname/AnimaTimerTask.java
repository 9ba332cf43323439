/*
 * A TimerTask that starts the given AnimationDrawable when the timer fires, then cancels itself so
 * it runs only once.
 */
package brivemex.packname;

import android.graphics.drawable.AnimationDrawable;

import java.util.TimerTask;

public class AnimaTimerTask extends TimerTask{
	
	private AnimationDrawable drawable = null;
	public AnimaTimerTask(AnimationDrawable drawable){
		this.drawable = drawable;
	}
	@Override
	public void run() {
		drawable.start();
		cancel();
	}

}
