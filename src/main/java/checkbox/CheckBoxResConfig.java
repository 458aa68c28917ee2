package checkbox;

/**
 * Drawables of the kit's check box (and radio button) by type id: for each type, the style
 * attributes of its four drawables (0 checked, 1 unchecked, 2 checked animation, 3 unchecked
 * animation) and which named paths or animation targets of each take the current colours.
 */
public final class CheckBoxResConfig {
    private final int[][] drawableResIds;
    private final boolean[][] checkedPathOptions;
    private final boolean[][] uncheckedPathOptions;
    private final boolean[][] checkedAnimPathOptions;
    private final boolean[][] checkedAnimTargetOptions;
    private final boolean[][] uncheckedAnimPathOptions;
    private final boolean[][] uncheckedAnimTargetOptions;

    public CheckBoxResConfig(int[][] drawableResIds, boolean[][] checkedPathOptions, boolean[][] uncheckedPathOptions,
                             boolean[][] checkedAnimPathOptions, boolean[][] checkedAnimTargetOptions,
                             boolean[][] uncheckedAnimPathOptions, boolean[][] uncheckedAnimTargetOptions) {
        this.drawableResIds = drawableResIds;
        this.checkedPathOptions = checkedPathOptions;
        this.uncheckedPathOptions = uncheckedPathOptions;
        this.checkedAnimPathOptions = checkedAnimPathOptions;
        this.checkedAnimTargetOptions = checkedAnimTargetOptions;
        this.uncheckedAnimPathOptions = uncheckedAnimPathOptions;
        this.uncheckedAnimTargetOptions = uncheckedAnimTargetOptions;
    }

    public int[][] getDrawableResIds() { return drawableResIds; }
    public boolean[][] getCheckedPathOptions() { return checkedPathOptions; }
    public boolean[][] getUncheckedPathOptions() { return uncheckedPathOptions; }
    public boolean[][] getCheckedAnimPathOptions() { return checkedAnimPathOptions; }
    public boolean[][] getCheckedAnimTargetOptions() { return checkedAnimTargetOptions; }
    public boolean[][] getUncheckedAnimPathOptions() { return uncheckedAnimPathOptions; }
    public boolean[][] getUncheckedAnimTargetOptions() { return uncheckedAnimTargetOptions; }
}
