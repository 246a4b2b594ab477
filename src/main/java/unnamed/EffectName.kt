package unnamed

/**
 * Value holder wrapping a single effect name string, with data-class equality.
 */
data class EffectName(val effectName:String)
