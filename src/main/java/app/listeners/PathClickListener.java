/*
 * When its view is clicked, hands the album path bound at construction to the adapter's listener.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.AlbumAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PathClickListener implements View.OnClickListener {
    public final AlbumAdapter owner;
    public final String path;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null path throws here, before the listener is reached.
        Intrinsics.checkNotNullParameter(path, "$path");
        owner.listener.onPathSelected(path);
    }

    public PathClickListener(AlbumAdapter albumAdapter, String path) {
        this.owner = albumAdapter;
        this.path = path;
    }
}
