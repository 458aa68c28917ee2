package app.popup;

import android.graphics.drawable.Drawable;

/** An entry of a list popup built from a menu item: title, icons, enabled and checked state. */
public class DeviceIdProvider extends PopupButton {
    private String title;
    private Drawable icon, secondaryIcon;
    private boolean enabled = true, checked;

    public DeviceIdProvider() { super(null, 0); }

    public void setTitle(String title) { this.title = title; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public Drawable getIcon() { return icon; }
    public Drawable getSecondaryIcon() { return secondaryIcon; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setChecked(boolean checked) { this.checked = checked; }

    @Override
    public String getBtnName() { return title; }

    @Override
    public String toString() { return title == null ? "" : title; }
}
