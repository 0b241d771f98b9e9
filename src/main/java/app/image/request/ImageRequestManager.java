package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.e.a.k;
import e.e.a.l;
import e.e.a.r.m;

public class ImageRequestManager extends l {
    public ImageRequestManager(e.e.a.c glide, e.e.a.r.h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public k a(Class resourceType) {
        // Every request type is built as ImageRequestBuilder, which the casts in b() and load()
        // depend on.
        return new ImageRequestBuilder<>(h_3, this, resourceType, i);
    }

    @Override
    public k b() {
        return (ImageRequestBuilder) a(Bitmap.class).a_5(l.s);
    }

    @Override
    public k c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public void a(e.e.a.u.e_2 requestOptions) {
        // Other options are first merged into a fresh ImageRequestOptions, so the superclass
        // receives only that type.
        if (requestOptions instanceof ImageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageRequestOptions().a(requestOptions));
        }
    }

    /**
     * Returns a request builder to load the given {@link String}.
     */
    public ImageRequestBuilder<Drawable> load(String string) {
        // Throws ClassCastException if c() returns anything but an ImageRequestBuilder.
        return (ImageRequestBuilder<Drawable>) c().a(string);
    }
}
