/*
 * View contract that GameDialogPresenter is typed with; extends PresenterView and adds nothing.
 */
package game.bind;

import app.ui.base.PresenterView;

public interface GameDialogContract extends PresenterView {
}
