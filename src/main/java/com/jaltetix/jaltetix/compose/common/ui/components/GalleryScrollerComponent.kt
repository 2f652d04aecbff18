/*
 * Renders a swipeable gallery from a GalleryScrollerModel, with one pager page per image and a
 * page counter laid over the bottom-right corner. Each page can show a highlighted title row above
 * its image, matched to the page by the title's index. Nothing is drawn when the model's image
 * list is null. Image clicks go straight to the caller's onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.compose.common.domain.model.components.GalleryScrollerModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

import org.json.JSONObject

@Composable
fun GalleryScrollerComponent(
    model: GalleryScrollerModel,
    onClick: ((JSONObject) -> Unit)
) {
    model.images?.let { images ->
        val pagerState = rememberPagerState(pageCount = { images.size })
        Box(contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth()
            )
            { page ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // find keeps only the first title whose index equals the page, so later
                    // duplicates are ignored; a page with no matching title shows just its image.
                    model.titles?.find {
                        it.index == page
                    }?.let {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = it.highlight),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            TextComponent(it.title)
                        }
                    }
                    // getOrNull skips drawing rather than throwing if the page index is outside
                    // the image list.
                    images.getOrNull(page)?.let {
                        ImageComponent(model = it, onClickWithJson = onClick)
                    }
                }
            }
            // This Box is declared after the pager inside the outer Box, so it draws on top of the
            // pages.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .alpha(0.8f)
                    .background(defaultComponentBackgroundColor)
                    .padding(paddingXXSmall),
                contentAlignment = Alignment.Center
            ){
                // currentPage is zero-based, hence the +1; on the third of five images the label
                // reads "3 of 5".
                Text(
                    text = "${pagerState.currentPage + 1} of ${pagerState.pageCount}",
                    color = model.controlColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelSmall
                )
            }
        }
    }
}
