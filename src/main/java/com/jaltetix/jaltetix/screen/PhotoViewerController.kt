/*
 * Shows a full-screen photo viewer inside a component detail screen, using one of two stacked
 * layouts depending on what the fragment's arguments hold. asyncRetrieve picks the path: a
 * "jsonObj" string of components becomes a gallery scroller built by ComponentBuilder, while an
 * "imageUrl" becomes a single TaImageView with open and save icons. Both viewer paths hide the
 * primary layout, show the secondary one on black, and replace the contents of the ta_alert_layout
 * view with their own controls. initScreenContent instead renders ordinary page JSON into the
 * primary layout. Saving streams the image on an IO coroutine into a Downloads subfolder and
 * reports back on the main thread.
 */
package com.jaltetix.jaltetix.screen

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.TaFontSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds two content layouts, looked up by id in containerLayout during init. Every path below
 * shows one of them and hides the other.
 */
class PhotoViewerController(
    frag: PhotoViewerFragment,
    containerLayout: LinearLayout,
    view: NestedScrollView
) : ComponentDetailScreenController(
    frag, containerLayout, view
) {
    private val fragment: PhotoViewerFragment = frag
    private val primaryContentLayout: LinearLayout
    private val secondaryContentLayout: LinearLayout
    /**
     * Set to true by initScreenContent as soon as the page has at least one component placed in
     * the primary layout.
     */
    override var primaryContentLayoutVisible = false
    private var pageJson: TaJsonObject? = null
    private val container: LinearLayout
    override fun getActivity(): TaRichActivity {
        return activity
    }

    /**
     * Renders page JSON into the primary layout. It applies an optional backgroundColor to both
     * layouts, logs an analytics event named by "analyticsFunnelEventName" with an empty bundle,
     * then adds each component through ComponentBuilder.
     */
    override fun initScreenContent(
        pageJson: TaJsonObject,
        isSecondaryLayout: Boolean,
        url: String?,
        eTag: String?,
        cacheNoStore: Boolean?
    ) {
        var analyticsEventName: String?
        this.pageJson = pageJson
        // When "components" is null the layouts keep their current visibility and contents; only
        // the colour and analytics steps run.
        val components = pageJson.getNullableArray("components")
        val builder = ComponentBuilder(getActivity())
        Ui.run {
            disableRefreshPull()
            var backgroundColor = pageJson.getNullableString("backgroundColor")
            if (backgroundColor != null) {
                primaryContentLayout.setBackgroundColor(TaUiColor.color(backgroundColor))
                secondaryContentLayout.setBackgroundColor(
                    TaUiColor.color(
                        backgroundColor
                    )
                )
            }
            analyticsEventName = pageJson.getNullableString("analyticsFunnelEventName")
            if (analyticsEventName != null) {
                FirebaseAnalytics.getInstance(getActivity())
                    .logEvent(analyticsEventName!!, Bundle())
            }
            if (components != null) {
                Ui.run {
                    // The secondary layout is hidden and emptied so that no viewer content from
                    // the gallery paths stays behind the page components.
                    primaryContentLayout.visibility = View.VISIBLE
                    secondaryContentLayout.visibility = View.GONE
                    secondaryContentLayout.removeAllViews()
                    for (componentObj in components) {
                        primaryContentLayoutVisible = true
                        val component =
                            builder.addComponent(componentObj, primaryContentLayout)
                        if (component != null) {
                            // An "expands" value of true gives the component a height of 40 dp,
                            // converted to pixels, plus a layout weight. An absent or false value
                            // keeps the size the builder chose.
                            val expands = componentObj.getNullableBoolean("expands")
                            if (expands != null && expands) {
                                component.setSize(null, Length.dpToPx(40))
                                component.setWeight()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * "jsonObj" takes priority over "imageUrl". When neither argument is present, nothing is added
     * to the screen.
     */
    override fun asyncRetrieve() {
        val args = fragment.args()
        val imageUrl = args.getString("imageUrl")
        val jsonObj = args.getString("jsonObj")
        val galleryPage = args.getString("galleryPage")

        if (jsonObj != null) {
            // galleryPage is parsed only when it contains no letter "n". For example, "2" gives
            // page 2, while the text "null" gives page 0.
            initScreenContentGalleryView(
                jsonObj,
                if (galleryPage != null && !galleryPage.contains("n")) galleryPage.toInt() else 0
            )
        } else if (imageUrl != null) {
            initGalleryView(imageUrl)
        }
    }

    /**
     * componentsJson must be the text of a JSON array, since it is spliced in after
     * "components: ". For example, "[{a},{b}]" becomes "{components: [{a},{b}]}".
     */
    private fun initScreenContentGalleryView(componentsJson: String, page: Int?) {
        var scrollerJson = ""
        var pageJsonString = "{components: "
        // tempEndStr closes both the components array and the outer scroller object.
        val tempEndStr = "]}"
        pageJsonString += "$componentsJson}"

        try {

            val jsonObject = TaJsonObject(pageJsonString)
            val components = jsonObject.getNullableArray("components")
            // Each component is wrapped in its own container inside a gallery scroller.
            var scrollerJsonString = "{type: \"galleryScroller\",itemTop: 1,components: ["
            if (components != null) {
                for (componentObj in components) {
                    // The flag is set before the component is turned back into text, so it appears
                    // in the container JSON appended below.
                    componentObj.setJsonString("isGalleryScrollerChild", "true")
                    scrollerJsonString += "{type:\"container\", components:["
                    scrollerJsonString += "$componentObj"
                    scrollerJsonString += "]},"
                }
            }
            // Drops the trailing comma after the last container and closes the text. For example,
            // "...components: [{c1},{c2}," becomes "...components: [{c1},{c2}]}".
            scrollerJsonString = scrollerJsonString.substring(0, scrollerJsonString.length - 1) + tempEndStr
            scrollerJson = scrollerJsonString
        } catch (e: JSONException) {
            TaLog.e(javaClass, "Json Exception : $e")
            val exceptCrashlytics = FirebaseCrashlytics.getInstance()
            exceptCrashlytics.log(e.message.toString())
        }

        // scrollerJson holds the built scroller text only if the parse above succeeded. A
        // JSONException here is logged and nothing is added to the screen.
        try {
            val jsonObject = TaJsonObject(scrollerJson)
            // A non-null page is stored on the scroller JSON under "page"; a null page leaves that
            // key absent.
            if (page != null) {
                jsonObject.put("page", page.toInt())
            }
            val builder = ComponentBuilder(getActivity())
            Ui.run {
                secondaryContentLayout.removeAllViews()
                // The window goes full screen before the scroller is built into the emptied
                // secondary layout.
                getActivity().getWindow()
                    .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                disableRefreshPull()
                builder.addComponent(jsonObject, secondaryContentLayout)
                container.setBackgroundColor(Color.BLACK)
                secondaryContentLayout.setBackgroundColor(Color.BLACK)
                primaryContentLayout.visibility = View.GONE
                secondaryContentLayout.visibility = View.VISIBLE
                // The ta_alert_layout view inside the container is cleared and reused as a black
                // bar holding one button, which finishes the activity.
                val layout = container.findViewById<LinearLayout>(R.id.ta_alert_layout)
                layout.removeAllViews()
                layout.setBackgroundColor(Color.BLACK)
                val btn = Button(getActivity())
                val btnTxt: String =
                    getActivity().getResources().getString(R.string.photo_gallery_button_text)
                btn.text = btnTxt
                btn.setBackgroundColor(Color.BLACK)
                btn.setTextColor(Color.WHITE)
                layout.addView(btn)
                btn.setOnClickListener { getActivity().finish() }
            }
        } catch (e: JSONException) {
            TaLog.e(javaClass, e.toString())
            val exceptCrashlytics = FirebaseCrashlytics.getInstance()
            exceptCrashlytics.log(e.message.toString())
        }
    }

    /**
     * Shows one image from imageUrl, with an icon row for opening it in another app or saving it.
     * Pull-to-refresh is turned off through both the controller and the fragment before the view
     * is built.
     */
    private fun initGalleryView(imageUrl: String) {
        disableRefreshPull()
        Ui.run {
            secondaryContentLayout.removeAllViews()
            fragment.disablePullRefresh()
            getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )


            // TaImageView loads the picture itself from the URL; the controller only adds the view
            // to the layout.
            val image = TaImageView(getActivity())
            image.imageUrl(imageUrl)

            secondaryContentLayout.addView(image)
            secondaryContentLayout.setBackgroundColor(Color.BLACK)

            primaryContentLayout.visibility = View.GONE
            secondaryContentLayout.visibility = View.VISIBLE
            val layout = container.findViewById<LinearLayout>(R.id.ta_alert_layout)
            layout.removeAllViews()
            layout.setBackgroundColor(Color.BLACK)

            // A full-width, centred horizontal row inside ta_alert_layout holds the two icon
            // buttons.
            val buttonRow = LinearLayout(getActivity())
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )


            buttonRow.layoutParams = layoutParams
            buttonRow.gravity = Gravity.CENTER
            buttonRow.orientation = LinearLayout.HORIZONTAL
            layout.addView(buttonRow)

            // The text is only spaces, which sizes the view from the font, and the icon is drawn
            // as the background. Its 40 right margin, mirrored by the download button's 40 left
            // margin, sets the two icons apart.
            val openButton = TaTextView(getActivity())
            openButton.text("     ")
                .fontSize(TaFontSize.html())
                .padding(2, 2, 2, 2)
                .margin(4, 14, 40, 4)
                .bgDrawable(TaIcon.valueOf("icon_photo").drawable().color(Color.WHITE))
            buttonRow.addView(openButton)
            // Tapping the open icon or the image sends an ACTION_VIEW intent typed "image/jpeg".
            // It is skipped once the activity is destroyed or finishing.
            openButton.setOnClickListener{
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(imageUrl), "image/jpeg")
                if (!getActivity().isDestroyed && !getActivity().isFinishing) {
                    startActivity(intent)
                }
            }
            image.setOnClickListener{

                val intent = Intent(Intent.ACTION_VIEW)

                intent.setDataAndType(Uri.parse(imageUrl), "image/jpeg")

                if (!getActivity().isDestroyed && !getActivity().isFinishing) {
                    startActivity(intent)
                }
            }
            val downloadButton = TaTextView(getActivity())
            downloadButton.text("     ")
                .fontSize(TaFontSize.html())
                .padding(2, 2, 2, 2)
                .margin(40, 14, 4, 4)
                .bgDrawable(TaIcon.valueOf("icon_save_alt").drawable().color(Color.WHITE))
            buttonRow.addView(downloadButton)
            // Tapping the save icon hands the same URL to downloadImage.
            downloadButton.setOnClickListener(
                View.OnClickListener {
                        downloadImage(imageUrl)
                })
        }
    }

    /**
     * Runs on the IO dispatcher. It opens the URL first, then checks the storage permission. When
     * the permission is granted it copies the stream into Downloads/JalteTix, naming the file
     * "jaltetix" plus a timestamp of the form yyyyMMdd_HHmmss, then ".jpg". When it is not
     * granted, it asks for the permission and writes nothing.
     */
    private fun downloadImage(url: String) {
        GlobalScope.launch(Dispatchers.IO) {
            var input: InputStream? = null
            try {
                val path: String

                val myURL = URL(url)
                val connection: URLConnection = myURL.openConnection()
                // connect() makes an unreachable URL throw here, before the permission check, so
                // the catch below reports it as a failed download.
                connection.connect()

                input = BufferedInputStream(myURL.openStream(), 4096)

                val permissionCheck = checkSelfPermission()

                if (permissionCheck) {
                    Ui.run {
                        // This fragment is local to the Ui block and is the activity's main
                        // fragment. The later hideProgress calls use the controller's own fragment
                        // property.
                        val fragment = getActivity().getMainFragment()
                        if (fragment != null && fragment.getSwipeRefreshIndicator() != null) {
                            fragment.getSwipeRefreshIndicator()!!.showProgress()
                        }
                    }
                    val outputDir = File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ), "JalteTix"
                    )
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                    val imageFileName = "jaltetix$timeStamp.jpg"
                    // mkdirs creates the JalteTix folder when it is missing; its result is not
                    // checked, so an existing folder is simply reused.
                    outputDir.mkdirs()
                    path = File(outputDir, imageFileName).path
                    val output = FileOutputStream(path)
                    // Copies in 1024-byte chunks. read returns the number of bytes filled, or -1
                    // at the end of the stream, which ends the loop.
                    val data = ByteArray(1024)

                    var count = -1

                    try {
                        while (input.read(data).also { count = it } != -1) {
                            output.write(data, 0, count)

                        }
                        output.flush();
                    } finally {
                        // The output file is closed even when a write throws; that exception then
                        // reaches the outer catch.
                        output.close();
                    }
                    input.close();

                    // A child coroutine on the main dispatcher hides the progress indicator and
                    // shows the completion toast.
                    launch(Dispatchers.Main) {
                        val swipeRefreshIndicator = fragment.getSwipeRefreshIndicator()
                        if (swipeRefreshIndicator != null) {
                            swipeRefreshIndicator.hideProgress()
                        }

                        Toast.makeText(getActivity(), "Download Complete", Toast.LENGTH_LONG)
                            .show()
                    }

                } else {
                    // Without the permission, the request goes to the activity with request code
                    // 1. The input stream opened above is closed in the finally block.
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log(javaClass.toString() + " Permission is revoked")
                    val permissions = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val requestCode: Int = 1

                    ActivityCompat.requestPermissions(getActivity(), permissions, requestCode)
                }
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log(e.message.toString())
                TaLog.e(javaClass, " Error: $e")
                launch(Dispatchers.Main) {
                    fragment.getSwipeRefreshIndicator()?.hideProgress()
                    Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_LONG).show()
                }
            } finally {
                // runCatching keeps a failing close from escaping the coroutine. On the success
                // path the stream was already closed above.
                runCatching { input?.close() }
            }
        }

    }

    /**
     * Shows a short toast, instead of throwing, when no installed app can handle the intent.
     */
    private fun startActivity(intent: Intent) {
        try {
            getActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                getActivity(),
                "Could not open Image",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted to the activity.
     */
    private fun checkSelfPermission(): Boolean {
        return getActivity().checkSelfPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Assigns the properties declared without initializers, using ids from the layout passed to
     * the constructor.
     */
    init {
        primaryContentLayout =
            containerLayout.findViewById<View>(R.id.primary_content_layout) as LinearLayout
        secondaryContentLayout =
            containerLayout.findViewById<View>(R.id.secondary_content_layout) as LinearLayout
        container = containerLayout
    }
}
