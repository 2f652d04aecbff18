/*
 * Shows a swipeable pager of images and videos built from a JSON string passed in the launching
 * intent, with a tab strip that follows the pager. When the user drags past the first or last
 * page, it fetches the previous or next page URL through the repository and swaps in a new adapter
 * holding only the fetched items. A map of video view holders, shared with every adapter, lets
 * onStart, onStop and onDestroy resume, pause and release players. The options menu saves the
 * current item to the public Downloads folder, and offers sharing when the launch JSON has a
 * shareable URL.
 */
package com.jaltetix.jaltetix

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.gani.lib.ui.Ui
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.helper.handleError

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL
import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryActivity : TaRichActivity() {


	private lateinit var viewPager:ViewPager2

	companion object {

		/**
		 * Intent extra key under which the caller passes the gallery JSON as a string.
		 */
		const val JSONOBJECT = "JSONObject"

	}

	/**
	 * Holds only the launch JSON; getPage parses into a local of the same name, so Share keeps
	 * using the launch JSON's "shareableUrl".
	 */
	private var jsonObject = TaKJsonObject()

	/**
	 * Shared with each adapter so onStop can pause, onStart play again and onDestroy release
	 * each video player; onDestroy then sets it to null.
	 */
	private var viewHolders: HashMap<Int, GalleryAdapter.VideoViewHolder>? = HashMap()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentWithoutToolbar(R.layout.activity_gallery)
		title = ""
		setSupportActionBar(findViewById(R.id.toolbar))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		viewPager = findViewById(R.id.view_pager)

		val bundle = intent?.extras
		val response = bundle?.getString(JSONOBJECT)
		// A missing extra makes response null, and null.toString() passes the text "null" to the
		// parser.
		jsonObject = TaKJsonObject(response.toString())

		// When "components" is absent, no adapter or tabs are created here.
		val components = jsonObject.get("components").array
		components?.let {

			// 0 = image, 1 = video
			val galleryItemList: List<GalleryItem> = components.mapNotNull { taKJsonObject: TaKJsonObject ->
				when (taKJsonObject.get("type").string) {
					"image" -> GalleryItem(taKJsonObject.get("image").stringValue, 0)
					"video" -> GalleryItem(taKJsonObject.get("url").stringValue, 1)
					else -> null
				}
			}

			val galleryItems = LinkedList(galleryItemList)

			viewPager.adapter = GalleryAdapter(galleryItems, viewHolders)
			val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
			// The tab configuration lambda is empty, so each page gets one tab with no text or
			// icon.
			TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
		}
		jsonObject.get("index").int?.let { viewPager.setCurrentItem(it, true) }

		// Read by the page callback; null means there is no page to fetch in that direction.
		nextPageUrl = jsonObject.get("nextPageUrl").string
		previousPageUrl = jsonObject.get("previousPageUrl").string

		viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

			// Seeded from the JSON index so the edge checks work before the first onPageSelected
			// call.
			var index = jsonObject.get("index").int ?: 0
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)
				index = position
			}

			override fun onPageScrollStateChanged(state: Int) {
				super.onPageScrollStateChanged(state)
				val itemCount = viewPager.adapter?.itemCount ?: 0
				// With 5 items, index 4 satisfies 4 >= 4, so a drag whose adapter direction is
				// LEFT fetches the next page; at index 0 a RIGHT drag fetches the previous one,
				// and only when that URL is non-null.
				if (index >= itemCount - 1 &&
					state == ViewPager2.SCROLL_STATE_DRAGGING &&
					(viewPager.adapter as GalleryAdapter).direction == SwipeDirection.LEFT
				) {
					nextPageUrl?.let { getPage(it, viewPager, false) }
				} else if (index <= 0 &&
					state == ViewPager2.SCROLL_STATE_DRAGGING &&
					(viewPager.adapter as GalleryAdapter).direction == SwipeDirection.RIGHT
				) {
					previousPageUrl?.let { getPage(it, viewPager, true) }
				}
			}


		})

	}

	override fun onStart() {
		super.onStart()
		// Only players whose view is attached resume, so pages that are off screen stay paused.
		viewHolders?.forEach { entry ->
			if (entry.value.videoView.isAttachedToWindow) entry.value.videoView.player?.play()
		}
	}

	override fun onStop() {
		super.onStop()
		viewHolders?.forEach { entry ->
			entry.value.videoView.player?.pause()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		viewHolders?.forEach { entry ->
			entry.value.videoView.player?.release()
		}
		// Later lifecycle calls see null and skip their loops.
		viewHolders = null
	}

	var nextPageUrl: String? = null
	var previousPageUrl: String? = null

	/**
	 * Runs in lifecycleScope, so the coroutine is cancelled with the activity; errors go to
	 * handleError, and a page that yields no image or video items leaves the pager and both URLs
	 * unchanged.
	 */
	private fun getPage(pageUrl: String, viewPager: ViewPager2, prepend: Boolean) {
		lifecycleScope.launch {

			val repository = Repository(App.context())

			when (val result = repository.genericGetNetworkCall(pageUrl)) {
				is CallResult.Error -> {
					handleError(mainFragment, result)
				}
				is CallResult.Cached, is CallResult.Success -> {
					// Success is tried first; otherwise this branch can only be Cached.
					val resJsonObject = (result as? CallResult.Success)?.data ?: (result as CallResult.Cached).data
					val jsonObject = TaKJsonObject(resJsonObject)
					TaLog.e(javaClass, "response \n $jsonObject")

					jsonObject.get("components").array?.let {
						val galleryItemList: List<GalleryItem> = it.mapNotNull { taKJsonObject: TaKJsonObject ->
							when (taKJsonObject.get("type").string) {
								"image" -> GalleryItem(taKJsonObject.get("image").stringValue, 0)
								"video" -> GalleryItem(taKJsonObject.get("url").stringValue, 1)
								else -> null
							}
						}
						if (galleryItemList.isNotEmpty()) {
							Ui.run {
								// The fetched page replaces all items rather than adding to them,
								// and this adapter is built with the shared viewHolders map.
								viewPager.adapter = GalleryAdapter(LinkedList(galleryItemList), viewHolders)
								TabLayoutMediator(findViewById(R.id.tab_layout), viewPager) { _, _ -> }.attach()
								if(prepend){
									// After moving to an earlier page, the pager waits 850 ms and
									// then jumps to its last item, so 10 fetched items land on
									// position 9.
									viewPager.postDelayed({viewPager.setCurrentItem(galleryItemList.size - 1)},850)
								}
							}
							// Both URLs come from the fetched page, replacing those of the page
							// shown before.
							previousPageUrl = jsonObject.get("previousPageUrl").string
							nextPageUrl = jsonObject.get("nextPageUrl").string
						}
					}
				}
			}
		}
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		// Item ids 0 and 1 select the Save and Share branches in onOptionsItemSelected.
		menu?.add(0, 0, 0, "Save")
		if (jsonObject.get("shareableUrl").string != null) menu?.add(0, 1, 1, "Share")
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			0 -> {
				// When this is false the save does not start; a later tap checks the permission
				// again.
				if (checkSelfPermission()) {
					val viewPager: ViewPager2 = findViewById(R.id.view_pager)
					val adapter = viewPager.adapter as GalleryAdapter
					val currentItem = viewPager.currentItem
					val currentGalleryItem = adapter.getItem(currentItem)
					// The indefinite snackbar stays until the result snackbar posted on Main
					// replaces it.
					Snackbar.make(viewPager, "Downloading...", Snackbar.LENGTH_INDEFINITE).show()
					// Both download functions catch their exceptions and say whether a file was written.
					lifecycleScope.launch(Dispatchers.IO) {
						// viewType 0 is image and 1 is video, as built by the mapping in onCreate
						// and getPage.
						val saved = when (currentGalleryItem.viewType) {
							0 -> downloadImage(currentGalleryItem.url)
							1 -> downloadVideo(currentGalleryItem.url)
							else -> false
						}
						withContext(Dispatchers.Main) {
							Snackbar.make(viewPager, if (saved) "Download complete" else "Download failed", Snackbar.LENGTH_SHORT).show()
						}
					}
				} else {
					requestPermissions()
				}
			}
			1 -> {
				val shareableUrl = jsonObject.get("shareableUrl").string
				shareableUrl?.let {
					val sendIntent: Intent = Intent().apply {
						action = Intent.ACTION_SEND
						putExtra(Intent.EXTRA_TEXT, shareableUrl)
						type = "text/plain"
					}
					val shareIntent = Intent.createChooser(sendIntent, null)
					startActivity(shareIntent)
				}
			}

			else -> return super.onOptionsItemSelected(item)
		}

		return true
	}

	private fun checkSelfPermission(): Boolean {
		// From Android 10 (Q) the file goes through MediaStore, so write permission is only
		// checked on older versions.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
			checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
	}

	private fun requestPermissions() {
		ActivityCompat.requestPermissions(
			this,
			arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
			1
		)
	}

	suspend fun downloadImage(url: String): Boolean {
		try {
			// The name is the URL's last path segment plus an extension, so a path ending in
			// /media/abc gives "abc.jpg"; a URL without a path gives "null.jpg".
			val name = Uri.parse(url).lastPathSegment + ".jpg"

			val fos = openOutputStream(name, "image/jpg") ?: return false

			fos.use {
				URL(url).openStream().use { input ->
					BitmapFactory.decodeStream(input).compress(Bitmap.CompressFormat.JPEG, 100, it)
				}
			}
		} catch (e: Exception) {
			return false
		}
		return true
	}


	suspend fun downloadVideo(url: String): Boolean {
		try {
			val name = Uri.parse(url).lastPathSegment + ".mp4"

			val fos = openOutputStream(name, "video/mp4") ?: return false

			fos.use {
				URL(url).openStream().use { inputStream ->
					it.write(inputStream.buffered(8192).readBytes())
				}
				it.close()
			}
		} catch (e: Exception) {
			return false
		}
		return true
	}


	@Throws(FileNotFoundException::class)
	private suspend fun openOutputStream(fileName: String, mimeType: String): OutputStream? {
		// From Q, this inserts a Downloads row with name, MIME type and relative path and opens a
		// stream on its URI, returning null if the insert gives no URI; before Q it writes
		// directly into the public Downloads folder, truncating any file of the same name.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			val contentResolver: ContentResolver = contentResolver ?: return null

			val contentValues = ContentValues().apply {
				put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
				put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
				put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
			}


			val uri: Uri? = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

			uri?.let { contentResolver.openOutputStream(it) }
		} else {
			val downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
			val file = File(downloadsDirectory, fileName)
			FileOutputStream(file)
		}
	}

}
