package pushitem

/** The texts of a push switch row: its summary when on and off, and the names of the two actions. */
interface PushSwitchSummary {
    val onSummary: String
    val offSummary: String
    val switchOnText: String
    val switchOffText: String
}
