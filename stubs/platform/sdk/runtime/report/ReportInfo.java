package platform.sdk.runtime.report;

// Stand-in for the quick-game platform's failure-report record (the platform is not in this tree):
// the id, the game package and version that a failure report is about, and whether its stack lines
// are trimmed.

public final class ReportInfo {
    public final String id;
    public final String packageName;
    public final String versionName;
    public final int versionCode;
    public final boolean needRemoveLines;

    public ReportInfo(String id, String packageName, String versionName, int versionCode, boolean needRemoveLines) {
        this.id = id;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.needRemoveLines = needRemoveLines;
    }
}
