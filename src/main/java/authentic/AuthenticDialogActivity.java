/*
 * Shows one of two prompt dialogs, picked by the "type" entry of the map given to the constructor:
 * "2" shows a purchase prompt, "1" an update prompt, and any other value (or none) calls ʻ() at
 * once and passes 107 to b_2.ʾ().ʼ. Each dialog reports one event id, with value "0", "1" or "2"
 * for the right button, left button and back press, and passes a numeric code to b_2.ʾ().ʼ. Each
 * dialog's cancel path calls ʻ() on this class through the listener set in ˆ().
 */
package authentic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.q.g_2;
import com.vivo.unionsdk.q.h_2;
import com.vivo.unionsdk.ui.a_2;
import com.vivo.unionsdk.utils.j_2;

import java.util.Map;

import order.OrderInfoRequest;
import pay.PayInfoCallback;

public class AuthenticDialogActivity extends a_2 {
    /**
     * Stays null when the type is neither "1" nor "2", so every use checks it first.
     */
    public AuthenticDialog dialog;

    public AuthenticDialogActivity(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Wraps the single value in a one-element array before passing it on with the event id.
     */
    public static void reportEvent(Context context, String eventId, String value) {
        com.vivo.unionsdk.u.b_2.ʻ(context, eventId, new String[]{value});
    }

    @Override // com.vivo.unionsdk.ui.a_2
    public boolean ʿ() {
        j_2.ʻ("Authentic.AuthenticDialogActivity", "onBackPressed");
        return super.ʿ();
    }

    @Override // com.vivo.unionsdk.ui.a_2
    public int ˑ() {
        return 1;
    }

    @Override // com.vivo.unionsdk.ui.a_2
    public void ˆ() {
        super.ˆ();
        String type = this.ʼ.get("type");
        j_2.ʻ("Authentic.AuthenticDialogActivity", "onCreate type = " + type);
        // String.valueOf turns a missing "type" into the text "null" rather than null, so the
        // equals checks below cannot throw, and that case falls to the last branch.
        String typeValue = String.valueOf(type);
        if (typeValue.equals("2")) {
            com.vivo.unionsdk.u.b_2.ʻ(this.ʻ, "290", new String[0]);
            this.dialog = new GameBuyDialog(this.ʻ);
        } else if (typeValue.equals("1")) {
            com.vivo.unionsdk.u.b_2.ʻ(this.ʻ, "288", new String[0]);
            this.dialog = new UpdateVersionDialog(this.ʻ);
        } else {
            ʻ();
            com.vivo.unionsdk.q.b_2.ʾ().ʼ(107);
        }
        AuthenticDialog authenticDialog = this.dialog;
        if (authenticDialog != null) {
            // Any cancel() on the dialog, from a button, the back key or a pay callback, reaches
            // ʻ() here; dismiss() alone does not.
            authenticDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    AuthenticDialogActivity.this.ʻ();
                }
            });
            this.dialog.show();
        }
    }

    @Override // com.vivo.unionsdk.ui.a_2
    public void ˊ() {
        super.ˊ();
        j_2.ʻ("Authentic.AuthenticDialogActivity", "onRestart");
        AuthenticDialog authenticDialog = this.dialog;
        if (authenticDialog != null) {
            // Runs before the type check, so it applies to either dialog.
            authenticDialog.resetUpdateFlag();
        }
        String type = this.ʼ.get("type");
        // TextUtils.equals is null-safe; for type "1", every pass through ˊ() calls ʻ() and passes
        // 102, whatever the dialog did before.
        if (TextUtils.equals(type, "1")) {
            ʻ();
            com.vivo.unionsdk.q.b_2.ʾ().ʼ(102);
        }
    }

    /**
     * Update prompt: the right button opens a page once until its flag is reset, and the left
     * button or back press passes 101 and cancels.
     */
    public static class UpdateVersionDialog extends AuthenticDialog {
        public UpdateVersionDialog(Context context) {
            super(context);
            initContent();
        }

        public void initContent() {
            setTitleText("发现新版本");
            setContentText("优化游戏付费功能，提升用户体验");
            setRightButtonText("更新").setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // A second tap is ignored until resetUpdateFlag runs from ˊ(), so event 289
                    // with "0" is reported once per reset.
                    if (UpdateVersionDialog.this.updateClicked) {
                        return;
                    }
                    UpdateVersionDialog.this.updateClicked = true;
                    AuthenticDialogActivity.reportEvent(UpdateVersionDialog.this.getContext(), "289", "0");
                    com.vivo.unionsdk.utils.g_2.ʿ((Activity) UpdateVersionDialog.this.getHostContext(), "https://topic.example/joint/update/index.html");
                }
            });
            setLeftButtonText("取消").setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    AuthenticDialogActivity.reportEvent(UpdateVersionDialog.this.getContext(), "289", "1");
                    com.vivo.unionsdk.q.b_2.ʾ().ʼ(101);
                    // The code 101 is passed before cancel() triggers the activity's listener.
                    UpdateVersionDialog.this.cancel();
                }
            });
            j_2.ʻ("Authentic.AuthenticDialogActivity", "UpdateVersionDialog show ");
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            // Dialog.onBackPressed cancels a cancelable dialog, which fires the listener; the
            // event and the 101 code follow that call.
            super.onBackPressed();
            AuthenticDialogActivity.reportEvent(getContext(), "289", "2");
            com.vivo.unionsdk.q.b_2.ʾ().ʼ(101);
        }
    }

    /**
     * Purchase prompt: the right button queries pay info and opens the payment flow, and the left
     * button or back press passes 106.
     */
    public static class GameBuyDialog extends AuthenticDialog {
        public GameBuyDialog(Context context) {
            super(context);
            initContent();
        }

        public void initContent() {
            setTitleText("购买此付费游戏");
            setContentText("此游戏为付费游戏，需要购买后才能打开");
            setRightButtonText("立即购买").setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    AuthenticDialogActivity.reportEvent(GameBuyDialog.this.getContext(), "291", "0");
                    // dismiss() does not fire the cancel listener, so the activity's ʻ() runs only
                    // when a callback below calls cancel().
                    GameBuyDialog.this.dismiss();
                    OrderInfoRequest request = new OrderInfoRequest();
                    request.setParams(com.vivo.unionsdk.q.b_2.ʾ().ʼ());
                    // The dialog context's package name goes with the request as the last
                    // argument.
                    h_2.ᵢ().ʻ(request, new PayInfoCallback() {
                        @Override // pay.PayInfoCallback
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // With no pay info the flow stops here: 105 is passed and the dialog
                            // cancels without opening the payment flow.
                            if (vivoPayInfo == null) {
                                com.vivo.unionsdk.q.b_2.ʾ().ʼ(105);
                                GameBuyDialog.this.cancel();
                                return;
                            }
                            // The cast requires the host context to be an Activity.
                            Activity activity = (Activity) GameBuyDialog.this.getHostContext();
                            j_2.ʻ("Authentic.AuthenticDialogActivity", " queryPayGameOrderInfo success and go cashier tab !");
                            g_2.ˈ().ʻ().ʼ(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                    // A result of 0 calls the no-argument ʻ(); any other code is
                                    // forwarded unchanged, and both branches then cancel.
                                    if (code == 0) {
                                        com.vivo.unionsdk.q.b_2.ʾ().ʻ();
                                    } else {
                                        com.vivo.unionsdk.q.b_2.ʾ().ʼ(code);
                                    }
                                    GameBuyDialog.this.cancel();
                                }
                            });
                        }
                    }, GameBuyDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText("取消").setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    AuthenticDialogActivity.reportEvent(GameBuyDialog.this.getContext(), "291", "1");
                    // Unlike the update dialog, cancel() runs before the 106 code is passed.
                    GameBuyDialog.this.cancel();
                    com.vivo.unionsdk.q.b_2.ʾ().ʼ(106);
                }
            });
            j_2.ʻ("Authentic.AuthenticDialogActivity", "GameBuyDialog show ");
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            super.onBackPressed();
            AuthenticDialogActivity.reportEvent(getContext(), "291", "2");
            com.vivo.unionsdk.q.b_2.ʾ().ʼ(106);
        }
    }
}
