/*
 * Subclasses Glide's RequestManager so that the builders it hands out are GlideRequestBuilder and
 * its default options are GlideRequestOptions. The as, load and asBitmap/asDrawable overrides only
 * narrow return types.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
       // Options already of this type are kept; any other RequestOptions is copied by apply into a
       // new GlideRequestOptions.
       if (toSet instanceof GlideRequestOptions){
           super.setRequestOptions(toSet);
       }else{
           super.setRequestOptions(new GlideRequestOptions().apply(toSet));
       }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> ptr) {
        // Builds the subclass instead of calling super; the inherited asBitmap, asDrawable and
        // load methods route through as(), which is why their casts below hold.
        return new GlideRequestBuilder<>(this.glide, this, ptr, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer integer) {
        return (GlideRequestBuilder<Drawable>) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object o) {
        return (GlideRequestBuilder<Drawable>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String s) {
        return (GlideRequestBuilder<Drawable>) super.load(s);
    }
}
