/*
 * Runs ChatActivity under Robolectric against two local servers. AppHost's backend serves JSON
 * files written into the temporary folder and logs requests. PhoenixChannelsStandIn accepts
 * channel joins, records pushed events and can broadcast to joined clients. Each test calls setUp
 * first, opens the room through its intent, then drives the screen through view models taken from
 * the activity, checking both the Compose tree and what each server received. stop() disconnects
 * the second client, destroys started activities newest first, then closes both servers.
 */
package com.jaltetix.jaltetix.chat

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.jaltetix.backend.PhoenixChannelsStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreenViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsViewModel
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsViewModel
import com.jaltetix.jaltetix.host.AppHost
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.phoenixframework.Socket
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * ChatActivity as its intent starts it (the chat action, a push message), on a room the backend stand-in serves,
 * with live updates over the Phoenix-channel stand-in. The steps go through the view models ChatActivity's
 * navigation graph joins to the screen and its bottom sheets.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var host: AppHost
    private val phoenix = PhoenixChannelsStandIn()
    /**
     * Every started controller is kept so stop() can tear it down; a test that destroys one itself
     * removes it from the list first.
     */
    private val started = mutableListOf<ActivityController<ChatActivity>>()
    /**
     * Set only by the test that joins a second socket client.
     */
    private var otherClient: Socket? = null

    @After
    fun stop() {
        otherClient?.disconnect()
        // runCatching lets teardown go on to the servers when an activity fails to stop or is
        // already gone.
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        host.close()
        phoenix.close()
    }

    /**
     * Writes a file under folder.root and creates its folders; the path is the request path. The
     * tests use names ending in .POST or .PUT for that method's answer, and a .status file for a
     * failing status.
     */
    private fun serve(name: String, content: String) {
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
    }

    private fun serveRoom() = serve(
        "chat/room1.json",
        """{"roomID":"room1",
            "header":{"title":"Riverside Runners","subtitle":"12 members"},
            "uploadData":{"onSubmit":{"url":"/chat/room1/uploads.json"},
                "image":{"s3SignatureUrl":"/s3/sign.json","s3DirectUploadUrl":"@BASE@/bucket","bucket":"media",
                         "keyStartsWith":"uploads/","fileSizeLimit":"10"}},
            "ws":{"socket":{"endpoint":"/socket","params":{"token":"t0k"}},"topic":"room:1",
                  "header":{"user_id":7,"first_item_id":1,"last_item_id":2}},
            "onSubmit":{"topic":"room:1","event":"new_comment"},
            "sections":[{"items":[
              {"template":"commentPoll","id":"comment_2","subtitle":"Ana","title":"Where do we meet?",
               "editActions":[{"title":"Votes","url":"/chat/comment_2/votes.json"}],"options":[
                {"text":"North field","value":"40%","onClick":{"topic":"room:1","event":"vote","payload":{"choice_id":"21"}}},
                {"text":"Club house","value":"60%","onClick":{"topic":"room:1","event":"vote","payload":{"choice_id":"22"}}}]},
              {"template":"commentIncoming","id":"comment_1","subtitle":"Ana","title":"Hello from Ana","subsubtitle":"10:00",
               "chipGroup":[{"items":[{"text":"👍 2"}],"onLongPress":{"url":"/chat/comment_1/reactions.json"}}],
               "onLongPress":{"components":[
                 {"type":"container","components":[
                   {"text":"👍","onClick":{"onClose":{"topic":"room:1","event":"add_reaction","payload":{"comment_id":"1","emoji":"👍"}}}}]},
                 {"text":"Copy"},
                 {"text":"Reply","onClick":{"onClose":{"controller":"actions/http/post","url":"/chat/comment_1/thread.json"}}}]}}
            ]}]}""".replace("@BASE@", "http://127.0.0.1:${AppHost.port()}")
    )

    /** The stand-ins up, Build.INSTANCE pointing at both, the room served. */
    private fun setUp() {
        // The room is written before AppHost is built, and its upload URL already uses
        // AppHost.port().
        serveRoom()
        host = AppHost(folder.root.toPath())
        // The current HTTP settings are copied into the new configuration, so only the socket
        // prefix changes, and it points at the Phoenix server.
        val http = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = http.protocol
            override fun getHost() = http.host
            override fun getPathPrefix() = http.pathPrefix
            override fun getDeeplinkPathPrefix() = http.deeplinkPathPrefix
            override fun getTaaPathPrefix() = http.taaPathPrefix
            override fun getSocketPrefix() = phoenix.baseUrl()
        }
    }

    /** Starts ChatActivity as the chat action and push messages do: its intent with the room's list URL. */
    private fun openChat(): ChatActivity {
        // The intent carries the room URL with _list=v1, the form the chat action and push
        // messages pass.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra(ChatActivity.CHAT_CONTENT_KEY, "${host.backend.baseUrl()}/chat/room1.json?_list=v1")
        // The controller is recorded before setup(), so stop() tears it down even if starting it
        // fails.
        return Robolectric.buildActivity(ChatActivity::class.java, intent).also { started += it }.setup().get()
    }

    /**
     * Waits up to 20 seconds for any node whose text contains the given string;
     * atLeastOneRootRequired=false keeps the check from failing before a Compose root exists.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
    }

    private fun waitUntil(what: () -> Boolean) = compose.waitUntil(20_000) { what() }

    /**
     * Every event clients pushed to the Phoenix server with this name, in the order received.
     */
    private fun pushed(event: String) = phoenix.events().filter { it.event() == event }

    /**
     * Returns the view model stored on the activity, the instance its screens work with, so calls
     * on it drive the UI.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> ChatActivity.model() = ViewModelProvider(this)[T::class.java]

    /** Opens the room and waits until its channel is joined. */
    private fun openJoined(): ChatActivity = openChat().also {
        waitFor("Hello from Ana")
        // The message on screen shows the page has loaded; the channel join is waited for
        // separately.
        waitUntil { phoenix.joinedCount("room:1") == 1 }
    }

    @Test
    fun roomShowsItsMessagesAndASentTextReachesASecondJoinedClient() {
        setUp()
        val chat = openJoined()
        val received = CopyOnWriteArrayList<String>()
        // A second socket client joins the same topic and collects new_comment payloads, to check
        // that a sent message is relayed to other members.
        otherClient = Socket("${phoenix.baseUrl()}/socket").also { other ->
            other.channel("room:1").apply { on("new_comment") { received += it.payloadJson } }.join()
            other.connect()
        }
        // Two joins: the activity's and the second client's.
        waitUntil { phoenix.joinedCount("room:1") == 2 }
        compose.onNode(hasText("Where do we meet?")).assertExists()
        compose.onNode(hasText("Riverside Runners")).assertExists()
        // The intent gave _list=v1, but the room must be fetched with _chat=v1.
        assertEquals("_chat=v1", host.backend.requests().single { it.path() == "/chat/room1.json" }.query())
        val join = phoenix.events().first { it.event() == "phx_join" }
        // The join's connection string must be the page's /socket endpoint plus /websocket, with
        // the page's params, including the token, in its query.
        assertTrue(join.connection(), join.connection().startsWith("/socket/websocket?") && "token=t0k" in join.connection())

        val model = chat.model<ChatScreenViewModel>()
        model.updateInputText(TextFieldValue("See you at ten"))
        model.sendMessage()
        waitUntil { received.isNotEmpty() }

        val sent = pushed("new_comment").single().payloadObject()
        assertEquals("See you at ten", sent.get("body").asString)
        // The user id comes from the page's ws header, 7, and is sent as text.
        assertEquals("7", sent.get("user_id").asString)
        assertTrue(received.single(), "See you at ten" in received.single())

        // the server's answer on the channel appends the message to the list
        phoenix.broadcast("room:1", "new_comment", """{"onResponse":{"action":"append","sections":[{"items":[
            {"template":"commentOutgoing","id":"comment_3","title":"See you at ten"}]}]}}""")
        // The sent text appears in the list only once the broadcast's append action has been
        // applied.
        waitFor("See you at ten")
    }

    @Test
    fun channelAppendsAMessageWhoseReactionHasNoCountAndDeletesOnlyTheNamedMessage() {
        setUp()
        openJoined()
        // The chip's text is an emoji with no count, checking that such a reaction is still shown.
        phoenix.broadcast("room:1", "new_comment", """{"onResponse":{"action":"append","sections":[{"items":[
            {"template":"commentIncoming","id":"comment_12","subtitle":"Ben","title":"Twelve here","chipGroup":[{"items":[{"text":"👍"}]}]}]}]}}""")
        waitFor("Twelve here")

        // A delete action lists item ids; only comment_1 must go, while comment_12 stays.
        phoenix.broadcast("room:1", "new_comment", """{"onResponse":{"action":"delete","items":["comment_1"]}}""")
        waitUntil { compose.onAllNodes(hasText("Hello from Ana")).fetchSemanticsNodes(atLeastOneRootRequired = false).isEmpty() }
        compose.onNode(hasText("Twelve here")).assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload decodes the image with ImageDecoder
    fun pickedImageIsUploadedToItsSignedUrlAndSentToTheRoom() {
        setUp()
        // The sign response supplies the key and the authorization the upload must use.
        serve("s3/sign.json", """{"authorization":"AWS key:sig","content_type":"image/png","time":"now","acl":"public-read","key":"uploads/a.png"}""")
        // Empty answers for the PUT to the bucket and for the POST that adds the uploaded image to
        // the room.
        serve("bucket/uploads/a.png.PUT", "")
        serve("chat/room1/uploads.json.POST", "{}")
        // A 4 by 3 PNG, so the width sent with the image can be checked as 4.
        val image = folder.newFile("picked.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val chat = openJoined()

        var result: String? = null
        // Success sets result to "sent" and failure to its message, so a failing assertion shows
        // the error.
        chat.model<ChatScreenViewModel>().sendMediaItem(MediaItem.fromUri(Uri.fromFile(image), chat), { result = "sent" }, { result = it })
        // Idling the main looper in 50 ms steps runs the upload's callbacks that are posted there.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); result != null }

        // The request log, joined into one line, is the failure message.
        assertEquals(host.backend.requests().joinToString { "${it.method()} ${it.path()}" }, "sent", result)
        val sign = host.backend.requests().single { it.path() == "/s3/sign.json" }
        // The sign request carries the page's bucket and key prefix, in snake case, plus the
        // image's content type.
        assertEquals("bucket=media&key_starts_with=uploads/&content_type=image/png", sign.query())
        val put = host.backend.requests().single { it.method() == "PUT" }
        assertEquals("/bucket/uploads/a.png", put.path())
        assertEquals("AWS key:sig", put.header("Authorization"))
        val post = host.backend.requests().single { it.method() == "POST" }
        assertEquals("/chat/room1/uploads.json", post.path())
        // The posted source URL is the direct-upload base followed by the signed key.
        assertEquals("${host.backend.baseUrl()}/bucket/uploads/a.png", post.param("comment[images_attributes][0][source_url]"))
        assertEquals("4", post.param("comment[images_attributes][0][original_width]"))
    }

    @Test
    fun roomThatFailsToLoadShowsTheErrorAndRetryLoadsIt() {
        setUp()
        // While the .status file holds 500, the room fails to load; deleting it lets Retry
        // succeed, which gives exactly two room requests.
        serve("chat/room1.json.status", "500")
        openChat()
        waitFor("We couldn't load")

        folder.root.resolve("chat/room1.json.status").delete()
        compose.onNode(hasText("Retry")).performClick()
        waitFor("Hello from Ana")
        assertEquals(2, host.backend.requests().count { it.path() == "/chat/room1.json" })
    }

    @Test
    fun emptyMessageIsNotSentAndADraftIsKeptWhenTheScreenIsLeftAndBack() {
        setUp()
        val first = openJoined()
        val model = first.model<ChatScreenViewModel>()
        // Text of spaces only counts as empty and must push nothing.
        model.updateInputText(TextFieldValue("   "))
        model.sendMessage()
        compose.waitForIdle()
        assertEquals(emptyList<Any>(), pushed("new_comment"))

        model.updateInputText(TextFieldValue("Running late"))
        compose.waitForIdle()
        // The first activity is destroyed and dropped from started; the draft must come back in
        // the input of a newly opened chat.
        started.removeAt(started.lastIndex).pause().stop().destroy()

        openChat()
        waitFor("Hello from Ana")
        // hasSetTextAction limits the match to the editable input rather than a message with the
        // same text.
        compose.onNode(hasText("Running late") and hasSetTextAction()).assertExists()
    }

    @Test
    fun emojiReactionAndReplyAreSentWithTheirMessage() {
        setUp()
        val chat = openJoined()
        val model = chat.model<ChatScreenViewModel>()
        // comment_1 is the incoming text with the reaction chip and the long-press options.
        val message = model.messages.value.single { it.id == "comment_1" } as TextMessage

        model.openBottomSheet(message)
        val options = chat.model<MessageOptionsViewModel>()
        // The sheet shows its own label for the reply option, so its appearance means the options
        // have loaded.
        waitFor("Reply in thread")
        compose.onNode(hasText("Copy")).assertExists()
        // The page offers one emoji; choosing it must push add_reaction with the payload from its
        // onClose.
        options.onReaction(options.optionsFlow.value!!.emojis!!.single())
        waitUntil { pushed("add_reaction").isNotEmpty() }
        val reaction = pushed("add_reaction").single().payloadObject()
        assertEquals("1", reaction.get("comment_id").asString)
        assertEquals("👍", reaction.get("emoji").asString)

        // The thread POST answers with a list URL, which must open in a new ChatActivity with
        // _chat=v1.
        serve("chat/comment_1/thread.json.POST", """{"onResponse":{"url":"${host.backend.baseUrl()}/chat/thread1.json?_list=v1"}}""")
        // The sheet is opened again for the reply step, which waits until the reply action has
        // loaded before calling onReply.
        model.openBottomSheet(message)
        waitUntil { options.optionsFlow.value?.replyAction != null }
        options.onReply()
        waitUntil { host.backend.requests().any { it.method() == "POST" && it.path() == "/chat/comment_1/thread.json" } }
        val thread = waitForStarted(ChatActivity::class.java.name)
        assertEquals("${host.backend.baseUrl()}/chat/thread1.json?_chat=v1", thread.getStringExtra(ChatActivity.CHAT_CONTENT_KEY))
    }

    /** The next activity of that class started since the last look (the others, e.g. a permission request, passed over). */
    private fun waitForStarted(className: String): Intent {
        // nextStartedActivity removes each intent it returns, so intents of other classes are used
        // up and skipped.
        var intent: Intent? = null
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the reply's answer resumes on the main thread
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // The sequence ends when nextStartedActivity returns null.
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == className }?.also { intent = it } != null
        }
        return intent!!
    }

    @Test
    fun reactionsListShowsWhoReacted() {
        setUp()
        // The reactions page has one segment per emoji, each linking to the list of who reacted
        // with it.
        serve("chat/comment_1/reactions.json", """{"topDetail":{"components":[{"segments":[
            {"text":"👍 2","onClick":{"url":"/chat/comment_1/reactions/1.json"}}]}]}}""")
        serve("chat/comment_1/reactions/1.json", """{"sections":[{"items":[{"title":"Ben Ortiz"},{"title":"Cleo Park"}]}]}""")
        val chat = openJoined()
        val model = chat.model<ChatScreenViewModel>()
        val message = model.messages.value.single { it.id == "comment_1" } as TextMessage

        // Opening the sheet with the message's reactions loads this page and then the first
        // segment's list.
        model.openBottomSheet(message.reactions!!)
        waitFor("Cleo Park")
        compose.onNode(hasText("Ben Ortiz")).assertExists()
    }

    @Test
    fun pollVotesShowWhoVotedForTheFirstOption() {
        setUp()
        // Two options with counts 1 and 0; viewVotes must load only the first option's list.
        serve("chat/comment_2/votes.json", """{"topDetail":{"components":[{"segments":[
            {"text":"North field","count":1,"onClick":{"url":"/chat/comment_2/votes/21.json"}},
            {"text":"Club house","count":0,"onClick":{"url":"/chat/comment_2/votes/22.json"}}]}]}}""")
        serve("chat/comment_2/votes/21.json", """{"sections":[{"items":[{"title":"Dana Reyes"}]}]}""")
        val chat = openJoined()
        val model = chat.model<ChatScreenViewModel>()

        model.openBottomSheet(model.messages.value.single { it is PollMessage })
        val voting = chat.model<PollOptionsViewModel>()
        waitFor("Club house")
        voting.viewVotes()
        waitFor("Dana Reyes")
        // The second option's voter list is never requested.
        assertTrue(host.backend.requests().none { it.path() == "/chat/comment_2/votes/22.json" })
    }

    @Test
    fun pollIsCreatedAndVotedOn() {
        setUp()
        val chat = openJoined()
        val model = chat.model<ChatScreenViewModel>()

        model.openPollBottomSheet()
        val create = chat.model<CreatePollViewModel>()
        // Waiting for idle lets the creation sheet settle before options 0 and 1 are filled.
        compose.waitForIdle()
        create.onQuestionTextChanged("Kit colour?")
        create.onOptionTextChanged(0, "Red")
        create.onOptionTextChanged(1, "Blue")
        compose.waitForIdle()
        create.onSubmit()
        // The poll is posted to the room's upload URL from uploadData.onSubmit.
        waitUntil { host.backend.requests().any { it.method() == "POST" && it.path() == "/chat/room1/uploads.json" } }
        val sent = host.backend.requests().single { it.method() == "POST" }
        assertEquals("room1", sent.param("comment[room_id]"))
        assertEquals("Kit colour?", sent.param("poll[question]"))
        // The choices are sent as indexed form fields, in order.
        assertEquals(listOf("Red", "Blue"), listOf(0, 1).map { sent.param("poll[choices_attributes][$it][text]") })

        // The only poll in the list is the page's own, so the vote below goes to its second
        // option, Club house, whose payload names choice 22.
        val poll = model.messages.value.single { it is PollMessage } as PollMessage
        model.openBottomSheet(poll)
        val voting = chat.model<PollOptionsViewModel>()
        // The vote is made only once the model reports the poll as open for voting.
        waitUntil { voting.isVoteable() }
        waitFor("Club house")
        voting.selectOption(poll.options!![1])
        waitUntil { voting.selectedOption.value != null }
        voting.onSubmit()
        waitUntil { pushed("vote").isNotEmpty() }
        assertEquals("22", pushed("vote").single().payloadObject().get("choice_id").asString)
    }
}
