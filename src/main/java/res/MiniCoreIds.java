package res;

/** Ids of the core views that the code creates itself. */
public final class MiniCoreIds {
    public static final int mini_core_activity_container = com.vivo.minigamecenter.R.id.mini_core_activity_container;
}
