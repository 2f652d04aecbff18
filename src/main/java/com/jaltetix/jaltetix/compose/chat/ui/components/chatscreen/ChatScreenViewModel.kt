/*
 * Runs one chat screen: it loads a chat room from a URL, exposes its state as StateFlows for the
 * UI, and keeps the message list in sync over a Phoenix socket and channel. Server payloads arrive
 * in onMessageReceived, which merges header values into socketHeader, applies append, prepend,
 * update or delete changes to the list, and sends any controller event back out through
 * onWebSocketEvent. onAppear must run first, because the lateinit flows and url are only set
 * there. chatRoomData exists only after a load succeeds, so most entry points check isInitialized.
 * onPause closes the socket and onResume opens it again.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import android.content.Intent
import android.os.Build
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.chat.domain.model.ChatRoom
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.WebSocket
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetChatRoomUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetDraftUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.InitialiseWebSocketUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.JoinChannelUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.PushWebSocketEventUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.SaveDraftUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.SendMediaUseCase
import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapMessageList
import com.jaltetix.jaltetix.compose.chat.service.mapper.messsages.mapToMessage
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.chat.ui.util.toChatUrl
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import org.phoenixframework.Channel
import org.phoenixframework.Socket

/**
 * The use cases come in through the constructor, while adManager is field-injected and is only
 * used once a load succeeds.
 */
@HiltViewModel
class ChatScreenViewModel @Inject constructor(
    private val getDraft: GetDraftUseCase,
    private val saveDraft: SaveDraftUseCase,
    private val getChatRoom: GetChatRoomUseCase,
    private val initialiseWebSocket: InitialiseWebSocketUseCase,
    private val joinChannel: JoinChannelUseCase,
    private val pushWebSocketEvent: PushWebSocketEventUseCase,
    private val sendMedia: SendMediaUseCase,
) : ViewModel() {
    @Inject
    lateinit var adManager: ChatAdManager

    /**
     * Starts as Loading and then becomes Loaded or Error; the Error state carries a retry lambda
     * that runs loadChat again.
     */
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()

    /**
     * appendMessages inserts at index 0 and prependMessages adds at the end, so the list runs from
     * the front as appended items arrive and grows at the back when paging.
     */
    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    private val _userInputText = MutableStateFlow(TextFieldValue(""))
    val userInputText: StateFlow<TextFieldValue> = _userInputText.asStateFlow()

    private val _isFocused = MutableStateFlow(false)
    val isFocused: StateFlow<Boolean> = _isFocused.asStateFlow()

    internal val _mediaUploadProgress = MutableStateFlow<Float?>(null)
    val mediaUploadProgress: StateFlow<Float?> = _mediaUploadProgress.asStateFlow()

    /**
     * A MutableSharedFlow with no replay, so an emission made while no collector is active is
     * dropped.
     */
    private val _scrollToBottom = MutableSharedFlow<Unit>()
    val scrollToBottom: SharedFlow<Unit> = _scrollToBottom.asSharedFlow()

    /**
     * Holds the id of a message to highlight, taken from searchedCommentId after a load;
     * clearHighlightedMessage resets it.
     */
    private val _highlightedMessage = MutableStateFlow<String?>(null)
    val highlightedMessage: StateFlow<String?> = _highlightedMessage.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * These three flows are owned by the caller and assigned in onAppear. Any method that uses
     * them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var _bottomSheetFocus: MutableStateFlow<ModalType?>
    private lateinit var _onBackPressedFlow: MutableSharedFlow<Unit>
    private lateinit var _showInterstitialFlow: MutableStateFlow<Boolean>

    private lateinit var url: String
    /**
     * Assigned only by onLoadSuccess and onRefreshSuccess, which is why several methods check
     * isInitialized first.
     */
    private lateinit var chatRoomData: ChatRoom

    /**
     * Extra values sent with every push. A fresh setup seeds it from the WebSocket header, and
     * "header" objects in server responses overwrite it. It survives onPause, so a resume
     * continues with the latest values.
     */
    private var socketHeader = HashMap<String, String>()
    private var socket: Socket? = null
    private var channel: Channel? = null
    /**
     * After each connect, the first append_comments controller event counts as the initial fill
     * and not as new activity. onPause and refreshChat reset this flag.
     */
    private var hasSkippedInitialAppend = false
    /**
     * Copied from WebSocket.disableNewMessages on each setup and read by appendMessages.
     */
    private var blockNewMessages = false

    /**
     * Set by the second and later append_comments events and consumed by the next appendMessages
     * to decide whether to show a banner.
     */
    private var incomingMessages = false
    /**
     * The message shown in the new-message banner, or null when no banner is shown.
     */
    private val _newMessage = MutableStateFlow<Message?>(null)
    val newMessage: StateFlow<Message?> = _newMessage.asStateFlow()
    private var newMessageJob: Job? = null
    /**
     * True while the URL carries search_comment_id. In that case scrollToBottom reloads the full
     * chat instead of only scrolling.
     */
    private var isSearchResults = false

    fun onAppear(
        url: String,
        bottomSheetFlow: MutableStateFlow<ModalType?>,
        backPressedFlow: MutableSharedFlow<Unit>,
        showInterstitialFlow: MutableStateFlow<Boolean>
    ) {
        // Turns a list URL into a chat URL; for example "x?room_list=v1" becomes "x?room_chat=v1".
        val chatUrl = url.replace("_list=v1", "_chat=v1")
        updateUrl(chatUrl)
        // The flows have to be assigned before loadChat, because onLoadSuccess emits to
        // _showInterstitialFlow.
        _bottomSheetFocus = bottomSheetFlow
        _onBackPressedFlow = backPressedFlow
        _showInterstitialFlow = showInterstitialFlow
        loadChat(chatUrl)
    }

    /**
     * Every edit is also saved as a draft; saveDraft does nothing until the chat has loaded.
     */
    fun updateInputText(text: TextFieldValue) {
        viewModelScope.launch {
            _userInputText.emit(text)
            saveDraft(text.text)
        }
    }

    fun addEmoji(emoji: String) {
        // The emoji always goes at the end of the text, whatever the cursor position, and the
        // cursor is then placed after it.
        val newText = _userInputText.value.text + emoji
        viewModelScope.launch {
            updateInputText(TextFieldValue(newText, TextRange(newText.length)))
        }
    }

    fun updateFocus(isFocused: Boolean) {
        viewModelScope.launch {
            _isFocused.emit(isFocused)
        }
    }

    fun sendMessage() {
        viewModelScope.launch {
            val body = _userInputText.value.text
            // Blank input and rooms without onSubmit send nothing, but the input is still cleared,
            // the draft is erased and the view scrolls to the bottom.
            if (body.isNotBlank()) {
                val params = HashMap<String, String>()
                params["body"] = body
                chatRoomData.onSubmit?.let { onWebSocketEvent(it, false, params) }
            }
            scrollToBottom()
            _userInputText.emit(TextFieldValue(""))
            saveDraft(null)
        }
    }

    fun scrollToBottom() {
        viewModelScope.launch {
            // Search results show only part of the chat, so reaching the bottom means reloading
            // the normal chat.
            if (isSearchResults) {
                refreshChat()
            } else {
                _scrollToBottom.emit(Unit)
            }
        }
    }

    /**
     * Fails early when the room has no upload URL or no upload data for this media kind (video or
     * image). Progress goes from 0f through the callback values and back to null, which means no
     * upload is in progress. The result Pair holds a success flag and an error message.
     */
    fun sendMediaItem(
        media: MediaItem,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
    ) {
        viewModelScope.launch {
            val mediaUrl = chatRoomData.uploadUrl
            val uploadData = if (mediaUrl == null) null else {
                if (media.isVideo()) chatRoomData.uploadData?.video else chatRoomData.uploadData?.image
            }
            if (mediaUrl == null || uploadData == null) {
                _mediaUploadProgress.emit(null)
                onFailure(if (media.isVideo()) "Could not send video." else "Could not send image.")
                return@launch
            }

            _mediaUploadProgress.emit(0f)
            val result = sendMedia(mediaUrl, chatRoomData.roomId, media, uploadData) { progress ->
                viewModelScope.launch {
                    _mediaUploadProgress.emit(progress)
                }
            }
            _mediaUploadProgress.emit(null)
            if (result.first) onSuccess() else onFailure(result.second)
        }
    }

    fun onBackPressed() {
        viewModelScope.launch {
            _onBackPressedFlow.emit(Unit)
        }
    }

    fun openBottomSheet(message: Message) {
        viewModelScope.launch {
            _bottomSheetFocus.emit(ModalType.MessageOptions(message))
        }
    }

    fun openBottomSheet(reactions: Reactions) {
        viewModelScope.launch {
            _bottomSheetFocus.emit(ModalType.ReactionsList(reactions))
        }
    }

    fun openBottomSheet() {
        if (this::chatRoomData.isInitialized) {
            viewModelScope.launch {
                // The flag tells the options sheet whether uploads are possible in this room.
                _bottomSheetFocus.emit(ModalType.MoreOptions(chatRoomData.uploadUrl != null))
            }
        }
    }

    fun onThreadClick(url: String) {
        val context = App.context()
        val chatContentUrl = url.toChatUrl()
        val intent = Intent(context, ChatActivity::class.java).putExtra("CHAT_CONTENT_KEY", chatContentUrl)
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun onMediaClick(action: ImageGalleryAction) {
        action.execute(App.context())
    }

    fun onHeaderClick(url: String) {
        val context = App.context()
        val intent = Intent(context, BaseActivity::class.java)
        intent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun onEditPollAction(action: JSONObject) {
        onWebSocketEvent(action)
    }

    fun openPollBottomSheet() {
        if (this::chatRoomData.isInitialized) {
            viewModelScope.launch {
                val roomId = chatRoomData.roomId
                val pollUploadUrl = chatRoomData.uploadUrl
                // Uses an empty string when the room has no upload URL.
                _bottomSheetFocus.emit(ModalType.CreatePoll(roomId, pollUploadUrl ?: ""))
            }
        }
    }

    fun hideBottomSheet() {
        viewModelScope.launch {
            // Wraps the current modal in HideModal so the UI knows which modal is closing; the
            // value only becomes null in onBottomSheetDismissed.
            _bottomSheetFocus.value?.let {
                _bottomSheetFocus.emit(ModalType.HideModal(it))
            }
        }
    }

    fun onBottomSheetDismissed() {
        viewModelScope.launch {
            _bottomSheetFocus.emit(null)
        }
    }

    fun loadOldMessages() {
        if (this::chatRoomData.isInitialized) {
            // The server answers this event with a "prepend" action, which adds the older messages
            // at the end of the list.
            chatRoomData.onPrepend?.let { onWebSocketEvent(it) }
        }
    }

    fun loadNewMessages() {
        if (this::chatRoomData.isInitialized) {
            chatRoomData.onAppend?.let { onWebSocketEvent(it) }
        }
    }

    /**
     * Reads chatRoomData and url with no guard, so it may only be read after a successful load.
     */
    val adData: Pair<AdModel?, String>
        get() = Pair(chatRoomData.ad, url)

    fun onWebSocketEvent(
        event: JSONObject,
        checkNewMessage: Boolean = false,
        additionalParams: HashMap<String, String>? = null,
    ) {
        // checkNewMessage is true only on the controller path from onMessageReceived. Example:
        // after a connect, the first append_comments event just sets hasSkippedInitialAppend, and
        // the second one sets incomingMessages so that the following append shows a banner.
        if (checkNewMessage) {
            val action = event.nullableString("event")
            if (action == "append_comments") {
                if (!hasSkippedInitialAppend) {
                    hasSkippedInitialAppend = true
                } else {
                    incomingMessages = true
                }
            }
        }
        // Responses to this push come back through onMessageReceived.
        pushWebSocketEvent.invoke(
            event,
            additionalParams,
            socket,
            channel,
            socketHeader,
            ::onMessageReceived
        )
    }

    fun clearHighlightedMessage() {
        viewModelScope.launch {
            _highlightedMessage.emit(null)
        }
    }

    private fun updateUrl(url: String) {
        this.url = url
        // Example: a URL ending in "&search_comment_id=9" sets isSearchResults to true.
        isSearchResults = url.contains("search_comment_id")
    }

    private fun loadChat(url: String) {
        viewModelScope.launch {
            _screenState.emit(ScreenState.Loading)
            val chat = getChatRoom(url)
            if (chat != null) onLoadSuccess(chat) else
                _screenState.emit(ScreenState.Error { loadChat(url) })
        }
    }

    /**
     * chatRoomData must be set before loadDraft, which otherwise skips the draft. The second
     * Loaded argument says whether the room accepts submissions.
     */
    private fun onLoadSuccess(chat: ChatRoom) {
        viewModelScope.launch {
            chatRoomData = chat
            loadDraft()
            _messages.emit(chat.messages)
            chat.webSocket?.let { setupWebSocket(it) }
            chat.analytics?.execute(App.context())
            _showInterstitialFlow.emit(chat.showInterstitial)
            adManager.trackInterstitialConditions()
            chat.interstitialData?.execute(adManager, App.context())
            _screenState.emit(ScreenState.Loaded(chat.header, chat.onSubmit != null))
            chat.searchedCommentId?.let {
                _highlightedMessage.emit(it)
            }
        }
    }

    private fun refreshChat() {
        viewModelScope.launch {
            // Removes the search part of the URL. For example,
            // "x?room_chat=v1&search_comment_id=9" becomes "x?room_chat=v1&user_room=true", and
            // updateUrl then clears isSearchResults.
            if (isSearchResults) updateUrl(url.substringBefore("search_comment_id") + "user_room=true")
            _newMessage.emit(null)
            _isRefreshing.emit(true)

            // The old connection is closed and the flags reset before fetching, so the first
            // append on the new socket is again treated as the initial fill.
            socket?.disconnect()
            socket = null
            channel?.leave()
            channel = null
            hasSkippedInitialAppend = false
            incomingMessages = false

            val chat = getChatRoom(url)
            if (chat != null) onRefreshSuccess(chat) else
                _screenState.emit(ScreenState.Error { loadChat(url) })

            _isRefreshing.emit(false)
        }
    }

    /**
     * Unlike onLoadSuccess, this skips analytics, the interstitial and ad steps, and message
     * highlighting.
     */
    private fun onRefreshSuccess(chat: ChatRoom) {
        viewModelScope.launch {
            chatRoomData = chat
            loadDraft()
            _messages.emit(chat.messages)
            chat.webSocket?.let { setupWebSocket(it) }
            _screenState.emit(ScreenState.Loaded(chat.header, chat.onSubmit != null))
        }
    }

    private fun loadDraft() {
        if (this::chatRoomData.isInitialized) {
            // A stored draft replaces the input, with the cursor placed at its end.
            getDraft(chatRoomData.roomId)?.let { draft ->
                viewModelScope.launch {
                    _userInputText.emit(TextFieldValue(draft, TextRange(draft.length)))
                }
            }
        }
    }

    private fun saveDraft(draft: String?) {
        if (this::chatRoomData.isInitialized) {
            saveDraft.invoke(chatRoomData.roomId, draft)
        }
    }

    private fun setupWebSocket(webSocket: WebSocket, isResume: Boolean = false) {
        if (!isResume) {
            webSocket.header?.let { header ->
                socketHeader["user_id"] = header.userId.toString()
                socketHeader["first_item_id"] = header.firstId.toString()
                socketHeader["last_item_id"] = header.lastId.toString()
            }
        }

        blockNewMessages = webSocket.disableNewMessages
        socket = initialiseWebSocket(webSocket)
        // The channel is joined only when a socket was created; its messages go to
        // onMessageReceived.
        socket?.let { channel = joinChannel(webSocket.topic, it, ::onMessageReceived) }
    }

    internal fun onMessageReceived(message: JSONObject) {
        // Only payloads with an "onResponse" object are handled. Header keys are copied first,
        // then the action is applied, and finally any controller event is sent back out.
        message.sliceJsonObject("onResponse")?.let { json ->
            // Header
            json.sliceJsonObject("header")?.let { header ->
                val keys = header.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    header.nullableString(key)?.let { value ->
                        socketHeader[key] = value
                    }
                }
            }
            // Action
            json.nullableString("action")?.let { action ->
                when (action) {
                    "append" -> appendMessages(json)
                    "prepend" -> prependMessages(json)
                    "update" -> updateMessages(json)
                    "delete" -> deleteMessages(json)
                }
            }
            // Controller
            val controller = json.nullableString("controller")
            // The whole onResponse object is pushed as the next event, with new-message checking
            // turned on.
            if (controller != null) onWebSocketEvent(json, true)
        }
    }

    private fun appendMessages(jsonObject: JSONObject) {
        val newMessages = jsonObject.mapMessageList()
        // While new messages are blocked, a batch with fewer than two messages is dropped and the
        // pending banner is cancelled; batches of two or more still merge.
        if (blockNewMessages && newMessages.size < 2) {
            incomingMessages = false
            return
        }

        if (incomingMessages) {
            incomingMessages = false
            // One new message is shown as it is; several show a generic "New Message"
            // notification.
            if (newMessages.size == 1) showNewMessage(newMessages.firstOrNull())
            else showNewMessage(GlobalNotificationMessage(null, "", "New Message"))
        }

        viewModelScope.launch {
            val currentList = _messages.value.toMutableList()
            // Deduplicates by id before inserting at the front. Example: current [c,b,a] with new
            // [d,b] becomes [d,b,c,a].
            currentList.removeAll { current -> newMessages.any { it.id == current.id } }
            currentList.addAll(0, newMessages)
            _messages.emit(currentList)
        }
    }

    private fun prependMessages(jsonObject: JSONObject) {
        val newMessages = jsonObject.mapMessageList()
        viewModelScope.launch {
            val currentList = _messages.value.toMutableList()
            currentList.removeAll { current -> newMessages.any { it.id == current.id } }
            // Same deduplication, but at the end. Example: current [c,b,a] with new [a,z] becomes
            // [c,b,z] after removal… more exactly [c,b] after removal and then [c,b,a,z].
            currentList.addAll(currentList.size, newMessages)
            _messages.emit(currentList)
        }
    }

    private fun deleteMessages(jsonObject: JSONObject) {
        // Each listed id removes every message that has that id; ids not in the list are ignored.
        jsonObject.nullableStringList("items")?.let { ids ->
            viewModelScope.launch {
                val currentList = _messages.value.toMutableList()
                for (id in ids) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // removeIf is only available from API 24; both branches remove every
                        // message whose id equals the given id.
                        currentList.removeIf { current -> current.id == id }
                    } else {
                        currentList.removeAll { current -> current.id == id }
                    }
                }
                _messages.emit(currentList)
            }
        }
    }

    private fun updateMessages(jsonObject: JSONObject) {
        jsonObject.sliceJSONObjectList("updatedItems")?.let { items ->
            val newMessages = items.mapNotNull { item -> item.mapToMessage() }
            viewModelScope.launch {
                val currentList = _messages.value.toMutableList()
                newMessages.forEach { new ->
                    val index = currentList.indexOfFirst { current -> current.id == new.id }
                    // Updates replace only messages already in the list; an id that is not present
                    // is skipped.
                    if (index in currentList.indices) {
                        if (new is MediaMessage) {
                            val current = currentList[index] as? MediaMessage
                            // If the current item is also a MediaMessage with a non-null image,
                            // that image is kept; otherwise the incoming image is used.
                            currentList[index] = new.copy(
                                image = current?.image ?: new.image,
                            )
                        } else {
                            currentList[index] = new
                        }
                    }
                }
                _messages.emit(currentList)
            }
        }
    }

    private fun showNewMessage(newMessage: Message?) {
        // Banners appear only for notifications, polls, and reactable messages that have a sender.
        if (newMessage is GlobalNotificationMessage || newMessage is PollMessage ||
            (newMessage is ReactableMessage && newMessage.sender != null)
        ) {
            // Cancelling the previous job gives the new banner its full 2000 ms before it is
            // cleared to null.
            newMessageJob?.cancel()
            newMessageJob = viewModelScope.launch {
                _newMessage.emit(newMessage)
                delay(2_000)
                _newMessage.emit(null)
            }
        }
    }

    /**
     * Only the connection state is cleared; chatRoomData and socketHeader are kept so that
     * onResume can reconnect.
     */
    fun onPause() {
        socket?.disconnect()
        socket = null
        channel?.leave()
        channel = null
        hasSkippedInitialAppend = false
        incomingMessages = false
    }

    fun onResume() {
        // Reconnects only after a load and only when no socket exists, and passes isResume so the
        // current header is kept.
        if (this::chatRoomData.isInitialized && socket == null) {
            chatRoomData.webSocket?.let { setupWebSocket(it, isResume = true) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the socket and leaves the channel when the ViewModel is destroyed.
        socket?.disconnect()
        channel?.leave()
    }
}
