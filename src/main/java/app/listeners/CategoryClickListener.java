/*
 * Forwards a click on a category row to the adapter's listener, passing the category captured when
 * the listener was built.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.CategoryAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final StickerItem category;

    public CategoryClickListener(CategoryAdapter categoryAdapter, StickerItem stickerItem) {
        this.adapter = categoryAdapter;
        this.category = stickerItem;
    }

    @Override
    public final void onClick(View view) {
        // Throws if the captured category is null, before the callback runs.
        Intrinsics.checkNotNullParameter(category, "$category");
        adapter.listener.onCategoryClick(category);
    }
}
