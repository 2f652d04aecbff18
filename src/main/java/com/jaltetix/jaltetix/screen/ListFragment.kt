/*
 * Shows a pull-to-refresh RecyclerView screen and hands data loading and scroll reactions to a
 * ListScreenController. onCreateView inflates the layout and builds the controller from the list
 * and its top and bottom detail containers. onViewCreated then mirrors the controller's isLoading
 * flow onto the refresh spinner, and onActivityCreated starts the first fetch through onRefresh.
 * detectScrollState installs a listener that reports reaching the top or bottom back to the
 * controller, and onDestroy passes destruction on to the controller before the fragment's own
 * teardown.
 */
package com.jaltetix.jaltetix.screen

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gani.lib.ui.ProgressIndicator
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.view.TaRichFragment
import kotlinx.coroutines.launch

class ListFragment : TaRichFragment() {

    /**
     * Set only in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listCommon: RecyclerView
    private lateinit var fragmentLayout: SwipeRefreshLayout
    private lateinit var controller: ListScreenController
    private lateinit var coordinatorLayout: CoordinatorLayout

    private var scrollPosition = 0

    var isEditing = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The cast requires the layout's root element to be a CoordinatorLayout.
        val rootView = inflater.inflate(R.layout.component_list_fragment, null) as CoordinatorLayout
        coordinatorLayout = rootView
        fragmentLayout = rootView.findViewById(R.id.layout_refresh)
        listCommon = fragmentLayout.findViewById(R.id.list_common)
        val topDetail = fragmentLayout.findViewById<LinearLayout>(R.id.list_top_detail)
        val bottomDetail = fragmentLayout.findViewById<LinearLayout>(R.id.list_bottom_detail)

        // The controller must exist here because onViewCreated, onActivityCreated and onDestroy
        // all use it without a null check.
        controller = ListScreenController(this, listCommon, topDetail, bottomDetail)

        listCommon.setVerticalScrollBarEnabled(true)
        listCommon.setNestedScrollingEnabled(true)
        listCommon.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        fragmentLayout.setBackgroundColor(Color.WHITE)
        // This layout manager catches IndexOutOfBoundsException during child layout rather than
        // letting it propagate.
        listCommon.layoutManager = TaLayoutManager(context)
        listCommon.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is tied to the view lifecycle, so it stops when the view is destroyed.
        // Each emitted Boolean shows or hides the spinner.
        viewLifecycleOwner.lifecycleScope.launch {
            controller.isLoading.collect {
                val refreshView = view.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)
                refreshView.isRefreshing = it
            }
        }
    }

    /**
     * Does nothing when the view does not exist yet or backColor is null. The string is converted
     * by TaUiColor.color.
     */
    fun setBackgroundColor(backColor: String?) {
        val rootView = view
        rootView?.let {
            val fragmentLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)
            backColor?.let {
                Ui.run {
                    fragmentLayout.setBackgroundColor(TaUiColor.color(backColor))
                }
            }
        }
    }

    /**
     * Runs after onCreateView, so the controller is already initialised when the first retrieve
     * starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        controller.asyncRetrieve()
    }

    override fun onDestroy() {
        controller.onDestroy()
        super.onDestroy()
    }

    override fun getController(): ListScreenController {
        return controller
    }

    /**
     * Lists with no adapter or no items are left untouched.
     */
    fun smoothScrollToBottom() {
        Ui.run {
            val adapter = listCommon.adapter
            if (adapter != null) {
                val count = adapter.itemCount
                if (count > 0) {
                    listCommon.smoothScrollToPosition(count)
                }
            }
        }
    }

    private var scrollStateListener: RecyclerView.OnScrollListener? = null

    /**
     * With scroll true, top notifications are held back until the first scroll comes to rest. With
     * false, they are active from the first onScrolled call.
     */
    fun detectScrollState(scroll: Boolean) {
        Ui.run {
            // Each call replaces the listener of the call before.
            scrollStateListener?.let { listCommon.removeOnScrollListener(it) }
            scrollStateListener = object : RecyclerView.OnScrollListener() {
                private var finishedInitialScroll = !scroll

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (finishedInitialScroll) {
                        val layoutManager =
                            listCommon.layoutManager as LinearLayoutManager?
                        if (null != layoutManager) {
                            val firstVisiblePos =
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                            // Positions 0 and 1 both count as the top.
                            // findFirstCompletelyVisibleItemPosition returns -1 when no item is
                            // fully visible, so that case never notifies.
                            if (firstVisiblePos in 0..1) {
                                controller.receiveScrollTopNotification()
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager =
                        listCommon.layoutManager as LinearLayoutManager
                    val lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
                    // This check runs on every scroll state change, so the bottom notification can
                    // fire more than once while the last item stays fully visible. For example,
                    // with 10 items it fires whenever position 9 is completely shown.
                    if ((lastVisiblePos == recyclerView.adapter!!.itemCount - 1)) {
                        controller.receiveScrollBottomNotification()
                    }
                    // The flag only moves from false to true, and it does so on the first
                    // transition to the idle state.
                    if (!finishedInitialScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        finishedInitialScroll = true
                    }
                }
            }
            listCommon.addOnScrollListener(scrollStateListener!!)
        }
    }

    /**
     * Returns null when no view exists. The indicator keeps the refresh layout found at the time
     * of this call.
     */
    override fun getSwipeRefreshIndicator(): ProgressIndicator? {
        val rootView = view
        return if (rootView != null) {
            val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.layout_refresh)
            object : ProgressIndicator {
                override fun showProgress() {
                    refreshLayout.isRefreshing = true
                }

                override fun hideProgress() {
                    refreshLayout.isRefreshing = false
                }
            }
        } else null
    }

}
