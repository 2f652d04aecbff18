/*
 * Renders a multi-choice field: a label, a bordered tappable row that summarises the current
 * picks, an optional validation message, and a bottom sheet for editing the picks. The caller owns
 * selectedOptions. The sheet content clears entries in that same list or passes them to toggle,
 * and reports each change through onValueChange as the list's toString. Tapping the field
 * snapshots that string. Closing the sheet, by dismissal or by the done action, passes the
 * snapshot to update. Content, SelectedOptions, FirstOptionChip and MoreLabel build the summary
 * row from the options whose id appears in the list.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.dropDownIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.toggle

import kotlinx.coroutines.launch

/**
 * validation drives the error styling: any non-blank string recolours the border and is shown
 * under the field, while null or blank keeps the model's own border colour.
 */
@Composable
fun MultiSelectComponent(
     model: SelectModel,
     selectedOptions: MutableList<String>,
     validation: String?,
     onValueChange: (String) -> Unit,
     //for identifying which component gets changes from bottom sheet
     update: (String) -> Unit
) {

     // Decides whether BottomSheet is in composition at all; a tap on the field sets it, and
     // dismissal or done clears it.
     var openSheet by remember {
          mutableStateOf(false)
     }

     // skipPartiallyExpanded makes the sheet open straight to full height rather than stopping at
     // a half-expanded state.
     val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

     val scope = rememberCoroutineScope()
     // Holds selectedOptions.toString() as it was when the field was tapped, not the live value,
     // so update gets the pre-edit text even after the sheet has changed the list.
     var optionSelected by remember {
          mutableStateOf("")
     }

     if (openSheet){
          BottomSheet(
               sheetState = sheetState,
               onDismissRequest = {
                    openSheet = false
                    update(optionSelected)
               },
               content = {
                    MultiSelectComponentBottomSheetContent(
                         label = model.label,
                         selectedOptions = selectedOptions,
                         options = model.options,
                         onDone = {
                              scope.launch { sheetState.hide() }.invokeOnCompletion {
                                   // Runs only after the hide job completes, so the sheet animates
                                   // away before it leaves composition; clearing openSheet first
                                   // would remove it at once.
                                   openSheet = false
                                   update(optionSelected)
                              }
                         },
                         onClearAll = {
                              selectedOptions.clear()
                              onValueChange(selectedOptions.toString())
                         },
                         onClearSingle = {
                              selectedOptions.toggle(it)
                              onValueChange(selectedOptions.toString())
                         }
                    )
               }
          )
     }

     // Settings.
     val border = model.border.copy(
          color = if (validation?.isNotBlank() == true) {
               // The same error colour as the message text below, so the border and the message
               // match.
               OutlinedTextFieldDefaults.colors().errorSupportingTextColor
          } else {
               model.border.color
          }
     )

     // Layout.
     Column {

          // Label.
          TextComponent(model.label)

          // Modifier order matters here: the margin sits outside the border and clickable, so taps
          // in the margin do nothing, while model.padding sits inside and is part of the tap
          // target.
          Column(
               modifier = Modifier
                    .applyPaddingModel(model.margin)
                    .fillMaxWidth()
                    .applyBorderModel(border)
                    .clickable {
                         openSheet = true
                         // Snapshot taken at open time; the sheet's edits after this point do not
                         // change it.
                         optionSelected = selectedOptions.toString()
                    }
                    .applyPaddingModel(model.padding)
          ) {
               Content(
                    selectedOptions = selectedOptions,
                    options = model.options
               )
          }

          // Validation.
          if (validation?.isNotBlank() == true) {
               // The start padding lines the message up with the field's content: margin.x plus
               // padding.x, each taken as 0 when null. For example, 8 and 12 give 20.dp.
               Text(
                    text = validation,
                    modifier = Modifier
                         .padding(
                              start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp,
                              top = 6.dp
                         ),
                    color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                    fontSize = 12.sp
               )
          }
     }
}


/**
 * Two-part row: the weighted summary area takes all the width left after the fixed box that holds
 * the dropdown icon.
 */
@Composable
private fun Content(
     selectedOptions: MutableList<String>,
     options: List<SelectModel.SelectOptionModel>,
){
     Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically
     ) {
          Row(
               modifier = Modifier
                    .weight(1f)
                    .padding(vertical = paddingSmall),
               horizontalArrangement = Arrangement.spacedBy(paddingMedium),
               verticalAlignment = Alignment.CenterVertically
          ) {

               // Branches on the raw list, so a non-empty list whose ids match no option shows
               // neither a chip nor the placeholder, because the filtered list below is then
               // empty.
               if (selectedOptions.isNotEmpty()){
                    // Filtering model.options keeps the options' own order, so the chip shows the
                    // first matching option in that order, not the first one picked.
                    SelectedOptions(options.filter { selectedOptions.contains(it.id) })
               } else {
                    EmptyContent()
               }

          }
          Box(
               modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
               contentAlignment = Alignment.TopEnd
          ) {
               DropDown()
          }
     }
}

/**
 * Placeholder for an empty selection, kept to a single line and ellipsised when the row is narrow.
 */
@Composable
private fun EmptyContent(){
     Text(
          text = "Tap to select",
          color = defaultFieldColor,
          fontWeight = FontWeight.Normal,
          overflow = TextOverflow.Ellipsis,
          softWrap = false,
          maxLines = 1,
          style = typography.labelMedium,

          )
}

@Composable
private fun RowScope.SelectedOptions(list: List<SelectModel.SelectOptionModel>){

     list.firstOrNull()?.let {
          FirstOptionChip(it)
          // lastIndex is the match count minus one. Three matches give 2 and "+ 2 more"; a single
          // match gives 0, which MoreLabel hides.
          MoreLabel(list.lastIndex)
     }
}

@Composable
private fun RowScope.FirstOptionChip(option: SelectModel.SelectOptionModel){
     // weight(1f, false) lets the chip shrink to the width left beside the more label without
     // stretching to fill it. RoundedCornerShape(50) is a percentage, which gives a pill shape,
     // and clipping before background keeps the fill inside it.
     Row(
          modifier = Modifier
               .weight(1f, false)
               .clip(shape = RoundedCornerShape(50))
               .background(defaultComponentBackgroundColor)
               .border(
                    width = defaultBorderWidth,
                    color = defaultFieldColor,
                    shape =  RoundedCornerShape(50)
               )
               .padding(horizontal = paddingMedium),
          verticalAlignment = Alignment.CenterVertically
     ){
          // Image.
          option.image?.let {
               // The optional image is drawn as a bordered circle sized by paddingXLarge; options
               // without an image show only the name.
               ImageComponent(
                    modifier = Modifier
                         .size(paddingXLarge)
                         .clip(CircleShape)
                         .border(
                              width = defaultBorderWidth,
                              color = defaultFieldColor,
                              shape = CircleShape

                         ),
                    model = it
               )
          }
          // Name.
          TextComponent(
               text = option.name
          )
     }

}

@Composable
private fun MoreLabel(remaining: Int){
     // Nothing is drawn for a zero or negative count, so a lone selection shows just the chip.
     if (remaining > 0){
          Box(
               modifier = Modifier
                    .clip(shape = RoundedCornerShape(paddingSmall))
                    .background(defaultComponentBackgroundColor)
                    .border(
                         width = defaultBorderWidth,
                         color = defaultFieldColor,
                         shape =  RoundedCornerShape(paddingSmall)
                    )
                    .padding(paddingSmall),
               contentAlignment = Alignment.TopStart
          ) {
               Text(
                    text = "+ $remaining more",
                    color = defaultFieldColor,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = typography.labelMedium,
               )
          }
     }
}
/**
 * Fixed trailing indicator tinted with the field colour; it is only visual, because the tap
 * handling lives on the enclosing Column.
 */
@Composable
private fun DropDown() {
     IconComponent(
          model = dropDownIcon(color = defaultFieldColor),
     )
}
