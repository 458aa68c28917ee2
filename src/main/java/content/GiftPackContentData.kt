package content

import com.vivo.minigamecenter.page.welfare.bean.GiftPack

/**
 * What a gift-pack dialog's GiftPackContentView shows: the pack, and whether the dialog is the
 * privilege entry's detail view. Only the non-privilege dialogs list the pack's codes.
 */
class GiftPackContentData(val pack: GiftPack?, val isPrivilege: Boolean, val blockTemplate: Int) {
    val codesVisible: Boolean get() = !isPrivilege
}
