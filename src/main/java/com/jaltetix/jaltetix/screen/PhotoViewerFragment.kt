/*
 * Hosts PhotoViewerController. It inflates common_fragment, hands its container and scroll view to
 * a new controller, runs asyncRetrieve when the activity is created and on every refresh, and
 * forwards onDestroy to the controller.
 */
package com.jaltetix.jaltetix.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaNestedScrollView

class PhotoViewerFragment: ComponentDetailFragment() {
    private var controller: PhotoViewerController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.common_fragment, null)

        val primaryContentLayout = rootView.findViewById<View>(R.id.jaltetix_container) as LinearLayout

        val nestedScrollView: NestedScrollView = rootView.findViewById<View>(R.id.jaltetix_scroll_view) as TaNestedScrollView

        // The controller is created here, so it already exists when onActivityCreated calls
        // onRefresh.
        controller = PhotoViewerController(this, primaryContentLayout, nestedScrollView)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onRefresh()
    }
    /**
     * Before onCreateView has run the controller is null and a refresh only does the base work.
     */
    override fun onRefresh() {
        super.onRefresh()
        if (controller != null) {
            controller!!.asyncRetrieve()
        }
    }

    /**
     * The controller is destroyed before the fragment's own teardown.
     */
    override fun onDestroy() {
        if (controller != null) {
            controller!!.onDestroy()
        }
        super.onDestroy()
    }
}
