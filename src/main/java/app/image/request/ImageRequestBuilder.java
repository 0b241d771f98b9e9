package app.image.request;

import android.content.Context;

import e.e.a.k;
import e.e.a.l;
import e.e.a.q.p.c.i;
import e.e.a.q.p.c.m;

/**
 * Each override casts the superclass result to ImageRequestBuilder, failing with
 * ClassCastException if another type comes back.
 */
public class ImageRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(e.e.a.c glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public e.e.a.u.a b(boolean enabled) {
        return (ImageRequestBuilder) super.b(enabled);
    }

    @Override
    public e.e.a.u.a c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public e.e.a.u.a d() {
        return (ImageRequestBuilder) super.d();
    }

    @Override
    public e.e.a.u.a e() {
        return (ImageRequestBuilder) super.e();
    }

    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // Each call builds a new i, so builders never share that instance.
        return (ImageRequestBuilder) b(m.c, new i());
    }

    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder) b(m.b, new e.e.a.q.p.c.k());
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.n.k diskCacheStrategy) {
        return (ImageRequestBuilder) super.a(diskCacheStrategy);
    }

    /**
     * cacheControl and skipMemoryCache are named aliases of a(k) and a(boolean) and reach the same
     * superclass methods.
     */
    public ImageRequestBuilder<TranscodeType> cacheControl(e.e.a.q.n.k diskCacheStrategy) {
        return (ImageRequestBuilder) super.a(diskCacheStrategy);
    }

    @Override
    public e.e.a.u.a a(e.e.a.h priority) {
        return (ImageRequestBuilder) super.a(priority);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(int size) {
        return (ImageRequestBuilder) super.a(size);
    }

    @Override
    public e.e.a.u.a a(boolean skip) {
        return (ImageRequestBuilder) super.a(skip);
    }

    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder) super.a(skip);
    }

    @Override
    public e.e.a.u.a a(int sourceWidth, int sourceHeight) {
        return (ImageRequestBuilder) super.a(sourceWidth, sourceHeight);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.f encodeFormat) {
        return (ImageRequestBuilder) super.a(encodeFormat);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.g key, Object value) {
        return (ImageRequestBuilder) super.a(key, value);
    }

    @Override
    public e.e.a.u.a a(Class clazz) {
        return (ImageRequestBuilder) super.a(clazz);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.b decodeFormat) {
        return (ImageRequestBuilder) super.a(decodeFormat);
    }

    @Override
    public e.e.a.u.a a(m downsample) {
        return (ImageRequestBuilder) super.a(downsample);
    }

    @Override
    public k a_5(e.e.a.u.a other) {
        return (ImageRequestBuilder) super.a_5(other);
    }

    @Override
    public e.e.a.u.a a(e.e.a.u.a other) {
        // Delegates to a_5 rather than super.a, so both overloads take the same path.
        return (ImageRequestBuilder) super.a_5(other);
    }

    @Override
    public k a(e.e.a.u.d decoder) {
        // Ignores the superclass return value and always returns this builder.
        super.a(decoder);
        return this;
    }

    // Stores the model to load and marks it as set
    @Override
    public k a(Object model) {
        // A null model is stored as is and still sets P; no superclass method runs.
        M = model;
        P = true;
        return this;
    }

    @Override
    public k a(String url) {
        // Same effect as the Object overload; String arguments resolve here instead.
        M = url;
        P = true;
        return this;
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.l option) {
        return (ImageRequestBuilder) a(option, true);
    }

}
