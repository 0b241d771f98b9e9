/*
 * Narrows Glide's RequestOptions so that option chains return ImageRequestOptions and stay typed
 * without casts at the call site. Each override forwards to the superclass and casts the result,
 * except lock, which returns this. ImageRequestManager.setRequestOptions keeps an
 * ImageRequestOptions as it is and turns any other options into one by applying them to a new
 * instance.
 */
package app.image.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Because the class is final, every instance of it has exactly this type, which is what the casts
 * below expect.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean enabled) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions clone() {
        // The superclass copy is cast so the clone keeps this class's chaining methods.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions lock() {
        // Unlike the other overrides, this returns this rather than the superclass result.
        super.lock();
        return this;
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public ImageRequestOptions error(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public ImageRequestOptions override(int sourceWidth, int sourceHeight) {
        // The width and height go to the superclass unchanged, so override(64, 64) requests a 64
        // by 64 target.
        return (ImageRequestOptions) super.override(sourceWidth, sourceHeight);
    }

    @Override
    public ImageRequestOptions signature(Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    @Override
    public ImageRequestOptions set(Option key, Object value) {
        // The value is passed through unchecked, and the superclass stores it under key.
        return (ImageRequestOptions) super.set(key, value);
    }

    @Override
    public ImageRequestOptions decode(Class clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @Override
    public ImageRequestOptions format(DecodeFormat decodeFormat) {
        return (ImageRequestOptions) super.format(decodeFormat);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy downsample) {
        return (ImageRequestOptions) super.downsample(downsample);
    }

    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> othersOptions) {
        // Copies the options set in othersOptions onto this instance. ImageRequestManager relies
        // on this when it converts plain RequestOptions.
        return (ImageRequestOptions) super.apply(othersOptions);
    }

    @Override
    public ImageRequestOptions autoClone() {
        // Forwards to the superclass and casts the result back to this class.
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        // The cast fails if the superclass returns another type.
        return (ImageRequestOptions) super.transform(transformation);
    }

}
