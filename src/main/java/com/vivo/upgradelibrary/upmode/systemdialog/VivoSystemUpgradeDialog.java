/*
 * Shows an upgrade prompt in its own activity. onCreate builds a CompatDialog with a title, the
 * intent's "instruction" extra as the message, and install and cancel buttons whose listeners get
 * this activity. onResume then builds and shows the dialog and makes it non-cancelable. Resource
 * IDs are resolved by name at runtime through getResourceId. Static helpers read and write an
 * instance's exit callback and fetch the one held by the UpgrageModleHelper singleton.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public class VivoSystemUpgradeDialog extends Activity {
    private static final String TAG = "VivoSystemUpgradeDialog";
    public CompatDialog dialog;

    public UpgrageModleHelper.OnExitApplicationCallback exitCallback = null;

    public static UpgrageModleHelper.OnExitApplicationCallback getExitCallback(VivoSystemUpgradeDialog upgradeDialog) {
        return upgradeDialog.exitCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Names are resolved at runtime, so these strings must exist in the running package's
        // resources; an unresolved name gives ID 0.
        String string = getResources().getString(getResourceId(this, "string", "vivo_upgrade_system_new_version"));
        String message = getIntent().getStringExtra("instruction");
        String install = getResources().getString(getResourceId(this, "string", "vivo_upgrade_system_install"));
        String cancel = getResources().getString(getResourceId(this, "string", "vivo_upgrade_system_cancel"));

        dialog = new CompatDialog(this);
        dialog.setTitle(string).setMessage(message).setPositiveButton(install, new InstallClickListener(this))
                .setNegativeButton(cancel, new CancelClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog stays null if onCreate did not get as far as creating it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so each return to the foreground rebuilds and shows the
        // dialog and attaches a new dismiss listener.
        dialog.buildDialog();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * Returns the callback it stored, so a caller can assign it and use it in one expression.
     */
    public static UpgrageModleHelper.OnExitApplicationCallback setExitCallback(VivoSystemUpgradeDialog upgradeDialog,
            UpgrageModleHelper.OnExitApplicationCallback callback) {
        upgradeDialog.exitCallback = callback;
        return callback;
    }

    public static UpgrageModleHelper.OnExitApplicationCallback getHelperExitCallback() {
        return UpgrageModleHelper.getInstance().mExitApplicationCallback;
    }

    /**
     * getIdentifier returns 0 for an unknown name rather than throwing, and the catch also falls
     * back to 0, so 0 always means not found.
     */
    public static int getResourceId(Context context, String str, String str2) {
        int i = 0;
        try {
            i = context.getResources().getIdentifier(str2, str, context.getPackageName());
        } catch (Exception e) {
            LogPrinter.print(TAG, "resource " + str + " " + str2 + " not found.");
            e.printStackTrace();
        }
        return i;
    }
}
