package animation3

/**
 * The my-games popup's click listener, the type that MyGamePopupBinding.setClickListener takes; the
 * binding calls none of its members.
 */
interface PopupClickListener
