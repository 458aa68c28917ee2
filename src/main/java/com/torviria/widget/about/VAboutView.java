package com.torviria.widget.about;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;

/**
 * The kit's about page: a title bar, the app icon, name and version, a slot for the host's
 * preference list, the agreement and privacy links, the registration (ICP) row and the copyright.
 */
public class VAboutView extends LinearLayout {
    private final VToolbar titleBar;
    private final ImageView appIcon;
    private final TextView appName, appVersion, agreementPolicy, copyRight, icpView;
    private final View preferenceContainer;

    public VAboutView(Context context) { this(context, null); }
    public VAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views directly to this vertical
        // LinearLayout. The lookups below must run after it, or findViewById would return null.
        LayoutInflater.from(context).inflate(AboutLayout.torviria_about_view_layout_rom13_5, this, true);
        titleBar = findViewById(AboutId.vigour_title_bar_group);
        titleBar.setNavigationIcon(0);
        appIcon = findViewById(AboutId.vigour_app_icon);
        appName = findViewById(AboutId.vigour_app_name);
        appVersion = findViewById(AboutId.vigour_app_version);
        agreementPolicy = findViewById(AboutId.vigour_agreement_policy);
        // LinkMovementMethod is what lets taps on ClickableSpans in the agreement text reach their
        // onClick; without it the spans are only drawn in the link color.
        agreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        copyRight = findViewById(AboutId.vigour_copy_right);
        icpView = findViewById(AboutId.icp_view);
        preferenceContainer = findViewById(AboutId.vigour_preference_container);
    }

    public void setTitleBarText(CharSequence text) { titleBar.setTitle(text); }
    public void setNavigationContentDescription(CharSequence description) {
        titleBar.getVToolbarInternal().setNavigationContentDescription(description);
    }
    public void setNavigationOnClickListener(View.OnClickListener l) { titleBar.setNavigationOnClickListener(l); }

    public void setAppIcon(Drawable icon) { appIcon.setImageDrawable(icon); }
    public void setAppName(String name) { appName.setText(name); }
    public void setAppVersion(String version) { appVersion.setText(version); }

    public void setAgreementPolicy(CharSequence text) { agreementPolicy.setText(text); }
    public TextView getAgreementPolicyView() { return agreementPolicy; }
    public TextView getCopyRightView() { return copyRight; }

    /** Whether the page hosts a preference list: shows or hides vigour_preference_container. */
    public void R(boolean hasPreference) { preferenceContainer.setVisibility(hasPreference ? VISIBLE : GONE); }

    /** The registration (ICP) row: its text, with the right arrow (icpTextViewDrawable), and its click. */
    public void P(String text, View.OnClickListener l) {
        icpView.setText(text);
        // The arrow sits in the end slot at the drawable's own size, which is the right side in
        // left-to-right text and the left side in right-to-left text; 0 for the other slots leaves
        // them empty.
        icpView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, AboutDrawable.torviria_about_view_right_arrow, 0);
        icpView.setOnClickListener(l);
        // The row is made visible only after its text, arrow and click listener are in place.
        icpView.setVisibility(VISIBLE);
    }
}
