package app.top.module

/**
 * The Home sub-tab that a module or game was shown in (tab id, tab name, tab position), as the
 * module and game reports send it.
 */
class ReportInfo(val exposePosition: String?, val exposeTag: String?, val exposeExtra: String?)
