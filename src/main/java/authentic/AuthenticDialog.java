/*
 * Base dialog that puts a d_2 view in as its content on a transparent window background, then
 * keeps that view's title, content and two button views so subclasses can fill them in. The
 * constructor order matters: initWindow must run before bindViews, because bindViews reads
 * dialogView and leaves all four view fields null if it is unset. updateClicked is a click guard
 * that subclasses share, and resetUpdateFlag clears it.
 */
package authentic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.sdkplugin.k.d_2;

public class AuthenticDialog extends Dialog {
    public Context context;
    public d_2 dialogView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView titleView;
    public TextView contentView;
    /**
     * A subclass handler sets this to ignore repeated clicks until resetUpdateFlag runs again.
     */
    public boolean updateClicked = false;

    public AuthenticDialog(Context context) {
        super(context);
        this.context = context;
        // Touches outside the dialog do not close it, so it closes only through its own cancel or
        // dismiss paths.
        setCanceledOnTouchOutside(false);
        initWindow();
        bindViews();
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentText(String text) {
        if (contentView != null) {
            // Text is parsed as HTML, so any markup in it is rendered rather than shown literally.
            contentView.setText(Html.fromHtml(text));
        }
    }

    public Context getHostContext() {
        return context;
    }

    public TextView setLeftButtonText(String text) {
        // Unlike the HTML setters this has no null check, so bindViews must already have set
        // leftButton. The view is returned so callers can chain setOnClickListener.
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d_2 dialogView = new d_2(context);
        setContentView(dialogView, dialogView.getDefaultLayoutParams());
        this.dialogView = dialogView;
    }

    public void resetUpdateFlag() {
        updateClicked = false;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    public final void bindViews() {
        if (dialogView != null) {
            titleView = dialogView.getTitleTextView();
            contentView = dialogView.getContentView();
            leftButton = dialogView.getLeftButton();
            rightButton = dialogView.getRightButton();
        }
    }

}
