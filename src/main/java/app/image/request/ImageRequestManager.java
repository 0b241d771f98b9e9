package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceType) {
        // Every request type is built as ImageRequestBuilder, which the casts in asBitmap() and load()
        // depend on.
        return new ImageRequestBuilder<>(glide, this, resourceType, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // Other options are first merged into a fresh ImageRequestOptions, so the superclass
        // receives only that type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    /**
     * Returns a request builder to load the given {@link String}.
     */
    public ImageRequestBuilder<Drawable> load(String string) {
        // Throws ClassCastException if asDrawable() returns anything but an ImageRequestBuilder.
        return (ImageRequestBuilder<Drawable>) asDrawable().load(string);
    }
}
