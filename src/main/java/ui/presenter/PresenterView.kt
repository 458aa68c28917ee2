/*
 * A view interface that extends the base presenter view and adds no members.
 */
package ui.presenter

interface PresenterView : app.ui.base.PresenterView {
}
