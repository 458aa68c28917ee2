package responsive.grid;

import android.view.Display;

/**
 * The window's responsive state: device type (1 phone, 2 pad, 4 foldable, 8 large screen), window
 * status (1 full screen, 2/4/8 top-bottom split, 32/64/128 left-right split, 16 and 256 small or
 * floating windows), orientation, window size in px and the grid that the window width gives.
 */
public class ResponsiveState {
    public int deviceType = 1;
    public int windowStatus = 1;
    public int orientation;
    public int foldState;
    public int foldStatus;
    public int screenType;
    public int screenMode;
    /** Bits 0xf0 mark responsive layouts as enabled; 16 alone is a tiny window, 256 a split screen. */
    public int flags = 0x11;
    public int layoutType;
    public int windowMode;
    public int windowWidth, windowHeight;
    public Display display;
    public GridLayoutSpec gridLayout;
    /** The configuration and the context (activity) that the state was read from. */
    public android.content.res.Configuration configuration;
    public Object owner;

    public int getDeviceType() { return deviceType; }
    public int getWindowStatus() { return windowStatus; }
    public int getWindowState() { return windowStatus; }
    public int getWindowOrientation() { return orientation; }
    public int getWindowWidth() { return windowWidth; }
    public int getWindowHeight() { return windowHeight; }
    /** Width class of the window: 2 compact, 8 medium, 16 expanded. */
    public int getWidthType() { return gridLayout == null || gridLayout.getSum() <= 4 ? 2 : gridLayout.getSum() <= 8 ? 8 : 16; }
    public GridLayoutSpec getGridLayout() { return gridLayout; }
    public GridLayoutSpec getGridSpec() { return gridLayout; }

    public void copyFrom(ResponsiveState o) {
        if (o == null) return;
        deviceType = o.deviceType; windowStatus = o.windowStatus; orientation = o.orientation; foldState = o.foldState;
        foldStatus = o.foldStatus; screenType = o.screenType; screenMode = o.screenMode; flags = o.flags; layoutType = o.layoutType;
        windowMode = o.windowMode; windowWidth = o.windowWidth; windowHeight = o.windowHeight; display = o.display;
        gridLayout = o.gridLayout;
    }

    @Override
    public String toString() {
        return "ResponsiveState{deviceType=" + deviceType + ", windowStatus=" + windowStatus + ", orientation=" + orientation
                + ", window=" + windowWidth + "x" + windowHeight + ", grid=" + gridLayout + '}';
    }
}
