/*
 * Connects PhotoTouchListener's matrix updates to SecondActivity's two static image views: the
 * first matrix goes to the photo, the second to its mirror. The listener takes its context from
 * the photo view.
 */
package com.twin.photo.app.helpers;

import android.graphics.Matrix;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;
import com.elrotor.twin.photo.maker.PhotoTouchListener;
import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * The editor's pan and pinch-zoom handler, applied to SecondActivity's photo and its mirror. It
 * needs SecondActivity.originalView to be set before it is created.
 */
public class TouchHandler extends PhotoTouchListener {

    public TouchHandler() {
        super(SecondActivity.originalView.getContext(), new PhotoEditorActivity.MatrixCallback() {
            @Override
            public void onMatrixChanged(Matrix matrix1, Matrix matrix2) {
                // An exception while applying, such as a missing view, is dropped and only that
                // update is lost.
                try {
                    // The views are read on every change, so they are always the newest screen's.
                    SecondActivity.originalView.setImageMatrix(matrix1);
                    SecondActivity.flippedView.setImageMatrix(matrix2);
                } catch (Exception e) {
                }
            }
        });
    }
}
