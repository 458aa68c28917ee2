/*
 * Declares an ImageLoaderModule implementation that adds no members of its own.
 */
package imageloader;

import app.image.module.ImageLoaderModule;

public class ImageLoaderAdapter implements ImageLoaderModule {
}
