/*
 * Card lifecycle type that adds nothing beyond the callbacks it inherits from
 * NestedScrollCallback.
 */
package app.lifecycle

import app.scroll.NestedScrollCallback

interface CardLifecycle : NestedScrollCallback
