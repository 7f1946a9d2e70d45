/*
 * Counts down for its owning TargetVideo, adding 1000 to the owner's position on each tick and at
 * the finish, and reporting a PLAY_VIDEO analytics event with the owner's progress.
 */
package pl.telririx.letsfintechgo.utils.misc;

import android.os.CountDownTimer;

import pl.telririx.letsfintechgo.utils.EventType;

class VideoRetryTimer extends CountDownTimer {
    final TargetVideo owner;

    VideoRetryTimer(TargetVideo owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The final report needs a player on the owner, while tick reports do not check for one.
        owner.position += 1000;
        if (owner.player != null) owner.listener.onAnalyticsEvent(EventType.PLAY_VIDEO, owner.getProgress());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.position += 1000;
        // Fires on every third tick
        if (owner.position % 3 == 0) {
            owner.listener.onAnalyticsEvent(EventType.PLAY_VIDEO, owner.getProgress());
        }
    }
}
