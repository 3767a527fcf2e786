package app.handler

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import animatable.AnimatableIntegerValue
import animatable.AnimatableShapeValue
import animation.ShapeKeyframeAnimation
import client.DrainTask
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzaeu
import com.google.android.gms.internal.firebase_auth_api.zzagb
import com.google.android.gms.internal.firebase_auth_api.zzaij
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.talvomex.NewSelectPaymentActivity
import com.talvomex.SelectPaymentActivity
import common.ApiRequest
import signing.RequestSigner
import config.ConfigCache
import config.ConfigState
import config.RealtimeConfigClient
import config.RemoteConfigFetcher
import app.provider.config.FirebaseApp
import core.FirebaseException
import emoji.DefaultGlyphChecker
import emoji.EmojiMetadata
import emoji.EmojiNode
import emoji.EmojiProcessCallback
import emoji.EmojiSpan
import emoji.GlyphChecker
import emoji.ProcessorStateMachine
import encoders.Encoder
import encoders.EncodingException
import encoders.ObjectEncoder
import inputmethod.InputContentInfoImpl
import installations.InstallationsApi
import model.Mask
import motion.Api33BackCallbackDelegate
import motion.Api34BackCallbackDelegate
import motion.MaterialBackHandler
import okhttp3.WebSocket
import okio.ByteString
import parser.EncodeCallback
import payment.SkuDetailsCallback
import app.callbacks2.SkuDetailsListener
import phoneauth.AuthException
import app.provider.config.FirebaseAuthError
import phoneauth.PhoneAuthRequest
import phoneauth.WrappedPhoneAuthCallbacks
import protobuf.ProtobufDataEncoderContext
import app.tasks2.DispatchTask
import transports.WebSocketTransport
import util.Logger
import util.SpanFactory
import verification.AppVerificationResult
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService

/**
 * One class serves many unrelated roles; kind picks which, and firstArg, secondArg and thirdArg
 * hold different types per kind, so each method casts them to what its own constructor stored.
 */
class ActionHandler : EncodeCallback, InputContentInfoImpl, BillingClientStateListener, OnCompleteListener<Any> {

    @JvmField
    val kind: Int

    @JvmField
    var thirdArg: Any? = null

    @JvmField
    var firstArg: Any? = null

    @JvmField
    var secondArg: Any? = null

    constructor() {
        kind = 5
    }

    companion object {
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitResult(handler: ActionHandler): Any? {
            // Future.get blocks until the result is ready, so calling from the main thread is
            // refused to avoid freezing the UI.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalThreadStateException("Operation should not run from main thread.")
            }
            return (handler.firstArg as Future<*>).get()
        }

        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, event: KeyEvent, reverse: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selStart = Selection.getSelectionStart(editable)
                val selEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor qualifies; with a selection or no cursor the key event
                // is left to default handling.
                if (selStart != -1 && selEnd != -1 && selStart == selEnd) {
                    val spans = editable.getSpans(selStart, selEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val start = editable.getSpanStart(span)
                            val end = editable.getSpanEnd(span)
                            // Backspace removes a span ending at the cursor, forward delete one
                            // starting at it, and either removes a span the cursor sits strictly
                            // inside, so an emoji is always deleted whole.
                            if (reverse && start == selStart || !reverse && end == selStart || selStart > start && selStart < end) {
                                editable.delete(start, end)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    private fun noOp() {}

    private fun noOpSecond() {}

    override fun getContentUri(): Uri? {
        return firstArg as Uri?
    }

    override fun requestPermission() {}

    override fun getLinkUri(): Uri? {
        return thirdArg as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return secondArg as ClipDescription?
    }

    override fun call(serializable: Serializable?) {
        val transport = firstArg as WebSocketTransport
        try {
            if (serializable is String) {
                transport.ws.send(serializable)
            } else if (serializable is ByteArray) {
                val socket: WebSocket = transport.ws
                socket.send(ByteString.of(*serializable))
            }
        } catch (e: IllegalStateException) {
            WebSocketTransport.logger.fine("websocket closed before we could write")
        }
        // The last pending packet runs the completion task.
        if (--(secondArg as IntArray)[0] == 0) {
            (thirdArg as DrainTask).run()
        }
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        when (kind) {
            7 -> {
                val activity = thirdArg as NewSelectPaymentActivity
                // Response code 0 means setup succeeded; on any other code no SKU queries are
                // made.
                if (result.responseCode == 0) {
                    // The SKU lists are copied so the queries do not see later changes to the
                    // lists held here.
                    val inappSkus = ArrayList(firstArg as ArrayList<*>)
                    val inappParams = ApiRequest(3, false)
                    inappParams.productType = "inapp"
                    inappParams.skuList = inappSkus
                    activity.billingClient.h(inappParams, SkuDetailsListener(this, 0))
                    val subsSkus = ArrayList(secondArg as ArrayList<*>)
                    val subsParams = ApiRequest(3, false)
                    subsParams.productType = "subs"
                    subsParams.skuList = subsSkus
                    activity.billingClient.h(subsParams, SkuDetailsListener(this, 1))
                }
                return
            }
            else -> {
                val activity = thirdArg as SelectPaymentActivity
                if (result.responseCode == 0) {
                    val inappSkus = ArrayList(firstArg as ArrayList<*>)
                    val inappParams = ApiRequest(3, false)
                    inappParams.productType = "inapp"
                    inappParams.skuList = inappSkus
                    activity.billingClient.h(inappParams, SkuDetailsCallback(this, 0))
                    val subsSkus = ArrayList(secondArg as ArrayList<*>)
                    val subsParams = ApiRequest(3, false)
                    subsParams.productType = "subs"
                    subsParams.skuList = subsSkus
                    activity.billingClient.h(subsParams, SkuDetailsCallback(this, 1))
                }
                return
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        val currentKind = kind
    }

    @Throws(IOException::class)
    fun encode(value: Any?, stream: ByteArrayOutputStream) {
        val objectEncoders = firstArg as HashMap<*, *>
        val context = ProtobufDataEncoderContext(stream, objectEncoders, secondArg as HashMap<*, *>, thirdArg as ObjectEncoder)
        // A null value writes nothing to the stream.
        if (value == null) {
            return
        }
        // Lookup is by exact runtime class, so a subclass without its own registered encoder fails
        // with EncodingException.
        val encoder: Encoder? = objectEncoders[value.javaClass] as ObjectEncoder?
        if (encoder == null) {
            throw EncodingException("No encoder for " + value.javaClass.toString())
        }
        encoder.encode(value, context)
    }

    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // The two low bits cache the glyph lookup: 0 = unknown, 1 = absent, 2 = present.
        if ((metadata.cache and 3) == 0) {
            val glyphChecker = thirdArg as GlyphChecker
            val item = metadata.getMetadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.bb as ByteBuffer).getShort(offset + item.bbPos)
            }
            val defaultChecker = glyphChecker as DefaultGlyphChecker
            // A per-thread builder is reused and cleared on each call to avoid allocating a new
            // one for every glyph test.
            val builderHolder = DefaultGlyphChecker.stringBuilder
            if (builderHolder.get() == null) {
                builderHolder.set(StringBuilder())
            }
            val builder = builderHolder.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            val paint = defaultChecker.textPaint
            val text = builder.toString()
            val glyphFound = paint.hasGlyph(text)
            val exclusionFlag = metadata.cache and 4
            // Bit 4 of the cache is kept as is, and only the two low bits are overwritten with the
            // lookup result, so the check runs at most once per metadata object.
            metadata.cache = if (glyphFound) exclusionFlag or 2 else exclusionFlag or 1
        }
        return (metadata.cache and 3) == 2
    }

    fun process(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: EmojiProcessCallback
    ): Any? {
        val stateMachine = ProcessorStateMachine((secondArg as com.google.firebase.messaging.s_2).c as EmojiNode)
        var index = start
        // This reads a code point at start before checking start against end, so start must be a
        // valid index into sequence even when nothing is to be processed.
        var codePoint = Character.codePointAt(sequence, index)
        var count = 0
        var keepGoing = true
        outer@ while (true) {
            val emojiStart = index
            while (index < end && count < maxEmojiCount && keepGoing) {
                val children = stateMachine.currentNode.children
                val node: EmojiNode? = if (children == null) {
                    null
                } else {
                    children.get(codePoint) as EmojiNode?
                }
                // 1 = reset, 2 = advance to the next code point, 3 = flush the matched emoji.
                val action: Int
                if (stateMachine.state != 2) {
                    if (node == null) {
                        stateMachine.reset()
                        action = 1
                    } else {
                        stateMachine.state = 2
                        stateMachine.currentNode = node
                        stateMachine.currentDepth = 1
                        action = 2
                    }
                } else if (node != null) {
                    stateMachine.currentNode = node
                    stateMachine.currentDepth++
                    action = 2
                } else if (codePoint == 65038) {
                    stateMachine.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = stateMachine.currentNode
                    if (current.data != null) {
                        // A single code point with data only counts as an emoji when the state
                        // machine says emoji presentation applies; longer sequences are flushed
                        // whenever their end node has data.
                        if (stateMachine.currentDepth == 1) {
                            if (!stateMachine.shouldUseEmojiPresentationStyle()) {
                                stateMachine.reset()
                                action = 1
                            } else {
                                stateMachine.flushNode = stateMachine.currentNode
                                stateMachine.reset()
                                action = 3
                            }
                        } else {
                            stateMachine.flushNode = current
                            stateMachine.reset()
                            action = 3
                        }
                    } else {
                        stateMachine.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
                stateMachine.lastCodepoint = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // When replaceAll is false, a sequence the font can already draw is left
                        // alone and scanning resumes after it without counting toward
                        // maxEmojiCount.
                        if (!replaceAll && hasGlyph(sequence, emojiStart, index, stateMachine.flushNode.data)) {
                            continue@outer
                        }
                        // The callback may stop further processing by returning false; count rises
                        // only for sequences actually handed to it.
                        keepGoing = callback.handleEmoji(sequence, emojiStart, index, stateMachine.flushNode.data)
                        count++
                        continue@outer
                    }
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // On a reset the scan restarts one code point after where the candidate began, not
                // after the failing code point, so an emoji that starts inside a failed prefix is
                // still found.
                index = Character.charCount(Character.codePointAt(sequence, emojiStart)) + emojiStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            // Input can end while a match is still open, so the final pending node gets the same
            // checks as a flush inside the loop before the result is returned.
            if (stateMachine.state == 2 && stateMachine.currentNode.data != null
                && (stateMachine.currentDepth > 1 || stateMachine.shouldUseEmojiPresentationStyle())
                && count < maxEmojiCount && keepGoing
                && (replaceAll || !hasGlyph(sequence, emojiStart, index, stateMachine.currentNode.data))
            ) {
                callback.handleEmoji(sequence, emojiStart, index, stateMachine.currentNode.data)
            }
            return callback.getResult()
        }
    }

    override fun onComplete(task: Task<Any>) {
        val metadata = secondArg as PhoneAuthRequest
        var callbacks = metadata.callbacks
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.internal.auth.a_2.q(
                "Error while validating application identity: ",
                if (exception != null) exception.message else "",
                "FirebaseAuth"
            )
            // Only a FirebaseAuthError or an AuthException whose code ends in UNAUTHORIZED_DOMAIN
            // stops the flow and reports failure on the request's executor; any other error is
            // logged and the request continues without an app identifier.
            if (exception != null && (exception is FirebaseAuthError || exception is AuthException && exception.errorCode.endsWith(
                    "UNAUTHORIZED_DOMAIN"
                ))
            ) {
                val firebaseException = exception as FirebaseException
                val phoneNumber = firstArg as String?
                com.google.android.gms.internal.auth.a_2.q(
                    "Invoking verification failure callback for phone number/uid - ",
                    phoneNumber, "FirebaseAuth"
                )
                val failureCallbacks = zzagb.zza(phoneNumber, callbacks, null)
                val executor = metadata.executor
                val dispatch = DispatchTask()
                dispatch.callbacks = failureCallbacks
                dispatch.exception = firebaseException
                executor.execute(dispatch)
                return
            }
            Log.e("FirebaseAuth", "Proceeding without any application identifier.")
        }
        val auth = thirdArg as FirebaseAuth
        val result = task.result as AppVerificationResult
        val timeoutSeconds = metadata.timeoutSeconds
        // The auto-retrieval timeout must lie in 0 to 120 seconds inclusive; anything else throws
        // before the request is sent.
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout")
        }
        val phoneNumber = Preconditions.checkNotEmpty(metadata.phoneNumber)
        val recaptchaToken = result.recaptchaToken
        val safetyNetToken = result.safetyNetToken
        val integrityToken = result.integrityToken
        // An empty reCAPTCHA token is replaced by NO_RECAPTCHA only when the auth settings
        // returned by e() report that this is allowed.
        val token = if (zzac.zzc(recaptchaToken) && auth.e() != null && auth.e().t()) "NO_RECAPTCHA" else recaptchaToken
        val forceResend = metadata.forceResendingToken != null
        val languageCode = auth.j_2
        val app = auth.a
        app.checkNotDeleted()
        val isEmulator = zzaeu.zza(app.applicationContext)
        val verifyRequest = zzaij(
            phoneNumber,
            timeoutSeconds,
            forceResend,
            null,
            languageCode,
            integrityToken,
            safetyNetToken,
            token,
            isEmulator
        )
        // Callbacks are wrapped only when no integrity token was obtained and the request does not
        // ask to skip the wrapper.
        if (TextUtils.isEmpty(result.integrityToken)) {
            val tokens = AppVerificationResult(integrityToken, safetyNetToken, token)
            if (!metadata.skipCallbackWrapper) {
                callbacks = WrappedPhoneAuthCallbacks(auth, metadata, tokens, callbacks)
            }
        }
        auth.e.zza(auth.a, verifyRequest, callbacks, metadata.activity, metadata.executor)
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                val result = StringBuilder(32)
                result.append(firstArg as String?).append('{')

                // The signer passed in at construction is a head node with no value; the printed
                // entries start from its next node.
                var current = (secondArg as RequestSigner).next as RequestSigner?
                var first = true
                while (current != null) {
                    val key: Any? = current.value
                    result.append(if (first) "" else ", ")
                    if (key != null && key.javaClass.isArray) {
                        // Wrapping the value in a one-element array lets deepToString render
                        // nested arrays; the outer brackets are then cut off, so an int array 1,2
                        // prints as [1, 2].
                        val array = Arrays.deepToString(arrayOf(key))
                        result.append(array, 1, array.length - 1)
                    } else {
                        result.append(key as Any?)
                    }
                    current = current.next as RequestSigner?
                    first = false
                }
                return result.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    constructor(activity: Activity?, list: ArrayList<*>?, list1: ArrayList<*>?, kind: Int) {
        this.kind = kind
        thirdArg = activity
        firstArg = list
        secondArg = list1
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        firstArg = first
        secondArg = second
        thirdArg = third
    }

    constructor(auth: FirebaseAuth?, request: PhoneAuthRequest?, phoneNumber: String?) {
        kind = 12
        secondArg = request
        firstArg = phoneNumber
        Objects.requireNonNull(auth)
        thirdArg = auth
    }

    /**
     * Each mask yields one path animation in firstArg and one opacity animation in secondArg at
     * the same index, so both lists always match masks in size and order.
     */
    constructor(masks: List<*>) {
        kind = 11
        thirdArg = masks
        firstArg = ArrayList<Any?>(masks.size)
        secondArg = ArrayList<Any?>(masks.size)
        for (index in masks.indices) {
            val shapeValue: AnimatableShapeValue = (masks[index] as Mask).maskPath
            (firstArg as ArrayList<Any?>).add(ShapeKeyframeAnimation(shapeValue.keyframes as List<*>))
            val opacity: AnimatableIntegerValue = (masks[index] as Mask).opacity
            (secondArg as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(future: Future<*>?, logger: Logger, executor: Executor) {
        kind = 1
        firstArg = future
        secondArg = logger
        thirdArg = executor
    }

    constructor(backHandler: MaterialBackHandler?, view: View?) {
        kind = 9
        // Predictive back callbacks exist only from API 33; API 34 gets its own delegate, and
        // older versions store null.
        firstArg = if (Build.VERSION.SDK_INT >= 34) {
            Api34BackCallbackDelegate()
        } else if (Build.VERSION.SDK_INT >= 33) {
            Api33BackCallbackDelegate()
        } else {
            null
        }
        secondArg = backHandler
        thirdArg = view
    }

    constructor(
        app: FirebaseApp?,
        installations: InstallationsApi?,
        fetcher: RemoteConfigFetcher?,
        cache: ConfigCache?,
        context: Context?,
        namespace: String?,
        state: ConfigState?,
        executor: ScheduledExecutorService?
    ) {
        kind = 10
        // The same listener set is handed to the realtime client, so listeners added through
        // firstArg are the ones the client notifies.
        val listeners = LinkedHashSet<Any?>()
        firstArg = listeners
        secondArg = RealtimeConfigClient(app, installations, fetcher, cache, context, namespace, listeners, state, executor)
        thirdArg = executor
    }

    constructor(
        metadataRepo: com.google.firebase.messaging.s_2?,
        spanFactory: SpanFactory?,
        glyphChecker: DefaultGlyphChecker?,
        exclusions: Set<*>
    ) {
        kind = 2
        firstArg = spanFactory
        secondArg = metadataRepo
        thirdArg = glyphChecker
        // Each exclusion sequence is run through process with replaceAll true and a limit of one,
        // so its metadata is matched once here at construction time.
        if (!exclusions.isEmpty()) {
            for (codePoints in exclusions as Set<IntArray>) {
                val text = String(codePoints, 0, codePoints.size)
                val exclusionCallback = com.android.billingclient.api.h_2(text, 0.toByte())
                process(text, 0, text.length, 1, true, exclusionCallback)
            }
        }
    }

    constructor(className: String?) {
        kind = 0
        // One new RequestSigner with value 16 serves as both secondArg and thirdArg.
        thirdArg = RequestSigner(16).also { secondArg = it }
        firstArg = className
    }
}
