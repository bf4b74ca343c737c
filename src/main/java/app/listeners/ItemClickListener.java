package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.TemplateAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a click on one template cell with the id at the position captured when the listener was
 * made; that position must lie within itemIds.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final TemplateAdapter adapter;
    public final int position;

    public ItemClickListener(TemplateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TemplateAdapter adapter = this.adapter;
        int i = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.listener.onItemClick(adapter.itemIds[i]);
    }
}
