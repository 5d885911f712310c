/*
 * Feeds the recommendation view's cover gallery, mapping each position to one object in the outer
 * view's galleryData. getView fills a recycled item layout with that book's description, name,
 * author line and cover image. The count reads galleryData directly, so new data shows only after
 * notifyDataSetChanged, as refreshGallery calls it. Both the item and the id are simply the
 * position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C1460788.R;

import org.json.JSONObject;

public final class RecommendGalleryAdapter extends BaseAdapter {
    final BookStoreRecommendView outer;

    public RecommendGalleryAdapter(
            BookStoreRecommendView bookstorerecommendview) {
        outer = bookstorerecommendview;
    }

    @Override
    public final int getCount() {
        // Null galleryData counts as an empty gallery.
        if (outer.galleryData != null)
            return outer.galleryData.length();
        else
            return 0;
    }

    @Override
    public final Object getItem(int i) {
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        JSONObject jsonobject;
        try {
            // A missing or non-object entry is logged, and the method then returns null for that
            // position.
            jsonobject = outer.galleryData.getJSONObject(i);
        } catch (Exception exception) {
            exception.printStackTrace();
            jsonobject = null;
        }
        if (jsonobject == null)
            view = null;
        else {
            // A new item layout is inflated only when no recycled view is passed in. Its child
            // views are stored in an ItemViewHolder tag, so reuse skips the lookups.
            if (view == null) {
                view = outer.layoutInflater.inflate(R.layout.recommend_gallery_item, null);
                ItemViewHolder itemviewholder1 = new ItemViewHolder(
                        outer, (byte) 0);
                itemviewholder1.iconView = (ImageView) view.findViewById(R.id.recommend_header_cover);
                itemviewholder1.detailView = (TextView) view.findViewById(R.id.book_infor);
                itemviewholder1.subtitleView = (TextView) view.findViewById(R.id.book_name);
                itemviewholder1.authorView = (TextView) view.findViewById(R.id.book_author);
                view.setTag(itemviewholder1);
            }
            ItemViewHolder itemviewholder = (ItemViewHolder) view
                    .getTag();
            // Literal br tags are stripped from the description before it is shown.
            String description = jsonobject.optString("Description");
            description = description.replaceAll("<br>", "");
            itemviewholder.detailView.setText(description);
            itemviewholder.subtitleView.setText(jsonobject.optString("BookName"));
            // The author name is followed by a fixed suffix.
            itemviewholder.authorView.setText((new StringBuilder(
                    String.valueOf(jsonobject.optString("AuthorName")))).append(
                    "/\u8457").toString());
            // The cover address uses the book id twice, as folder and file name, so id 42 gives a
            // path ending in books/42/42.jpg. The outer view's ImageLoader displays it into the
            // cover view.
            String imageUrl = "http://images.bookstore.example/books/" + jsonobject.optInt("BookId")
                    + "/" + jsonobject.optInt("BookId")+".jpg";
            BookStoreRecommendView.getLoader(outer).display(imageUrl, itemviewholder.iconView);
        }
        return view;
    }
}
