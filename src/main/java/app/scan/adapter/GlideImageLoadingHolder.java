/*
 * Image loader for history rows: given a URL, it asks Glide to fetch the image into the target
 * ImageView, clipped by the owning adapter's shared rounded-corner transform.
 */
package app.scan.adapter;

import android.widget.ImageView;

import app.ui.base.CommonViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoadingHolder extends CommonViewHolder.ImageLoader {
    public final HistoryAdapter adapter;

    public GlideImageLoadingHolder(HistoryAdapter adapter, String url) {
        super(url);
        this.adapter = adapter;
    }

    @Override
    public void load(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(adapter.cornerTransform)).into(view);
    }
}
