/*
 * The entry screen, which chains the twin photo flow. The photo dialog starts the camera or the
 * gallery, and the image ends up in imageFile. CropActivity crops it, and on its RESULT_OK
 * PhotoEditorActivity opens. screenWidth and imageFile are static and set in onCreate, so other
 * screens can use them only after this activity has been created. The dialog, the intents and the
 * copy are static methods, so PhotoEditorActivity runs the same steps with its own launchers.
 */
package com.elrotor.twin.photo.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.DialogOrSwapClickListener;
import app.listeners.ExitDialogClickListener;
import com.twin.photo.app.helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Home screen: entries to the twin photo, the album and the greetings; Back asks before leaving.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.elrotor.twin.photo.maker.provider";

    /** Screen width in pixels. */
    public static int screenWidth;
    /** The photo that the camera writes or that a gallery pick is copied into. */
    public static File imageFile;

    public Dialog photoDialog;
    public AlertDialog exitDialog;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cropLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.appName = getString(R.string.app_name);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A fixed name in the cache, so every new photo overwrites the previous one.
        imageFile = new File(getCacheDir(), "photo.jpg");

        // All three launchers are registered in onCreate, because the Activity Result API requires
        // registration before the activity starts.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                startActivity(new Intent(this, PhotoEditorActivity.class));
            }
        });
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                // The camera has already written imageFile through EXTRA_OUTPUT, so the result
                // carries no data to read.
                cropLauncher.launch(new Intent(this, CropActivity.class));
            }
        });
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The picked image is copied into imageFile before cropping; if the copy fails, the
            // flow ends quietly.
            if (result.getResultCode() == RESULT_OK && copyToImageFile(this, result.getData())) {
                cropLauncher.launch(new Intent(this, CropActivity.class));
            }
        });

        findViewById(R.id.twinphoto).setOnClickListener(v -> photoDialog = showPhotoDialog(this, cameraLauncher, galleryLauncher));
        findViewById(R.id.album).setOnClickListener(v -> startActivity(new Intent(this, AlbumActivity.class)));
        findViewById(R.id.greetings).setOnClickListener(v -> startActivity(new Intent(this, GreetingCategoryActivity.class)));
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on every Back press. The default Back handling is never called, so
        // Back alone never leaves this screen.
        exitDialog = new AlertDialog.Builder(this).setMessage("Do you want to exit?").setView(R.layout.exit_dialog).create();
        exitDialog.show();
        // An AlertDialog's custom view can be found only after show, which is why the listeners
        // are set after it.
        exitDialog.findViewById(R.id.yes).setOnClickListener(new ExitDialogClickListener(exitDialog, this));
        exitDialog.findViewById(R.id.no).setOnClickListener(new DialogOrSwapClickListener(0, exitDialog));
    }

    /**
     * The photodialog: camera lets the camera app write imageFile, gallery picks an image; each
     * answer comes back to the given launcher.
     */
    public static Dialog showPhotoDialog(Activity activity, ActivityResultLauncher<Intent> camera, ActivityResultLauncher<Intent> gallery) {
        Dialog dialog = new Dialog(activity);
        // Must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.photodialog);
        dialog.show();
        dialog.findViewById(R.id.camera).setOnClickListener(v -> {
            // Dismissed before launching, so the dialog is not left over the screen when the user
            // comes back.
            dialog.dismiss();
            camera.launch(cameraIntent(activity));
        });
        dialog.findViewById(R.id.gallery).setOnClickListener(v -> {
            dialog.dismiss();
            gallery.launch(galleryIntent());
        });
        return dialog;
    }

    /** Asks the camera app to write the photo into imageFile through the FileProvider. */
    public static Intent cameraIntent(Context context) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI; without the grant it cannot write the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** Copies a picked image into imageFile; false when there is nothing to read. */
    public static boolean copyToImageFile(Context context, Intent data) {
        // Returns false when the result has no intent or no URI.
        if (data == null || data.getData() == null) {
            return false;
        }
        // try-with-resources closes both streams, whether or not the copy succeeds.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(imageFile)) {
            Utils.copyStream(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
