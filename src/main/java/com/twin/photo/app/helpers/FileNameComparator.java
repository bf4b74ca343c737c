/*
 * Used to sort GalleryActivity's name list; every comparison resolves both names against the
 * gallery folder and reads their times from disk, and a missing file reads as time 0, so it sorts
 * last.
 */
package com.twin.photo.app.helpers;

import com.elrotor.twin.photo.maker.GalleryActivity;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the gallery's file names newest first: by the file's last-modified time in the gallery
 * folder, and on equal times by name, descending. The saved names end in the save time in millis,
 * so the name order agrees with the time order.
 */
public class FileNameComparator implements Comparator<String> {
    public final GalleryActivity activity;

    public FileNameComparator(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String name1, String name2) {
        File folder = GalleryActivity.getFolder(activity);
        long time1 = new File(folder, name1).lastModified();
        long time2 = new File(folder, name2).lastModified();
        if (time1 != time2) {
            // Times 5,000,000 and 1,000,000 give -1, so the newer file comes first; with equal
            // times TwinPhoto2000.jpg comes before TwinPhoto1000.jpg.
            return time1 > time2 ? -1 : 1;
        }
        return name2.compareTo(name1);
    }
}
