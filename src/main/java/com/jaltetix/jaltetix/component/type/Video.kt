/*
 * Places an ExoPlayer view in a RelativeLayout sized from JSON flags, covers it with a poster
 * image and a play icon, and prepares playback of the "video" address, or "url" if "video" is
 * absent. The size branches are checked in this order: gallery-scroller child (fullscreen, or a
 * black 16:9 box), an explicit numeric "ratio", any "aspectRatio" string, and otherwise full width
 * with a 16:9 minimum height. The player is prepared but paused until the poster is tapped, which
 * hides the poster and the icon and starts playback. An attach listener releases the player when
 * the view leaves the window and builds a new prepared one when it returns.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController

class Video(activity: TaRichActivity) : ComponentController(activity, RelativeLayout(activity)) {

    /**
     * This one player view is shared by the layout branches, the attach listener and the poster
     * click handler.
     */
    private val vView=PlayerView(activity)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Any string value selects this branch; its content is not read.
        if (jsonObject["isGalleryScrollerChild"].string!= null){
            if(jsonObject["fullscreen"].boolValue) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.layoutDirection = View.LAYOUT_DIRECTION_RTL
                this.view.layoutParams = params
                // Keeps the container at least as wide as the window.
                this.view.minimumWidth = Length.windowWidthPx()
                vView.layoutParams=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                (view as RelativeLayout).addView(vView,params)
            }else{
                (this.view as RelativeLayout).setBackgroundColor(Color.BLACK)
                // 0.5625 is 9/16, so a window 1080 px wide gives a box 607 px high.
                this.view.layoutParams = LinearLayout.LayoutParams(
                    Length.windowWidthPx(),
                    (Length.windowWidthPx() * 0.5625).toInt()
                )
                vView.layoutParams=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                (view as RelativeLayout).addView(vView)
            }
        } else if (jsonObject["ratio"].double != null) {
            val ratio = jsonObject["ratio"].double!!
            // With a width of 1080 and a ratio of 0.75, the container is 810 px high and the video
            // 729 px, which is 90% of that.
            val height = (Length.windowWidthPx() * ratio * 0.9).toInt()
            val viewParams=RelativeLayout.LayoutParams(Length.windowWidthPx(), (Length.windowWidthPx() * ratio).toInt())
            viewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            this.view.layoutParams=viewParams
            val videoParams=RelativeLayout.LayoutParams(Length.windowWidthPx(),height)
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            // The videoParams passed to addView replace this value, so the player ends up with the
            // 90% height.
            vView.layoutParams=viewParams
            (view as RelativeLayout).addView(vView,videoParams)
        } else if (jsonObject["aspectRatio"].string != null) {
            // The value of "aspectRatio" is never read; any string gives a 16:9 height.
            val height = (Length.windowWidthPx() * 0.5625).toInt()
            val viewParams=RelativeLayout.LayoutParams(Length.windowWidthPx(), height)
            viewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            this.view.layoutParams=viewParams
            val videoParams=RelativeLayout.LayoutParams(Length.windowWidthPx(), height)
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            vView.layoutParams=viewParams
            (view as RelativeLayout).addView(vView,videoParams)
        } else {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.layoutDirection = View.LAYOUT_DIRECTION_RTL
            this.view.layoutParams = params
            this.view.minimumWidth = Length.windowWidthPx()
            // Sets only a minimum height, so the 16:9 box can still grow with its content.
            this.view.minimumHeight = (Length.windowWidthPx() * 0.5625).toInt()
            vView.layoutParams=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            (view as RelativeLayout).addView(vView,params)
        }
        // Only a visual overlay; taps are handled by the poster. It is added after the poster, so
        // it is drawn on top of it.
        val playButton = TaImageView(context).apply {
            setImageDrawable(Ui.drawable(R.drawable.ic_media_play_dark))

        }

        // The poster is always sized 16:9 to the window width, whichever layout branch was taken.
        val previewImageView=TaImageView(context).apply {
            imageUrl(jsonObject["posterImageUrl"].string)
            sizeInPx(Length.windowWidthPx(),(Length.windowWidthPx() * 0.5625).toInt())
        }
        (view as RelativeLayout).addView(previewImageView)

        playButton.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        (this.view as RelativeLayout).addView(playButton, playButton.layoutParams)

        val uri=Uri.parse(getUrl(jsonObject))
        // Releases any player already attached to this view before a new one replaces it.
        vView.player?.release()
        val player=ExoPlayer.Builder(context).build()
        val mediaItem=MediaItem.fromUri(uri)
        player.setMediaItem(mediaItem)
        // Prepares the media without starting playback; play() is called only from the poster
        // click.
        player.prepare()
        vView.player=player
        // The player is released when the view leaves the window and prepared again if it returns.
        vView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Rebuilds only after a detach has released the player, reusing the same media
                // item.
                if (vView.player == null) {
                    vView.player = ExoPlayer.Builder(context).build().apply {
                        setMediaItem(mediaItem)
                        prepare()
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                vView.player?.release()
                // Setting the player to null is what tells the attach handler to rebuild it.
                vView.player = null
            }
        })
        previewImageView.setOnClickListener {
            playButton.visibility = View.GONE
            previewImageView.visibility = View.GONE
            // The safe call does nothing if the view is detached and no player exists.
            vView.player?.play()
        }
    }


    /**
     * Prefers "video" over "url" and returns null when neither is a string.
     */
    private fun getUrl(jsonObject: TaKJsonObject):String?{
        val video = jsonObject["video"].string
        if (video != null)
            return video
        else
            return jsonObject["url"].string
    }
}
