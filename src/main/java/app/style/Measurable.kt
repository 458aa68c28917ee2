package app.style

/** Marker of an image load's transformation option, mapped to a Glide transformation by the loader. */
interface Measurable
