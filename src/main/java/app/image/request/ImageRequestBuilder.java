/*
 * Narrows Glide's RequestBuilder so that chained option calls keep the ImageRequestBuilder return
 * type and callers can go on chaining without casts. Most overrides forward to the superclass and
 * cast what it returns back to this class. listener and both load overloads instead return this
 * after the superclass call. The class adds no fields, so all request state lives in
 * RequestBuilder, and the casts hold only while the superclass hands back an ImageRequestBuilder.
 */
package app.image.request;

import android.content.Context;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the finished request delivers, such as Drawable or Bitmap,
 * matching the transcodeClass given to the constructor.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All four arguments go straight to RequestBuilder, and nothing else is set up here.
     */
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean enabled) {
        return (ImageRequestBuilder) super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // Each call builds a new CenterCrop, so builders never share that instance.
        return (ImageRequestBuilder) super.centerCrop();
    }

    /**
     * Like centerCrop, the superclass result is cast back so the chain keeps this subclass's type.
     */
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * cacheControl is a named alias of diskCacheStrategy and reaches the same superclass method.
     */
    public ImageRequestBuilder<TranscodeType> cacheControl(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    /**
     * Casts the superclass copy so the clone also offers the narrowed chaining methods.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> error(int resourceId) {
        return (ImageRequestBuilder) super.error(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder) super.skipMemoryCache(skip);
    }

        /**
         * The two sizes are passed on unchanged: override(200, 100) asks for a 200 by 100 pixel
         * target.
         */
        @Override
    public ImageRequestBuilder<TranscodeType> override(int sourceWidth, int sourceHeight) {
        return (ImageRequestBuilder) super.override(sourceWidth, sourceHeight);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(Key signature) {
        return (ImageRequestBuilder) super.signature(signature);
    }

    /**
     * The value is not checked here, and the superclass stores it under key.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> set(Option key, Object value) {
        return (ImageRequestBuilder) super.set(key, value);
    }

    /**
     * clazz is a raw Class, so nothing here ties it to TranscodeType.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class clazz) {
        return (ImageRequestBuilder) super.decode(clazz);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        return (ImageRequestBuilder) super.format(decodeFormat);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsample) {
        return (ImageRequestBuilder) super.downsample(downsample);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
        return (ImageRequestBuilder) super.apply(other);
    }

    /**
     * Returns this instead of casting the superclass result, so the chain always continues on this
     * same instance.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> listener(RequestListener decoder) {
        super.listener(decoder);
        return this;
    }

    // Stores the model to load and marks it as set
    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // A null model is stored as is and still counts as set.
        super.load(model);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String url) {
        // As with load(Object), the superclass records the URL string as the model, and this
        // builder is returned.
        super.load(url);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // The Bitmap transformation is handed to the superclass, and its result is cast back so
        // chaining keeps this type.
        return (ImageRequestBuilder) super.transform(transformation);
    }

}
