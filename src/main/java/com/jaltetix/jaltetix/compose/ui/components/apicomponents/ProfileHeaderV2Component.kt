/*
 * Renders a collapsing profile header whose layout comes from a ConstraintLayout MotionLayout
 * scene, loaded as JSON from a raw resource. ProfileHeaderV2Component picks that resource by
 * checking which optional parts of the model are present, reads it once per resource id, and
 * passes it with the caller's progress to either the photo variant or the initials variant. Both
 * variants read interpolated custom properties (corner radius, text sizes, colours) from the scene
 * and place the box, avatar, title, access chips, call/email buttons and option button by layout
 * id, so those id strings must match the ids in the scene files. Every clickable element hands a
 * JSONObject action to runAction.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene
import androidx.constraintlayout.compose.layoutId
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.domain.model.components.ProfileHeaderV2Model
import com.jaltetix.jaltetix.compose.domain.model.components.common.BadgeModel
import org.json.JSONObject

/**
 * progress goes to MotionLayout unchanged and selects a point between the scene's start and end
 * states. If the model has neither a non-empty imageUrl nor initials, the resource id is null, the
 * JSON stays null and nothing is drawn.
 */
@Composable
fun ProfileHeaderV2Component(
    profileHeaderV2Model: ProfileHeaderV2Model,
    progress: Float,
    runAction: (JSONObject) -> Unit
) {
    val context = LocalContext.current
    // A gradient from white to the model colour; only the initials variant uses it as its box
    // background.
    val containerBackground =
        Brush.verticalGradient(
            colors =
                listOf(
                    Color.White,
                    profileHeaderV2Model.color
                )
        )
    // A fixed dark gradient; the photo variant uses it as its box background.
    val systemBackground =
        Brush.verticalGradient(
            colors =
                listOf(
                    Color.DarkGray,
                    Color.Black
                )
        )
    // Keyed on the chosen resource, so the scene is reloaded when the model switches between
    // image, initials or a different button set.
    val motionSceneResId = getMotionSceneConstraintResId(profileHeaderV2Model)
    // Reads the whole raw resource as bytes, closes the stream through use and decodes it as
    // UTF-8, so the file is read only when the resource id changes and not on every progress
    // update.
    val motionSceneJson: String? =
        remember(motionSceneResId) {
            val resid = motionSceneResId
            if (resid != null) {
                context.resources
                    .openRawResource(resid)
                    .use { it.readBytes() }
                    .decodeToString()
            } else {
                null
            }
        }

    if (motionSceneJson != null) {
        // The image is checked before the initials here, in the same order as
        // getMotionSceneConstraintResId, so the loaded scene always belongs to the variant picked
        // here. A model with both an image and initials shows the image.
        if (!profileHeaderV2Model.imageUrl.isNullOrEmpty()) {
            MotionSceneImage(
                progress,
                motionSceneJson,
                systemBackground,
                profileHeaderV2Model,
                runAction
            )
        } else if (profileHeaderV2Model.initials != null) {
            MotionSceneInitials(
                progress,
                motionSceneJson,
                containerBackground,
                profileHeaderV2Model,
                runAction
            )
        }
    }
}

/**
 * The scene string is parsed on each composition of this function. customProperties returns the
 * values the scene defines for a layout id, interpolated at the current progress.
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun MotionSceneImage(
    progress: Float,
    motionScene: String,
    containerBackground: Brush,
    profileHeaderV2Model: ProfileHeaderV2Model,
    runAction: (JSONObject) -> Unit
) {
    val scene = MotionScene(motionScene)
    MotionLayout(
        motionScene = scene,
        progress = progress,
        modifier =
            Modifier
                .fillMaxWidth()
    ) {
        // Profile picture
        val profilePicProperties = customProperties("profile_pic")
        // Username
        val usernameProperties = customProperties("username")
        // System
        val boxProperties = customProperties("box")
        // Call & Email
        val callEmailProperties = customProperties("call_email_chips")

        // Used as a percentage for the bottom corners only, so the top of the box always stays
        // square.
        val systemBorderRadius = boxProperties.int("borderRadius")
        // RoundedCornerShape(Int) takes a percentage, so for a square image 50 gives a circle and
        // 0 gives square corners, blended as progress moves.
        val dynamicRoundCorner =
            profilePicProperties.int(
                "circlePercentage"
            )

        val usernameTextSize = usernameProperties.float("textSize").sp
        // Taken from the scene's call_email_chips properties, so the button background can change
        // with progress.
        val cardColor = callEmailProperties.color("backgroundColor")

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .layoutId("box")
                    .clip(
                        RoundedCornerShape(
                            topStartPercent = 0,
                            topEndPercent = 0,
                            bottomStartPercent = systemBorderRadius,
                            bottomEndPercent = systemBorderRadius
                        )
                    ).background(containerBackground)
        )

        // The photo is clipped with the corner percentage from the scene and placed at the
        // profile_pic constraints.
        ProfileImageItem(profileHeaderV2Model.imageUrl, dynamicRoundCorner, "profile_pic")

        Text(
            text = profileHeaderV2Model.title,
            modifier = Modifier.layoutId("username"),
            color = Color.White,
            fontSize = usernameTextSize,
            fontWeight = FontWeight.Bold
        )
        // Access chips
        if (!profileHeaderV2Model.chipGroup.isNullOrEmpty()) {
            // A null or empty chip list skips the chips altogether. In this variant the chips keep
            // the default translucent background and black text.
            ProfileAccessChipGroup(
                chipList = profileHeaderV2Model.chipGroup,
                layoutId = "access_chips"
            )
        }
        // Call & Email button
        if (profileHeaderV2Model.callButton != null || profileHeaderV2Model.emailButton != null) {
            // Shown when at least one of the call or email buttons exists; the group itself
            // decides which of the two appear.
            ProfileCallEmailChipGroup(
                layoutId = "call_email_chips",
                backgroundColor = cardColor,
                profileHeaderV2Model = profileHeaderV2Model,
                onClick = runAction
            )
        }
        //  Option button
        if (profileHeaderV2Model.rightNavButton?.isNotEmpty() == true) {
            // Only the first right nav button is shown; any further entries are ignored.
            CircularOptionIconButton(
                button = profileHeaderV2Model.rightNavButton[0],
                onClick = runAction,
                layoutId = "option_button"
            )
        }
    }
}

/**
 * A tap does nothing when the button has no onClick payload. Padding is applied before size, so
 * the 32dp button sits 16dp in from the top and end.
 */
@Composable
fun CircularOptionIconButton(
    button: ProfileHeaderV2Model.RightNavButton,
    onClick: (JSONObject) -> Unit,
    layoutId: String = ""
) {
    // parseColor throws IllegalArgumentException on a malformed string, so the literal below must
    // stay a valid #AARRGGBB value.
    IconButton(
        onClick = {
            button.onClick?.let {
                onClick(it)
            }
        },
        modifier =
            Modifier
                .layoutId(layoutId)
                .padding(top = 16.dp, end = 16.dp)
                .size(32.dp),
        colors =
            IconButtonDefaults.iconButtonColors(
                containerColor = Color(android.graphics.Color.parseColor("#B3000000"))
            )
    ) {
        // Any symbol other than "ellipsis", including a missing icon, falls back to the pencil
        // icon.
        Icon(
            imageVector =
                if (button.icon?.symbol == "ellipsis") {
                    Icons.Filled.MoreHoriz
                } else {
                    Icons.Filled.Edit
                },
            contentDescription = "Edit",
            modifier =
                Modifier
                    .clip(RoundedCornerShape(100))
                    .size(20.dp),
            tint = Color.White
        )
    }
}

/**
 * Has the same structure as MotionSceneImage, but reads no profile_pic properties. Instead it
 * reads the initials_text size, so the letters can scale with progress.
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun MotionSceneInitials(
    progress: Float,
    motionScene: String,
    containerBackground: Brush,
    profileHeaderV2Model: ProfileHeaderV2Model,
    runAction: (JSONObject) -> Unit
) {
    val scene = MotionScene(motionScene)
    MotionLayout(
        motionScene = scene,
        progress = progress,
        modifier =
            Modifier
                .fillMaxWidth()
    ) {
        // Username
        val usernameProperties = customProperties("username")
        // System
        val boxProperties = customProperties("box")
        // Call & Email
        val callEmailProperties = customProperties("call_email_chips")
        // Initials text item
        val initialsTextProperties = customProperties("initials_text")

        val systemBorderRadius = boxProperties.int("borderRadius")
        val usernameTextSize = usernameProperties.float("textSize").sp
        val cardColor = callEmailProperties.color("backgroundColor")
        // The scene drives this size; for example, it can shrink the initials as the header
        // collapses.
        val initialTextSize = initialsTextProperties.float("textSize").sp

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .layoutId("box")
                    .clip(
                        RoundedCornerShape(
                            topStartPercent = 0,
                            topEndPercent = 0,
                            bottomStartPercent = systemBorderRadius,
                            bottomEndPercent = systemBorderRadius
                        )
                    ).background(containerBackground)
        )
        // Initial Text
        profileHeaderV2Model.initials?.let {
            // Uses the default 200dp container with a 100 percent corner, which gives a circle
            // positioned by the initials_container constraints.
            ProfileInitialCircleItem(
                initials = it,
                containerLayoutId = "initials_container",
                initialsTextLayoutId = "initials_text",
                initialsFontSize = initialTextSize
            )
        }
        // Title
        Text(
            text = profileHeaderV2Model.title,
            modifier = Modifier.layoutId("username"),
            color = Color.White,
            fontSize = usernameTextSize,
            fontWeight = FontWeight.Bold
        )
        // Access Chips
        if (!profileHeaderV2Model.chipGroup.isNullOrEmpty()) {
            // Unlike the photo variant, the chips here take the model colour with white text,
            // which matches the white-to-colour gradient behind them.
            ProfileAccessChipGroup(
                chipList = profileHeaderV2Model.chipGroup,
                backgroundColor = profileHeaderV2Model.color,
                textColor = Color.White,
                layoutId = "access_chips"
            )
        }
        // Call & Email button
        if (profileHeaderV2Model.callButton != null || profileHeaderV2Model.emailButton != null) {
            ProfileCallEmailChipGroup(
                layoutId = "call_email_chips",
                backgroundColor = cardColor,
                profileHeaderV2Model = profileHeaderV2Model,
                onClick = runAction
            )
        }
        //  Option button
        if (profileHeaderV2Model.rightNavButton?.isNotEmpty() == true) {
            CircularOptionIconButton(
                button = profileHeaderV2Model.rightNavButton[0],
                onClick = runAction,
                layoutId = "option_button"
            )
        }
    }
}

/**
 * Coil loads imageUrl asynchronously. Crop fills the full width at a fixed 400dp height, and the
 * corner percentage comes from the caller.
 */
@Composable
fun ProfileImageItem(
    imageUrl: String?,
    dynamicRoundCorner: Int,
    layoutId: String
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier =
            Modifier
                .fillMaxWidth()
                .height(400.dp)
                .clip(RoundedCornerShape(dynamicRoundCorner))
                .layoutId(layoutId),
        contentScale = ContentScale.Crop
    )
}

/**
 * Draws nothing when the badge text or its value is null. A square container with the default 100
 * percent corner becomes a circle, and the text is centred inside it.
 */
@Composable
fun ProfileInitialCircleItem(
    initials: BadgeModel,
    containerLayoutId: String,
    initialsTextLayoutId: String,
    initialsFontSize: TextUnit,
    containerSize: Dp = 200.dp,
    containerCornerPercentage: Int = 100
) {
    val initialText = initials.text?.value
    // initialText != null alone does not tell the compiler that initials.text is non-null; the
    // explicit check lets it smart-cast initials.text for the colour read below.
    if (initials.text != null && initialText != null) {
        Box(
            modifier =
                Modifier
                    .size(containerSize)
                    .clip(RoundedCornerShape(containerCornerPercentage))
                    .background(initials.backgroundColor)
                    .layoutId(containerLayoutId),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = initialText,
                modifier = Modifier.layoutId(initialsTextLayoutId),
                color = initials.text.color,
                fontSize = initialsFontSize
            )
        }
    }
}

/**
 * A centred LazyRow of chips. Each chip is padded by chipMargin outside its rounded background and
 * by textMargin around its text. A chip with null text shows as an empty chip.
 */
@Composable
fun ProfileAccessChipGroup(
    chipList: List<ProfileHeaderV2Model.ChipItem>,
    chipMargin: Dp = 2.dp,
    textMargin: Dp = 5.dp,
    borderRadius: Dp = 5.dp,
    backgroundColor: Color = Color(android.graphics.Color.parseColor("#b3ffffff")),
    textColor: Color = Color.Black,
    layoutId: String
) {
    LazyRow(
        modifier =
            Modifier
                .fillMaxWidth()
                .layoutId(layoutId),
        horizontalArrangement = Arrangement.Center
    ) {
        items(chipList) { chip ->
            Box(
                modifier =
                    Modifier
                        .padding(chipMargin)
                        .clip(RoundedCornerShape(borderRadius))
                        .background(backgroundColor)
            ) {
                Text(
                    text = chip.text.orEmpty(),
                    modifier = Modifier.padding(textMargin),
                    color = textColor
                )
            }
        }
    }
}

/**
 * Shows the email button first and the call button second. When a button's onClick is null, the
 * tap still sends an empty JSONObject, whereas the option button skips the call in that case.
 */
@Composable
fun ProfileCallEmailChipGroup(
    layoutId: String,
    backgroundColor: Color,
    profileHeaderV2Model: ProfileHeaderV2Model,
    onClick: (JSONObject) -> Unit
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .layoutId(layoutId),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        profileHeaderV2Model.emailButton?.let {
            // Keyed on onClick and the email button, so the same lambda instance survives
            // recompositions until either changes; the call button's lambda is created anew each
            // time.
            val callToAction = remember(onClick, it) { { onClick(it.onClick?.jsonObject ?: JSONObject()) } }
            CallEmailChipItem(
                icon = Icons.Filled.Email,
                text = "Email",
                backgroundColor = backgroundColor,
                callToAction = callToAction
            )
        }
        // The 5dp gap is added only when both buttons exist, so a single button has no stray
        // margin.
        if (profileHeaderV2Model.emailButton != null && profileHeaderV2Model.callButton != null) {
            Spacer(modifier = Modifier.size(5.dp))
        }
        profileHeaderV2Model.callButton?.let {
            CallEmailChipItem(
                icon = Icons.Filled.Call,
                text = "Call",
                backgroundColor = backgroundColor,
                callToAction = { onClick(it.onClick?.jsonObject ?: JSONObject()) }
            )
        }
    }
}

/**
 * Setting clickable to false disables the underlying Button. The icon and label are always white
 * over backgroundColor, and the label doubles as the icon's content description.
 */
@Composable
fun CallEmailChipItem(
    icon: ImageVector,
    text: String,
    backgroundColor: Color,
    callToAction: () -> Unit,
    clickable: Boolean = true
) {
    Button(
        onClick = { callToAction() },
        enabled = clickable,
        shape = RoundedCornerShape(5.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = Color.White
            )
    ) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.size(4.dp))
        Text(text = text, color = Color.White, fontSize = 14.sp)
    }
}

/**
 * Maps which optional parts the model has to one of five raw scene resources. It returns null when
 * there is neither a non-empty imageUrl nor initials, and ProfileHeaderV2Component then draws
 * nothing. Only null counts as absent here, so an empty chipGroup still counts as having chips.
 */
private fun getMotionSceneConstraintResId(profileHeaderV2Model: ProfileHeaderV2Model): Int? {
    // Because && binds tighter than ||, the photo test reads "no call and no email, or no
    // chipGroup". No buttons gives the without-both scene, whether or not there are chips. Buttons
    // with a null chipGroup give the call/email-only scene, and buttons with chips give with_both.
    // For example, a call button, no email and a null chipGroup selects call_email_chips_only. In
    // the initials branch the condition reduces to "no call and no email", so only the presence of
    // a button decides between its two scenes.
    val currentMotionScene =
        if (!profileHeaderV2Model.imageUrl.isNullOrEmpty()) {
            // Profile Image is present...
            if (profileHeaderV2Model.callButton == null && profileHeaderV2Model.emailButton == null ||
                profileHeaderV2Model.chipGroup == null
            ) {
                // Without both or only access chips...
                if (profileHeaderV2Model.callButton == null && profileHeaderV2Model.emailButton == null) {
                    // Without both...
                    if (profileHeaderV2Model.chipGroup == null) {
                        // Without both or access chips...
                        R.raw.motion_scene_image_without_both_or_only_access_chips
                    } else {
                        // Without both or access chips...
                        R.raw.motion_scene_image_without_both_or_only_access_chips
                    }
                } else {
                    // Only call & email chips...
                    R.raw.motion_scene_image_with_call_email_chips_only
                }
            } else {
                // With both...
                R.raw.motion_scene_image_with_both
            }
        } else if (profileHeaderV2Model.initials != null) {
            // Without profile image i.e. Initial Badge...
            if ((profileHeaderV2Model.callButton == null && profileHeaderV2Model.emailButton == null ||
                    profileHeaderV2Model.chipGroup == null) &&
                profileHeaderV2Model.callButton == null &&
                profileHeaderV2Model.emailButton == null
            ) {
                // Initials without both or access chips...
                if (profileHeaderV2Model.chipGroup == null) {
                    // Initials without both
                    R.raw.motion_scene_initials_without_both_or_access_chips_only
                } else {
                    // Initials without both or access chips
                    R.raw.motion_scene_initials_without_both_or_access_chips_only
                }
            } else {
                // Initial with call & email or with access chips
                R.raw.motion_scene_initials_all_or_call_email_chips_only
            }
        } else {
            // Return null; either a profile image or initial-badge must be present.
            return null
        }
    // Reached only for the photo and initials cases; the case with neither has already returned
    // null.
    return currentMotionScene
}
