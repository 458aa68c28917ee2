/* Stand-in for the vendor points SDK (not served by any registry): task progress callbacks. */
package ui;

public interface PointTaskListener {
    void onTaskProgress();

    void onReceivePoints(long deltaPoints, boolean isSyncReceive);

    void onTaskComplete();
}
