package app.image.request;

import e.e.a.q.l;
import e.e.a.q.n.k;
import e.e.a.q.p.c.m;

/**
 * Each override casts the superclass result to ImageRequestOptions, so a result of any other type
 * fails here with ClassCastException.
 */
public final class ImageRequestOptions extends e.e.a.u.e_2 implements Cloneable {

    @Override
    public e.e.a.u.a b(boolean enabled) {
        return (ImageRequestOptions) super.b(enabled);
    }

    @Override
    public e.e.a.u.a c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    public e.e.a.u.a clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public e.e.a.u.a d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    public e.e.a.u.a e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    public e.e.a.u.a a(k diskCacheStrategy) {
        return (ImageRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public e.e.a.u.a b() {
        // Unlike the other overrides, this sets A directly and returns this without calling the
        // superclass method.
        A = true;
        return this;
    }

    @Override
    public e.e.a.u.a a(e.e.a.h priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @Override
    public e.e.a.u.a a(int size) {
        return (ImageRequestOptions) super.a(size);
    }

    @Override
    public e.e.a.u.a a(boolean skip) {
        return (ImageRequestOptions) super.a(skip);
    }

    @Override
    public e.e.a.u.a a(int sourceWidth, int sourceHeight) {
        return (ImageRequestOptions) super.a(sourceWidth, sourceHeight);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.f encodeFormat) {
        return (ImageRequestOptions) super.a(encodeFormat);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.g key, Object value) {
        return (ImageRequestOptions) super.a(key, value);
    }

    @Override
    public e.e.a.u.a a(Class clazz) {
        return (ImageRequestOptions) super.a(clazz);
    }

    @Override
    public e.e.a.u.a a(e.e.a.q.b decodeFormat) {
        return (ImageRequestOptions) super.a(decodeFormat);
    }

    @Override
    public e.e.a.u.a a(m downsample) {
        return (ImageRequestOptions) super.a(downsample);
    }

    @Override
    public ImageRequestOptions a(e.e.a.u.a<?> othersOptions) {
        return (ImageRequestOptions) super.a(othersOptions);
    }

    @Override
    public e.e.a.u.a a() {
        return (ImageRequestOptions) super.a();
    }

    @Override
    public e.e.a.u.a a(l option) {
        // Passes true as the second argument; the cast fails if that overload returns another
        // type.
        return (ImageRequestOptions) a(option, true);
    }

}
