package app.popup;

/** A button of a shown list popup as the reports name it: its text and its place in the list. */
public class PopupButton {
    private final String btnName;
    private final int position;

    public PopupButton(String btnName, int position) {
        this.btnName = btnName;
        this.position = position;
    }

    public String getBtnName() { return btnName; }

    public int getPosition() { return position; }

    @Override
    public String toString() { return btnName == null ? "" : btnName; }
}
