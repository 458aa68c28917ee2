package network

/** Posted on the event bus when the device's network changes; its subscribers read no fields. */
class NetworkChangeEvent
