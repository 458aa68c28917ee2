/*
 * Pairs a GameDialogContract view and a context with BasePresenter, passing both to the superclass
 * and adding no behaviour.
 */
package game.bind;

import android.content.Context;

import app.ui.base.BasePresenter;

public class GameDialogPresenter extends BasePresenter<GameDialogContract> {
    public GameDialogPresenter(Context context, GameDialogContract view) {
        super(context, view);
    }
}
