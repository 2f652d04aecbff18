/*
 * Draws a profile header whose layout is animated by a MotionLayout scene, read from a raw JSON
 * resource and driven by the caller's progress value. ProfileHeaderV2Component picks the scene
 * file from the parts the model has, reads the file, and hands the text to the image variant or
 * the initials variant. Both variants place their children by layout id and take text sizes,
 * corner radii and colors from the scene's custom properties. The option button and the call and
 * email chips pass JSONObject actions to the caller's runAction callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene
import androidx.constraintlayout.compose.layoutId
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.ProfileHeaderV2Model
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BadgeModel
import kotlin.io.readBytes
import org.json.JSONObject

@Composable
fun ProfileHeaderV2Component(profileHeaderV2Model: ProfileHeaderV2Model, progress: Float, runAction: (JSONObject) -> Unit) {
    // The context is read during composition so the raw scene resource can be opened inside the
    // remember block below.
    val context = LocalContext.current
    // This gradient runs from white to the model's color and is used only by the initials variant.
    val background = Brush.verticalGradient(listOf(Color.White, profileHeaderV2Model.color))
    // The image variant draws this dark gradient behind the photo.
    val darkOverlayGradient = Brush.verticalGradient(listOf(Color.DarkGray, Color.Black))
    // The scene file is chosen from the model on each composition and read again only when that
    // choice changes, so later changes to the model's image, initials, buttons or chips pick the matching scene.
    val motionSceneResId = getMotionSceneConstraintResId(profileHeaderV2Model)
    // The resource stream is closed by use after its bytes are read. A null resource id skips the
    // read and leaves the JSON null.
    val motionSceneJson = remember(motionSceneResId) { motionSceneResId?.let { context.resources.openRawResource(it).use { stream -> stream.readBytes() }.decodeToString() } }
    // With no scene, nothing is drawn. That happens when the model has neither a non-empty image
    // URL nor initials.
    if(motionSceneJson != null) {
        // The image takes precedence over the initials. This matches
        // getMotionSceneConstraintResId, which returns the image scene when both are present.
        if(!profileHeaderV2Model.imageUrl.isNullOrEmpty()) {
            MotionSceneImage(progress, motionSceneJson, darkOverlayGradient, profileHeaderV2Model, runAction)
        } else if(profileHeaderV2Model.initials != null) {
            MotionSceneInitials(progress, motionSceneJson, background, profileHeaderV2Model, runAction)
        }
    }
}

@Composable
fun MotionSceneImage(progress: Float, motionScene: String, containerBackground: Brush, profileHeaderV2Model: ProfileHeaderV2Model, runAction: (JSONObject) -> Unit) {
    // Every child below is positioned by the scene through its layoutId. Each id used here (box,
    // profile_pic, username, access_chips, call_email_chips, option_button) must be defined in the
    // chosen scene file.
    MotionLayout(
        motionScene = MotionScene(motionScene),
        progress = progress,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // customProperties reads per-id values from the scene at the current progress, so sizes
        // and radii can change during the transition.
        val profilePic = customProperties("profile_pic")
        val textBox = customProperties("username")
        val box = customProperties("box")
        val callEmailChips = customProperties("call_email_chips")
        Box(modifier = Modifier
            .fillMaxWidth()
            .layoutId("box")
            .clip(RoundedCornerShape(0,0, box.int("borderRadius"), box.int("borderRadius")))
            .background(containerBackground)
        )
        // circlePercentage comes from the scene, so the photo's corner rounding can animate with
        // progress.
        ProfileImageItem(profileHeaderV2Model.imageUrl, profilePic.int("circlePercentage"), "profile_pic")
        Text(
            text = profileHeaderV2Model.title,
            modifier = Modifier.layoutId("username"),
            color = Color.White,
            fontSize = textBox.float("textSize").sp,
            fontWeight = FontWeight.Bold
        )
        // In this variant the chips keep their default colors. The initials variant tints them
        // with the model color instead.
        if (profileHeaderV2Model.chipGroup?.isNotEmpty() == true) { ProfileAccessChipGroup(chipList = profileHeaderV2Model.chipGroup, layoutId = "access_chips") }
        if(profileHeaderV2Model.callButton != null || profileHeaderV2Model.emailButton != null) {
            // The chip row's background color is a scene custom property, not a model field.
            ProfileCallEmailChipGroup("call_email_chips", callEmailChips.color("backgroundColor"), profileHeaderV2Model, runAction)
        }
        // Only the first right navigation button is shown, and any further entries are ignored.
        if (profileHeaderV2Model.rightNavButton?.isNotEmpty() == true) { CircularOptionIconButton(profileHeaderV2Model.rightNavButton[0], runAction, "option_button") }
    }
}

@Composable
fun CircularOptionIconButton(
    button: ProfileHeaderV2Model.RightNavButton,
    onClick: (JSONObject) -> Unit
    , layoutId: String = ""
) {
    IconButton(
        onClick = {
            button.onClick?.let { onClick(it) }
        },
        modifier = Modifier
            .layoutId(layoutId)
            .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
            .size(32.dp),
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = Color(android.graphics.Color.parseColor("#B3000000")) // semi-transparent black
        )
    ) {
        Icon(
            imageVector = if(button.icon?.symbol == "ellipsis") { Icons.Filled.MoreHoriz }else{ Icons.Filled.Edit },
            contentDescription = "Edit",
            modifier = Modifier.clip(RoundedCornerShape(100)).size(20.dp),
            tint = Color.White
        )
    }
}

@Composable
fun MotionSceneInitials(progress: Float, motionScene: String, containerBackground: Brush, profileHeaderV2Model: ProfileHeaderV2Model, runAction: (JSONObject) -> Unit) {
    MotionLayout(
        motionScene = MotionScene(motionScene),
        progress = progress,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Unlike the image variant, this one reads the initials_text properties so the initials
        // font size can follow the scene.
        val textBox = customProperties("username")
        val box = customProperties("box")
        val callEmailChips = customProperties("call_email_chips")
        val initialsText = customProperties("initials_text")
        Box(modifier = Modifier
            .fillMaxWidth()
            .layoutId("box")
            .clip(RoundedCornerShape(0,0, box.int("borderRadius"), box.int("borderRadius")))
            .background(containerBackground)
        )
        // The caller already checks this, but the check here also lets the compiler treat initials
        // as non-null in the call below.
        if (profileHeaderV2Model.initials != null) {
            ProfileInitialCircleItem(
                profileHeaderV2Model.initials,
                "initials_container",
                initialsTextLayoutId = "initials_text",
                textSize = initialsText.float("textSize").sp
            )
        }
        Text(
            text = profileHeaderV2Model.title,
            modifier = Modifier.layoutId("username"),
            color = Color.White,
            fontSize = textBox.float("textSize").sp,
            fontWeight = FontWeight.Bold
        )
        if (profileHeaderV2Model.chipGroup?.isNotEmpty() == true) {
            ProfileAccessChipGroup(
                chipList = profileHeaderV2Model.chipGroup,
                optionChipBackground = profileHeaderV2Model.color,
                optionChipText = Color.White,
                layoutId = "access_chips"
            )
        }
        if(profileHeaderV2Model.callButton != null || profileHeaderV2Model.emailButton != null) {
            ProfileCallEmailChipGroup("call_email_chips", callEmailChips.color("backgroundColor"), profileHeaderV2Model, runAction)
        }
        if (profileHeaderV2Model.rightNavButton?.isNotEmpty() == true) { CircularOptionIconButton(profileHeaderV2Model.rightNavButton[0], runAction, "option_button") }
    }
}

@Composable
fun ProfileImageItem(model: String?, circlePercentage: Int, layoutId: String) {
    // The image is loaded asynchronously by Coil, and a null model leaves the image empty. Crop
    // fills the 400dp-high, full-width area by cutting off the overflow instead of letterboxing.
    AsyncImage(
        model = model,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(400.dp)
            .clip(RoundedCornerShape(circlePercentage))
            .layoutId(layoutId)
        ,
        contentScale = ContentScale.Crop
    )
}

@Composable
fun ProfileInitialCircleItem(
    initials: BadgeModel,
    containerLayoutId: String,
    initialsTextLayoutId: String,
    textSize: TextUnit,
    size: Dp = 200.dp,
    circlePercentage: Int = 100
) {
    // When the badge has no text value, nothing is drawn at all, including the colored circle.
    if(initials.text?.value != null) {
        // A percent of 100 on a square 200dp box gives a full circle. The layoutId is applied
        // last, so the container keys into the scene under containerLayoutId.
        Box( modifier = Modifier.size(size).clip(RoundedCornerShape(circlePercentage)).background(initials.backgroundColor).layoutId(containerLayoutId),
            contentAlignment = Alignment.Center,
            ) {
            Text(
                text = initials.text.value,
                modifier = Modifier.layoutId(initialsTextLayoutId),
                color = initials.text.color,
                fontSize = textSize
            )
        }
    }
}

@Composable
fun ProfileAccessChipGroup(
    chipList: List<ProfileHeaderV2Model.ChipItem>,
    spaceBetween: Dp = 2.dp,
    padding: Dp = 5.dp,
    cornerRadius: Dp = 5.dp,
    optionChipBackground: Color = Color(android.graphics.Color.parseColor("#b3ffffff")),
    optionChipText: Color = Color.Black,
    layoutId: String
) {
    // The row is centered, so a few chips sit in the middle, and more chips than fit can be
    // scrolled sideways.
    LazyRow(modifier = Modifier.fillMaxWidth().layoutId(layoutId), horizontalArrangement = Arrangement.Center) {
        items(
            count = chipList.size
        ) { index ->
            val chipData = chipList[index]
            AccessChipItem(
                chipData = chipData,
                optionChipBackground = optionChipBackground,
                optionChipText = optionChipText,
                padding = padding,
                cornerRadius = cornerRadius,
                modifier = Modifier
                    .padding(end = if(index == chipList.size-1){ 0.dp }else{ spaceBetween })

            )
        }
    }
}
@Composable
private fun AccessChipItem(
    chipData: ProfileHeaderV2Model.ChipItem,
    optionChipBackground: Color,
    optionChipText: Color,
    padding: Dp,
    cornerRadius: Dp,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(optionChipBackground)
    ) {
        Text(
            text = chipData.text,
            modifier = Modifier.padding(padding),
            color = optionChipText
        )
    }
}

@Composable
fun ProfileCallEmailChipGroup(
    layoutId: String,
    backgroundColor: Color,
    profileHeaderV2Model: ProfileHeaderV2Model,
    onClick: (JSONObject) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().layoutId(layoutId),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if(profileHeaderV2Model.emailButton != null) {
            CallEmailChipItem(
                icon = Icons.Default.Email,
                text = "Email",
                backgroundColor = backgroundColor,
                callToAction = { onClick(profileHeaderV2Model.emailButton.onClick?.jsonObject ?: JSONObject()) },
            )
        }
        // The 5dp gap appears only when both chips are shown, so a single chip stays centered
        // alone.
        if(profileHeaderV2Model.emailButton != null && profileHeaderV2Model.callButton != null) {
            Spacer(Modifier.size(5.dp))
        }
        if(profileHeaderV2Model.callButton != null) {
            // Email is laid out before Call, left to right.
            CallEmailChipItem(
                icon = Icons.Default.Call,
                text = "Call",
                backgroundColor = backgroundColor,
                callToAction = { onClick(profileHeaderV2Model.callButton.onClick?.jsonObject ?: JSONObject()) },
            )
        }
    }
}


@Composable
fun CallEmailChipItem(
    icon: ImageVector,
    text: String,
    backgroundColor: Color,
    callToAction: () -> Unit,
    enabled: Boolean = true
) {
    Button(
        onClick = { callToAction() },
        enabled = enabled,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = Color.White)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.size(4.dp))
        Text(text, color = Color.White, fontSize = 14.sp)
    }
}


// utils
private fun getMotionSceneConstraintResId(
    model: ProfileHeaderV2Model,
): Int? {
    // An empty URL counts as no image, the same test the component uses to choose the image
    // variant.
    val hasImage = !model.imageUrl.isNullOrEmpty()
    val hasInitials = model.initials != null

    // initials container
    val initialsMotionSceneConstraintResId = when {
        // For initials, the scene depends only on whether a call or email button exists. Both
        // branches with buttons return the same file, and both branches without buttons return the
        // other file.
        hasInitials && ((model.callButton != null || model.emailButton != null) && model.chipGroup != null) -> {
            R.raw.motion_scene_initials_all_or_call_email_chips_only
        }
        hasInitials && (model.callButton == null && model.emailButton == null) && model.chipGroup == null -> {
            R.raw.motion_scene_initials_without_both_or_access_chips_only
        }
        hasInitials && (model.callButton == null && model.emailButton == null) && model.chipGroup != null -> {
            R.raw.motion_scene_initials_without_both_or_access_chips_only
        }
        hasInitials && (model.callButton != null || model.emailButton != null) && model.chipGroup == null -> {
            R.raw.motion_scene_initials_all_or_call_email_chips_only
        }
        else -> null
    }

    // image container
    val imageMotionSceneConstraintResId = when {
        // For an image, chips matter only when a call or email button exists. With no buttons, the
        // same file is used whether or not chips are present.
        hasImage && ((model.callButton != null || model.emailButton != null) && model.chipGroup != null) -> {
            R.raw.motion_scene_image_with_both
        }
        // chipGroup is tested only for null here, while the composables test it for emptiness
        // before drawing chips.
        hasImage && (model.callButton == null && model.emailButton == null) && model.chipGroup != null -> {
            R.raw.motion_scene_image_without_both_or_only_access_chips
        }
        hasImage && (model.callButton != null || model.emailButton != null) && model.chipGroup == null -> {
            R.raw.motion_scene_image_with_call_email_chips_only
        }
        hasImage && (model.callButton == null && model.emailButton == null) && model.chipGroup == null -> {
            R.raw.motion_scene_image_without_both_or_only_access_chips
        }
        else -> null
    }

    // Result: null when the model has neither a non-empty image URL nor initials, in which case
    // the component draws nothing.
    var motionSceneConstraintResId: Int? = null
    if(initialsMotionSceneConstraintResId != null) { motionSceneConstraintResId = initialsMotionSceneConstraintResId }
    // This assignment runs second, so the image scene overrides the initials scene. For example,
    // with an image, initials, a call button and null chips, the initials branch gives the
    // all-or-call-email file, but the result is the image call-email-only file.
    if(imageMotionSceneConstraintResId != null) { motionSceneConstraintResId = imageMotionSceneConstraintResId }

    return motionSceneConstraintResId
}
