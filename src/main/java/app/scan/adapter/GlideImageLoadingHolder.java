package app.scan.adapter;

import android.widget.ImageView;

import app.ui.base.CommonViewHolder;

import e.c.a.h.f_2;

public class GlideImageLoadingHolder extends CommonViewHolder.ImageLoader {
    public final HistoryAdapter adapter;

    public GlideImageLoadingHolder(HistoryAdapter adapter, String url) {
        super(url);
        this.adapter = adapter;
    }

    @Override
    public void load(ImageView view, String url) {
        // Every row uses the adapter's single cornerTransform, so all thumbnails share one
        // rounding.
        e.c.a.c_2.a(view).a(url).a(f_2.a(adapter.cornerTransform)).a(view);
    }
}
