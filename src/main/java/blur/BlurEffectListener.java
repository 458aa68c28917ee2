package blur;

/** Told whether the blur effect took hold on a view. */
public interface BlurEffectListener {
    void onBlurResult(boolean blurApplied);
}
