package app.event

/** Posted on the event bus once the launcher has pinned a widget. */
class WidgetPinnedEvent
