/*
 * A feature switch that always reports enabled.
 */
package upgrade

import app.feature.FeatureSwitch

class EmptySwitch : FeatureSwitch {
    override fun isEnabled() = true

    companion object
}
