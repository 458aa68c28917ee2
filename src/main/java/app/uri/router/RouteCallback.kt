package app.uri.router

/** Told how a routed [UriRequest] ended. */
interface RouteCallback
