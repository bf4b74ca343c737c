/*
 * Shows the .jpg files of Pictures/ELROTOR in a three-column grid. loadPhotos rebuilds the shared
 * list AppConstant.urls, which AlbumAdapter displays, so the list must be refilled before the grid
 * is refreshed. A tap launches PhotoActivity with the file's path. When that screen returns
 * RESULT_OK, loadPhotos runs again, which drops a deleted file from the grid.
 */
package com.elrotor.twin.photo.maker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AlbumAdLayoutListener;
import app.listeners.AppConstant;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;

/**
 * The album: the photos saved under Pictures/ELROTOR, newest first, in a grid; a tap opens the
 * result screen, and a photo deleted there leaves the grid.
 */
public class AlbumActivity extends AppCompatActivity {
    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    public RecyclerView recyclerView;
    public ActivityResultLauncher<Intent> photoLauncher;

    /**
     * Lets the adapter hand back a tapped photo's path without knowing about the launcher.
     */
    public interface PhotoSelectListener {
        void onPathSelected(String path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new AlbumAdLayoutListener(this));

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity starts.
        photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                loadPhotos();
            }
        });
        recyclerView = findViewById(R.id.albumRecyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is set before loadPhotos runs, because loadPhotos calls
        // getAdapter().notifyDataSetChanged(), and without an adapter that call would have nothing
        // to act on.
        recyclerView.setAdapter(new AlbumAdapter(this, path -> photoLauncher.launch(new Intent(this, PhotoActivity.class).putExtra("path", path))));
        loadPhotos();
    }

    /** Fills AppConstant.urls with the saved photos, newest first, and refreshes the grid. */
    public void loadPhotos() {
        AppConstant.urls.clear();
        // listFiles returns null when the folder doesn't exist or can't be read, for example
        // before the first save, and the list then stays empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/ELROTOR").listFiles((dir, name) -> name.endsWith(".jpg"));
        if (files != null) {
            // Comparing b to a puts the larger lastModified first: times 100 and 200 come out in
            // the order 200, 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                AppConstant.urls.add(file.getAbsolutePath());
            }
        }
        // A full refresh, since the whole list was rebuilt.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
