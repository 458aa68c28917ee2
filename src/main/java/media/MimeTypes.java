/*
 * Holds HLS and MP4 MIME type strings and file extensions in public static fields; the public
 * constructor does nothing.
 */
package media;

/**
 * <p> Description: [标准多媒体类型定义类，定义一些和多媒体有关的ContentType，MIME，文件扩展名]</p>
 */


public final class MimeTypes {

    public MimeTypes() {
    }

    public static String mp4Mime = "video/mp4";

    // Video mime types
    public static String hlsMime = "application/vnd.apple.mpegurl";
    public static String mpegUrlMime = "application/x-mpegurl";
    public static String vndHlsMime = "vnd.apple.mpegurl";
    public static String brokenHlsMime = "applicationnd.apple.mpegurl";

    // Video extension types
    public static String mp4Extension = "mp4";
    /**
     * Extensions carry no leading dot.
     */
    public static String m3u8Extension = "m3u8";

}
