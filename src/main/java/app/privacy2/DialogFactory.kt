/*
 * Builds the app's privacy dialogs: a policy dialog, a tourist-mode retain dialog and two
 * home-styled policy dialogs. Each takes its message from AppInitializer.buildPolicyText or
 * buildTouristText and its button color from AppInitializer.getSecondaryColor. After create(),
 * AppInitializer's apply methods recolor the dialog's clickable text view. Callers get the dialog
 * and its click callbacks through the listener they pass in, and the factory keeps no state
 * between calls.
 */
package app.privacy2

import android.content.Context
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.page.policy.ComplianceAppOperateView
import privacy.dialog.PrivacyComplianceDialog
import privacy.dialog.PrivacyComplianceDialogImpl
import privacy.dialog.PrivacyDialogListener
import privacy.dialog.PrivacyRetainDialogListener
import privacy.dialog.PrivacyRetainDialog
import app.util5.DeviceUtils
import app.util5.TouristModeManager

object DialogFactory {

    /**
     * Sets title and custom operate view through the builder, unlike the home variants, which set
     * their title after create().
     */
    fun createPolicyDialog(context: Context, clickListener: PrivacyDialogListener): PrivacyComplianceDialogImpl {
        val dialog = PrivacyComplianceDialog.Builder(context)
            .setTitle2(context.resources.getString(R.string.mini_vivo_policy_title1))
            .setCustomView(ComplianceAppOperateView(context))
            .setMessage(AppInitializer.buildPolicyText(context))
            .setPositiveText(context.resources.getString(R.string.mini_widgets_agree_button))
            .setButtonColor(AppInitializer.getSecondaryColor())
            .setNegativeText(context.resources.getString(R.string.mini_widgets_disagree_button))
            .setListener(clickListener)
            .create()
        AppInitializer.applyPolicyDialogColors(dialog)
        return dialog
    }

    fun createTouristDialog(context: Context, clickListener: PrivacyRetainDialogListener): PrivacyRetainDialog {
        // The basic-function text follows TouristModeManager's cached device-support flag, the
        // same flag that makes buildPolicyText drop a phrase from its prefix.
        val baseFunDesc = if (TouristModeManager.isDeviceSupportedCached()) {
            context.resources.getString(R.string.mini_tourist_dialog_base_fun_desc1)
        } else {
            context.resources.getString(R.string.mini_tourist_dialog_base_fun_desc2)
        }
        // Uses the same version and tablet test as buildPolicyText, so both dialogs pick the
        // matching text variant on a given device.
        val fullFunDesc = if (!BuildVersion.isAtLeastQ && !DeviceUtils.isTablet) {
            context.getString(R.string.mini_tourist_dialog_content2)
        } else {
            context.getString(R.string.mini_tourist_dialog_content2_without_imei)
        }
        val dialog = PrivacyRetainDialog.Builder(context)
            .setTitle(context.resources.getString(R.string.mini_tourist_dialog_title2))
            .setPositiveText(context.resources.getString(R.string.mini_widgets_agree_button))
            .setButtonColor(AppInitializer.getSecondaryColor())
            .setNegativeText(context.resources.getString(R.string.mini_tourist_dialog_exit))
            .setFullFunTitle(context.resources.getString(R.string.mini_tourist_dialog_use_all_function))
            .setFullFunDesc(fullFunDesc)
            .setBaseFunTitle(context.resources.getString(R.string.mini_tourist_dialog_use_basic_function))
            .setBaseFunDesc(baseFunDesc)
            .setPrivacyState(AppInitializer.buildTouristText(context))
            .setListener(clickListener)
            .create()
        AppInitializer.applyTouristDialogColors(dialog)
        // The inner dialog may be null, in which case touch-outside behavior is left unchanged;
        // otherwise tapping outside does not dismiss the dialog.
        dialog.dialog?.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Uses the home dialog style and the caller's title, set after create(). No custom operate
     * view is attached, and the negative button uses the disagree1 text.
     */
    fun createHomePolicyDialog(context: Context, title: String, clickListener: PrivacyDialogListener): PrivacyComplianceDialogImpl {
        val dialog = PrivacyComplianceDialog.Builder(context, R.style.mini_HomePrivacyComplianceDialog)
            .setMessage(AppInitializer.buildPolicyText(context))
            .setPositiveText(context.resources.getString(R.string.mini_widgets_agree_button))
            .setButtonColor(AppInitializer.getSecondaryColor())
            .setNegativeText(context.resources.getString(R.string.mini_policy_disagree1))
            .setListener(clickListener)
            .create()
        dialog.setDialogTitle(title)
        AppInitializer.applyPolicyDialogColors(dialog)
        return dialog
    }

    /**
     * When showTitle is false the dialog gets the operate view and the title1 text used by
     * createPolicyDialog; when true it gets the title3 text and no operate view. The negative
     * button uses the disagree2 text.
     */
    fun createPolicyDialogWithTitle(context: Context, showTitle: Boolean, clickListener: PrivacyDialogListener): PrivacyComplianceDialogImpl {
        val dialog = PrivacyComplianceDialog.Builder(context, R.style.mini_HomePrivacyComplianceDialog)
            .setMessage(AppInitializer.buildPolicyText(context))
            .setPositiveText(context.resources.getString(R.string.mini_widgets_agree_button))
            .setButtonColor(AppInitializer.getSecondaryColor())
            .setNegativeText(context.resources.getString(R.string.mini_policy_disagree2))
            .setListener(clickListener)
            .create()
        AppInitializer.applyPolicyDialogColors(dialog)
        if (!showTitle) {
            dialog.setOperationView(ComplianceAppOperateView(context))
        }
        if (showTitle) {
            dialog.setDialogTitle(context.resources.getString(R.string.mini_vivo_policy_title3))
        } else {
            dialog.setDialogTitle(context.resources.getString(R.string.mini_vivo_policy_title1))
        }
        return dialog
    }
}
