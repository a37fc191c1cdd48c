/*
 * Both public overloads check the shared LruCache first and fall back to load, which queues a
 * Volley ImageRequest. A response fills the cache and reaches the ImageView only if the view's url
 * tag still matches the request.
 */
package com.dalbelix.sp2p.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dalbelix.sp2p.R;

/** Loads images from URLs into ImageViews in the background, with a small memory cache. */
public class LogoManager {

    private static RequestQueue queue;
    /**
     * The capacity of 40 counts entries, not bytes, since sizeOf is not overridden.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(40);

    public static void setImageViewBitmap(Context context, String url, ImageView imageView) {
        Bitmap b = cache.get(url);
        if (b != null) imageView.setImageBitmap(b);
        else load(context, url, imageView, url, 0);
    }

    /** Shows the image last loaded under cacheKey (or defaultResId) until url has loaded. */
    public static void setImageViewBitmap(Context context, String url, ImageView imageView, String cacheKey, int defaultResId) {
        Bitmap b = cache.get(cacheKey);
        if (b != null) imageView.setImageBitmap(b);
        else imageView.setImageResource(defaultResId);
        // This overload loads even on a cache hit, so the image under cacheKey is refreshed while
        // the old one stays visible.
        load(context, url, imageView, cacheKey, defaultResId);
    }

    private static void load(Context context, final String url, final ImageView imageView, final String key, final int errorResId) {
        // Created once, from the application context, so the queue holds no activity.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        imageView.setTag(R.id.image_url, url);
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                cache.put(key, bitmap);
                // If the view was reused for another url in the meantime, only the cache is
                // updated.
                if (url.equals(imageView.getTag(R.id.image_url))) imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An errorResId of 0, which the first overload passes, leaves a failed view
                // unchanged.
                if (errorResId != 0 && url.equals(imageView.getTag(R.id.image_url))) imageView.setImageResource(errorResId);
            }
        }));
    }
}
