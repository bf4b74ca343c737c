/*
 * Rebuilds AppConstant.templates from two parallel resources: the category titles, and a typed
 * array of the greeting-list array ids. This happens before CategoryAdapter is attached, because
 * the adapter reads that list. A tap starts GreetingActivity with the category's array id as the
 * "category" extra.
 */
package com.elrotor.twin.photo.maker;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;
import app.listeners.CategoryAdLayoutListener;
import app.listeners.StickerItem;

import com.google.android.gms.ads.AdView;

/**
 * Lists the greeting categories; a tap opens the greetings of that category.
 */
public class GreetingCategoryActivity extends AppCompatActivity {
    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    public RecyclerView recyclerView;

    /**
     * CategoryAdapter calls back through this with the tapped item.
     */
    public interface CategorySelectListener {
        void onCategoryClick(StickerItem category);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_category);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new CategoryAdLayoutListener(this));

        // A category is its title (first), its greetings' array name (second) and that array's id (fourth).
        AppConstant.templates.clear();
        String[] titles = getResources().getStringArray(R.array.greeting_categories);
        TypedArray lists = getResources().obtainTypedArray(R.array.greeting_lists);
        // Entries are paired by index, so the i-th title goes with the i-th list. The loop runs
        // over titles, so greeting_lists needs an entry for every title.
        for (int i = 0; i < titles.length; i++) {
            // 0 is the fallback when the entry is not a resource, and getResourceEntryName would
            // then throw.
            int id = lists.getResourceId(i, 0);
            AppConstant.templates.add(new StickerItem(titles[i], getResources().getResourceEntryName(id), "", id));
        }
        // Returns the TypedArray to the system; it must not be read after this.
        lists.recycle();

        recyclerView = findViewById(R.id.categoryRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the array id, fourth, is passed on; GreetingActivity reads it as an int extra.
        recyclerView.setAdapter(new CategoryAdapter(category -> startActivity(new Intent(this, GreetingActivity.class).putExtra("category", category.fourth))));
    }
}
