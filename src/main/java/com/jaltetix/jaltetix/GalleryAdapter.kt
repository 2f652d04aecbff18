/*
 * Shows a list of image and video URLs in a RecyclerView, choosing a zoomable image view or a
 * video player for each item by GalleryItem.viewType. Images load through Glide into a
 * TouchImageView, whose touch listener decides when the parent may intercept gestures and records
 * the last swipe in direction. Each bound video gets its own ExoPlayer and a loading snackbar.
 * Attaching and detaching play and pause the player, and recycling releases it. Bound video
 * holders are also recorded by position in the optional viewHolders map.
 */
package com.jaltetix.jaltetix

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.ortiz.touchview.TouchImageView

import java.util.HashMap
import java.util.LinkedList

/**
 * items is read by position. viewHolders, when given, is filled with video holders keyed by
 * adapter position; entries are overwritten per position and never removed here.
 */
class GalleryAdapter(
    private val items: LinkedList<GalleryItem>,
    private val viewHolders: HashMap<Int, VideoViewHolder>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the X of the last ACTION_DOWN on any image. It is shared by all image holders and is
     * the origin for the swipe direction.
     */
    private var initialXValue: Float = 0f
    /**
     * Holds the last horizontal swipe seen on any image. It never returns to NONE here, and it
     * keeps its value when a move has no horizontal change.
     */
    var direction: SwipeDirection = SwipeDirection.NONE
        private set

    class ImageViewHolder(val imageView: TouchImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * The holder's itemView is the wrapping FrameLayout, while view and videoView are the
     * PlayerView inside it.
     */
    class VideoViewHolder(parent: FrameLayout, val view: PlayerView) : RecyclerView.ViewHolder(parent) {
        val videoView: PlayerView = view
        var snackbar: Snackbar? = null
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // player is null for a holder that was never bound, so the safe call skips it.
        if (holder is VideoViewHolder) {
            holder.videoView.player?.play()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoViewHolder) {
            holder.videoView.player?.pause()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoViewHolder) {
            // A released player cannot be used again, so onBindViewHolder builds a new ExoPlayer
            // for a reused holder.
            holder.videoView.player?.release()
            holder.snackbar?.dismiss()
            holder.snackbar = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        // View type 0 shows an image, any other type a video
        if (viewType == 0) {
            val imageView = TouchImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // Keeps the parent from intercepting while the image is zoomed or panned, and tracks the swipe direction
            imageView.setOnTouchListener { v, event ->
                var result = true
                // The gate opens on multi-touch, or when the image can scroll both right and left,
                // which means it is zoomed and not at an edge. Here && binds tighter than ||, and
                // v and imageView are the same view.
                if (event.pointerCount >= 2 || v.canScrollHorizontally(1) && imageView.canScrollHorizontally(-1)) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Returning false lets TouchImageView's own zoom and pan handling run,
                            // while the parent is told not to take the gesture.
                            parent.requestDisallowInterceptTouchEvent(true)
                            result = false
                        }

                        // On UP the parent may intercept again. result stays true, so the view's
                        // own handling is skipped for that event.
                        MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
                        MotionEvent.ACTION_MOVE -> {
                            parent.requestDisallowInterceptTouchEvent(true)
                            result = false
                        }
                    }
                }

                // This runs for every touch, gated or not, so direction is tracked even when the
                // parent handles the swipe.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    initialXValue = event.x
                }
                if (event.action == MotionEvent.ACTION_MOVE) {
                    try {
                        // For example, a press at x=300 and a move to x=180 give diffX=-120, which
                        // sets LEFT; a zero difference keeps the previous direction.
                        val diffX = event.x - initialXValue
                        if (diffX > 0) {
                            direction = SwipeDirection.RIGHT
                        } else if (diffX < 0) {
                            direction = SwipeDirection.LEFT
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                result
            }
            return ImageViewHolder(imageView)
        }

        // The PlayerView sits centred inside a full-size FrameLayout, which becomes the holder's
        // root.
        val videoView = PlayerView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            id = R.id.video_thumbnail
        }

        val frameLayout = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(videoView)
        }

        return VideoViewHolder(frameLayout, videoView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            // CustomViewTarget ties the request to the view, so a later load into the same
            // recycled view replaces the earlier one.
            Glide.with(holder.imageView.context)
                .load(items[position].url)
                .into(object : CustomViewTarget<TouchImageView, Drawable>(holder.imageView) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        holder.imageView.setImageDrawable(resource)
                    }
                    // A failed load leaves whatever drawable the view already shows.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                    override fun onResourceCleared(placeholder: Drawable?) {
                        holder.imageView.setImageDrawable(placeholder)
                    }
                })
        }

        if (holder is VideoViewHolder) {
            // Any holder stored earlier at this position is overwritten.
            viewHolders?.set(position, holder)
            // A fresh player is built on every bind, including a rebind without a recycle, where
            // the previous player is replaced but not released here.
            val exoplayer = ExoPlayer.Builder(holder.videoView.context).build()
            val mediaItem = MediaItem.fromUri(Uri.parse(items[position].url))
            exoplayer.setMediaItem(mediaItem)
            exoplayer.prepare()
            holder.videoView.player = exoplayer
            // The indefinite snackbar stays until the player reports STATE_READY, fails or is recycled.
            holder.snackbar?.dismiss()
            val snackbar = Snackbar.make(holder.videoView, "Loading...", Snackbar.LENGTH_INDEFINITE)
            holder.snackbar = snackbar
            snackbar.show()
            holder.videoView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)

            holder.videoView.player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Any state other than READY, such as BUFFERING or ENDED, hides the controls.
                    // The snackbar is dismissed only on READY or on an error.
                    if (playbackState == Player.STATE_READY) {
                        snackbar.dismiss()
                    } else {
                        holder.videoView.hideController()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    snackbar.dismiss()
                }
            })
        }
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside items.
     */
    fun getItem(position: Int): GalleryItem {
        return items[position]
    }
}
