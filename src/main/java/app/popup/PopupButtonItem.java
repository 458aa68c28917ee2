package app.popup;

/** One text item of a list popup. */
public class PopupButtonItem {
    public final String name;

    public PopupButtonItem(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name == null ? "" : name; }
}
