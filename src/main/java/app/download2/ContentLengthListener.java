package app.download2;

/**
 * Listener notified of the content length.
 */
public interface ContentLengthListener {
  /**
   * The length is a long, so sizes beyond the int range still fit.
   */
  void onContentLength(long contentLength);
}
