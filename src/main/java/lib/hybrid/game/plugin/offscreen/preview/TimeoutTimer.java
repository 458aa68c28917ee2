package lib.hybrid.game.plugin.offscreen.preview;

import android.os.CountDownTimer;

import com.vivo.hybrid.game.plugin.offscreen.BaseMessengerService;

/** The keep-alive service's idle timer: when it runs out, the preview ends as message 5 ends it in the plain service. */
public class TimeoutTimer extends CountDownTimer {
    private final BaseMessengerService service;

    public TimeoutTimer(BaseMessengerService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (service.renderer != null) {
            service.renderer.exitPreview();
        }
    }
}
