/*
 * Abstract Glide bitmap transformation base that is also a Measurable.
 */
package app.style;

public abstract class BitmapFilter extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation implements Measurable{


}
