/*
 * Lets the user place stickers and letters over a cached base photo, then renders the framed
 * result to a JPEG and opens PhotoActivity on it. onCreate wires the views, the two pickers and
 * the sticker icons. A single selection listener adds the chosen drawable to the sticker view and
 * closes both pickers. saveImage locks the sticker view before drawing, and onResume unlocks it
 * again for editing.
 */
package com.elrotor.twin.photo.maker

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrotor.stickerview.ScaleIconEvent
import com.elrotor.stickerview.StickerView

import effects.FlipIconEvent
import events.DeleteIconEvent

import handlers.DoneClickListener

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Arrays

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import com.google.android.gms.ads.AdView

import app.listeners.AppConstant
import app.listeners.ErrorReportSendTask
import app.listeners.ErrorReportSender
import app.listeners.StickerAdLayoutListener
import app.listeners.StickerHideClickListener
import app.listeners.StickerLayoutClickListener
import app.listeners.StickerToggleClickListener
import app.listeners.showMessage

import stickers.AddStickerTask
import stickers.DrawableSticker
import stickers.StickerIcon

class StickerActivity : AppCompatActivity() {

    lateinit var stickerBtn : LinearLayout
    lateinit var alphabetBtn : LinearLayout
    lateinit var saveBtn : LinearLayout
    lateinit var stickericon : ImageView
    lateinit var alphabeticon : ImageView
    lateinit var saveicon : ImageView
    lateinit var photo : ImageView
    lateinit var stickerRecyclerView : RecyclerView
    lateinit var alphabetRecyclerView : RecyclerView
    lateinit var stickerview : StickerView
    lateinit var stickerLayout : LinearLayout
    lateinit var alphabetLayout : LinearLayout
    lateinit var layoutforsaving : FrameLayout
    lateinit var adView: AdView
    lateinit var adContainerView : FrameLayout

    /**
     * Exposed as a plain Java field with no accessor; this class only gives it its starting value
     * of false.
     */
    @JvmField var adRequested : Boolean = false

    /**
     * Shared by both picker adapters, which pass a drawable resource id; the drawable is wrapped
     * as a sticker and placed at the view's center.
     */
    val stickerListener: StickerSelectListener = object : StickerSelectListener {
        override fun onStickerSelected(stickerId: Int) {
            try {
                val sticker = DrawableSticker(ContextCompat.getDrawable(this@StickerActivity, stickerId))
                // add right away once the view is laid out, otherwise after layout
                if (ViewCompat.isLaidOut(stickerview)) {
                    stickerview.addStickerImmediately(sticker, StickerView.POSITION_CENTER)
                } else {
                    // Posting queues the add on the view's message queue, so it runs after layout
                    // passes already pending.
                    stickerview.post(AddStickerTask(stickerview, sticker))
                }
                // Both panels are hidden whichever one the pick came from, so the picker closes
                // once a sticker is placed.
                stickerLayout.visibility = View.GONE
                alphabetLayout.visibility = View.GONE
            } catch (e: Exception) {
            }
        }
    }

    /**
     * All setup runs in one try, so a failure stops the steps after it; onResume reads
     * stickerview, so it relies on this method having got past that assignment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {

            setContentView(R.layout.activity_sticker);

            adContainerView = findViewById(R.id.ad_view_container)
            // The ad view is added to its container before the global layout listener is
            // registered, so the listener sees the container with the ad view already inside it.
            adView = AdView(this)

            adContainerView.addView(adView)
            val viewTreeObserver = adContainerView.viewTreeObserver

            viewTreeObserver.addOnGlobalLayoutListener(StickerAdLayoutListener(this))


            alphabetBtn = findViewById(R.id.alphabetBtn);
            stickerBtn = findViewById(R.id.stickerBtn);
            stickerLayout = findViewById(R.id.sticker_Layout)
            // Both picker panels start hidden; they are shown only through the button listeners
            // set at the end of this method.
            stickerLayout.visibility = View.GONE
            alphabetLayout = findViewById(R.id.alphabet_Layout)
            alphabetLayout.visibility = View.GONE
            stickerview = findViewById(R.id.stickerview)
            saveBtn = findViewById(R.id.saveBtn)

            alphabeticon = findViewById(R.id.alphabeticon)
            stickericon = findViewById(R.id.stickericon)
            saveicon = findViewById(R.id.saveicon)
            photo = findViewById(R.id.photo)

            layoutforsaving = findViewById(R.id.layoutforsaving)

            // This square frame is what saveImage draws, so its laid-out size sets the saved
            // image's pixel size.
            layoutforsaving.layoutParams.width = AppConstant.MAX_HEIGHT
            layoutforsaving.layoutParams.height = AppConstant.MAX_HEIGHT

            // Integer division, e.g. 1080 / 7 gives 154, used as the side of each square toolbar
            // icon.
            val width = AppConstant.MAX_HEIGHT/7

            alphabeticon.layoutParams.width = width
            alphabeticon.layoutParams.height = width

            stickericon.layoutParams.width = width
            stickericon.layoutParams.height = width

            saveicon.layoutParams.width = width
            saveicon.layoutParams.height = width




            // The image left in the cache directory as temp2.jpg becomes the base picture behind
            // the stickers.
            photo.background =
                BitmapDrawable(resources, this.cacheDir.absolutePath + "/temp2.jpg")


            stickerRecyclerView = findViewById(R.id.stickerRecyclerview)

            // Three columns in each picker grid.
            stickerRecyclerView.layoutManager = GridLayoutManager(this, 3)


            val stickerAdapter = StickerGridAdapter(
                stickerListener
            )

            stickerRecyclerView.adapter = stickerAdapter


            alphabetRecyclerView = findViewById(R.id.alphabetRecyclerview)

            alphabetRecyclerView.layoutManager = GridLayoutManager(this, 3)

            // Feeds the letter grid; it uses the same selection listener, so letters are placed
            // exactly like stickers.
            val alphabetAdapter = StickerAdapter(
                stickerListener
            )

            alphabetRecyclerView.adapter = alphabetAdapter

            // Needs stickerview to have been assigned above.
            setupStickerIcons()

            layoutforsaving.setOnClickListener(
                StickerLayoutClickListener(
                    this,
                    1
                )
            )

            alphabetBtn.setOnClickListener(
                DoneClickListener(
                    3,
                    this
                )
            )
            stickerBtn.setOnClickListener(
                StickerToggleClickListener(
                    this
                )
            )
            saveBtn.setOnClickListener(
                StickerHideClickListener(
                    this
                )
            )

        }

        catch (e: Exception) {
            // If the exception has no message, toString on the null value yields the text "null".
            val message = e.message.toString()
            try {
                // The report is built in one GlobalScope coroutine and its Deferred result goes to
                // a second one; GlobalScope is not bound to this activity, so both keep running
                // after it finishes, and a failed cast lands in the empty catch.
                val report = GlobalScope.async(block = 
                    ErrorReportSender(
                        this,
                        "StickerActivity-onCreate()",
                        message,
                        null
                    ) as suspend CoroutineScope.() -> Any?
                )
                GlobalScope.launch(block = ErrorReportSendTask(report, null) as suspend CoroutineScope.() -> Unit)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Undoes the lock that saveImage sets, so stickers are editable again after returning from
     * PhotoActivity; invalidate redraws now, and postInvalidate queues another redraw.
     */
    override fun onResume() {
        super.onResume()
        stickerview.locked = false
        stickerview.invalidate()
        stickerview.constrained=true
        stickerview.postInvalidate()
    }

    /**
     * Renders the frame to a bitmap, writes it as a quality-100 JPEG into Pictures/ELROTOR, asks
     * the media scanner to index it and opens PhotoActivity with its path. Any exception unlocks
     * the view and shows a message. On success the lock stays set until onResume.
     */
    fun saveImage( ) {
        try {
            stickerview.locked = true
            stickerview.invalidate()
            stickerview.constrained=true
            stickerview.postInvalidate()

            // Sized from the frame's laid-out size. A zero width or height makes createBitmap
            // throw, and the catch below unlocks the view and says the save failed.
            val bitmap = Bitmap.createBitmap(layoutforsaving.width, layoutforsaving.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Draws the frame and its children (the background photo and the sticker view) onto
            // the bitmap at the frame's own pixel size.
            layoutforsaving.draw(canvas)

            // Named by the current time in milliseconds, so two saves in the same millisecond get
            // the same name.
            val fileName = "${System.currentTimeMillis()}.jpg"

            val filePath: String
            val outputStream: OutputStream?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // API 29 and above
                // On these versions the file goes through MediaStore with a relative path instead
                // of a direct file path.
                val resolver: ContentResolver? = contentResolver
                if (resolver != null) {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + "/ELROTOR"
                        )
                    }

                    // A null uri leaves outputStream null, and the cast on the next line then
                    // throws, which lands in the catch.
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    outputStream = uri?.let { resolver.openOutputStream(it) }
                    // The absolute path is read back from the MediaStore row, so the broadcast and
                    // PhotoActivity both get a plain file path.
                    filePath = getPathFromUri(uri as Uri) as String
                } else {
                    // Without a resolver nothing is written, yet the broadcast and PhotoActivity
                    // below still run, with an empty path.
                    filePath = ""
                    outputStream = null
                }
            } else {
                // The app's picture folder is created on the first save.
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/ELROTOR")
                // The false that mkdirs returns when the folder already exists is ignored.
                directory.mkdirs()
                val file = File(directory, fileName)
                outputStream = FileOutputStream(file)
                filePath = file.absolutePath
            }

            // use closes the stream after compressing, even if compress throws; a null stream
            // skips writing entirely.
            outputStream?.use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            }

            sendBroadcast(
                Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://$filePath")
                )
            )

            val intent = Intent(this@StickerActivity, PhotoActivity::class.java)
            intent.putExtra(
                "path",
                filePath
            )

            startActivity(intent)
        } catch (e: Exception) {
            // Only the lock is undone here; constrained stays true, as every other path in this
            // class sets it.
            stickerview.locked = false
            stickerview.invalidate()
            showMessage("Unable to save the image.")
        }

    }

    /**
     * Gives the sticker view its three corner handles: delete at top left, scale at bottom right
     * and flip at top right. Each handle's event object sets what a tap on it does.
     */
    fun setupStickerIcons() {
        try {
            val delete =
                StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), StickerIcon.LEFT_TOP)
            delete.iconEvent = DeleteIconEvent()

            val scale = StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), StickerIcon.RIGHT_BOTTOM)
            scale.iconEvent = ScaleIconEvent()

            val flip = StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), StickerIcon.RIGHT_TOP)
            flip.iconEvent = FlipIconEvent()

            val stickerIconArrayList: List<StickerIcon> = Arrays.asList(delete, scale, flip)

            stickerview.setIcons(stickerIconArrayList)
            stickerview.locked = false
            stickerview.invalidate()
            stickerview.constrained=true
            stickerview.postInvalidate()
        } catch (e: Exception) {
        }

    }

    /**
     * Called by both picker adapters with the drawable resource id of the tapped item.
     */
    interface StickerSelectListener {
        fun onStickerSelected(stickerId: Int)
    }

    /**
     * Reads the legacy _data column of the row at uri. The !! throws if the query returns no
     * cursor. The result of moveToFirst is ignored, so an empty cursor makes getString throw. use
     * closes the cursor either way.
     */
    fun getPathFromUri(uri: Uri): String? {
        return contentResolver.query(
            uri,
            arrayOf("_data"),
            null,
            null,
            null
        )!!.use {
            val columnIndex: Int = it.getColumnIndexOrThrow("_data")
            it.moveToFirst()
            it.getString(columnIndex)
        }
    }

}
