/*
 * Serves two roles through the same untyped fields. As a JSON encoder built with the four-argument
 * constructor, beginStructure writes an opening token and any pending class discriminator, then
 * hands back the encoder for the nested kind. writeSeparator puts commas, colons and element names
 * before each element, the encode methods write values, and endStructure writes the closing token.
 * encodeSerializable stores the discriminator before calling the serializer, so a beginStructure
 * reached from that serializer writes it first. As a task completion listener built with the
 * no-arg constructor, the fields must first hold the objects onComplete casts them to.
 */
package app.json

import android.app.Activity
import android.content.res.AssetManager
import androidx.appcompat.app.h_2
import assets.AssetFallback
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import descriptors.BounceInterpolator2
import descriptors.StructureKinds
import dialogs.DialogRunnable
import errors.UnmatchedBranchException
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor
import jsonformat.ClassDiscriminator
import jsonformat.DiscriminatorMode
import jsonformat.JsonFormat
import jsonformat.JsonSettings
import jsonwriter.JsonEscapes
import jsonwriter.WriteKind
import jsonwriter.WriteKinds
import serializers.Serializer
import ui.ActivityUiRunnable

class RecaptchaTaskListener : OnCompleteListener<Any?> {
    /**
     * In encoder use this holds the JsonComposer. dispatchSerializable casts it to Executor
     * instead, and onComplete casts it to PhoneRecaptchaHelper.
     */
    @JvmField
    var composer: Any? = null
    @JvmField
    var json: Any? = null
    @JvmField
    var mode: Any? = null
    /**
     * An array indexed by WriteKind ordinal and shared by the encoders of one output, so
     * beginStructure can reuse the encoder registered for a kind.
     */
    @JvmField
    var parentModes: Any? = null

    @JvmField
    var config: Any? = null
    /**
     * Key and value of a class discriminator waiting for the next beginStructure. Both are cleared
     * once they have been written.
     */
    @JvmField
    var pendingDiscriminator: String? = null
    @JvmField
    var discriminatorValue: Any? = null
    /**
     * True while the next value is a map key, which makes encodeInt and encodeLong write numbers
     * quoted.
     */
    @JvmField
    var isKey: Boolean = false

    constructor(composer: JsonComposer, json: JsonFormat, mode: WriteKind, parentModes: Array<RecaptchaTaskListener?>?) {
        this.composer = composer
        this.json = json
        this.mode = mode
        this.parentModes = parentModes
        this.config = json.configuration
        // Registers this encoder in the shared array under its kind's ordinal, so the slot ends up
        // holding this encoder.
        mode.ordinal.let { index ->
            if (parentModes != null) {
                if (parentModes[index] != null || parentModes[index] != this) {
                    parentModes[index] = this
                }
            }
        }
    }

    /**
     * Leaves every field null or false. onComplete casts the fields without null checks, so they
     * must be assigned after this constructor.
     */
    constructor()

    fun beginStructure(descriptor: BounceInterpolator2): RecaptchaTaskListener {
        val parentModes = parentModes as Array<RecaptchaTaskListener?>?
        val format = json as JsonFormat
        val newMode = WriteKinds.switchKind(descriptor, format)
        val jsonComposer = composer as JsonComposer

        jsonComposer.print(newMode.begin)
        // Marks the next element as the first, so writeSeparator omits the leading comma.
        jsonComposer.writingFirst = true

        // A pending class discriminator is written as the first entry of the new object
        val discriminator = pendingDiscriminator
        if (discriminator != null) {
            // discriminatorValue, set by encodeSerializable to the serializer's serial name, wins
            // over this descriptor's name. For example, pending "type" with value "Cat" puts
            // "type":"Cat" ahead of the object's first field.
            val desc = discriminatorValue as String? ?: descriptor.serialName()
            jsonComposer.nextItem()
            encodeString(discriminator)
            jsonComposer.print(':')
            encodeString(desc)
            pendingDiscriminator = null
            discriminatorValue = null
        }

        // If the new kind matches this encoder's kind, writing continues through this encoder.
        // Otherwise the encoder registered for the new kind is reused, or a new one is created,
        // and its constructor registers it in parentModes.
        if ((mode as WriteKind) == newMode) return this
        if (parentModes != null) {
            parentModes[newMode.ordinal]?.let { return it }
        }
        return RecaptchaTaskListener(jsonComposer, format, newMode, parentModes)
    }

    /**
     * Hands the index and value to an ActivityUiRunnable that runs on composer cast to an
     * Executor, so the work happens there and not on the caller's thread.
     */
    fun dispatchSerializable(index: Int, value: Serializable) {
        (composer as Executor).execute(ActivityUiRunnable(this, index, value, 2))
    }

    fun encodeElement(descriptor: BounceInterpolator2, index: Int, serializer: Serializer, value: Any?) {
        writeSeparator(descriptor, index)
        encodeSerializable(serializer, value)
    }

    fun encodeInt(value: Int) {
        // Map keys are written as quoted strings, since JSON object keys must be strings; key 5
        // becomes "5".
        if (isKey) {
            encodeString(value.toString())
            return
        }
        ((composer as JsonComposer).writer as h_2).h(value.toLong().toString())
    }

    fun encodeLong(value: Long) {
        if (isKey) {
            encodeString(value.toString())
            return
        }
        ((composer as JsonComposer).writer as h_2).h(value.toString())
    }

    fun encodeLongElement(descriptor: BounceInterpolator2, index: Int, value: Long) {
        writeSeparator(descriptor, index)
        encodeLong(value)
    }

    /**
     * Writes a `null` value to the output regardless of whether `explicitNulls` option is enabled in the [Json] configuration or not.
     */
    fun encodeNull() {
        ((composer as JsonComposer).writer as h_2).h("null")
    }

    fun encodeNullableElement(descriptor: BounceInterpolator2, index: Int, serializer: Serializer, value: Any?) {
        // With explicitNulls off, a null element is dropped entirely, separator and element name
        // included.
        if (value == null && !(config as JsonSettings).explicitNulls) return
        writeSeparator(descriptor, index)
        // A nullable descriptor lets the serializer handle null itself. Otherwise a null value is
        // written as a bare null literal.
        if (serializer.descriptor().isNullable()) encodeSerializable(serializer, value)
        else if (value == null) encodeNull()
        else encodeSerializable(serializer, value)
    }

    fun encodeSerializable(serializer: Serializer, value: Any?) {
        val settings = (json as JsonFormat).configuration
        // Only mode ordinal 1 yields a discriminator, and only for CLASS or OBJECT kinds. A
        // ClassDiscriminator annotation on the descriptor overrides the configured name, and an
        // unknown ordinal throws UnmatchedBranchException.
        val discr = when ((settings.discriminatorMode as DiscriminatorMode).ordinal) {
            0 -> null
            1 -> {
                val kind = serializer.descriptor().kind()
                if (kind == StructureKinds.CLASS || kind == StructureKinds.OBJECT) {
                    val annotation = serializer.descriptor().annotations
                        .firstOrNull { it is ClassDiscriminator } as ClassDiscriminator?
                    if (annotation != null) annotation.discriminator else settings.classDiscriminator as String?
                } else null
            }
            2 -> null
            else -> throw UnmatchedBranchException(0)
        }

        // The discriminator is stored rather than written, so that it lands inside the structure
        // the serializer opens, right after its opening token.
        if (discr != null) {
            val serialName = serializer.descriptor().serialName()
            pendingDiscriminator = discr
            discriminatorValue = serialName
        }
        serializer.serialize(this, value)
    }

    fun encodeString(value: String) {
        val c = (composer as JsonComposer).writer as h_2
        // totalSize counts the value plus its two quotes; for "ab" it is 4.
        val totalSize = value.length + 2
        c.b(c.b, totalSize)
        val buffer = c.c as CharArray
        val start = c.b
        // Layout for the value "ab" with c.b at p: quote at p, a and b at p+1 and p+2, itEnd at
        // p+3, closing quote at p+3, and c.b left at p+4.
        val itStart = start + 1
        buffer[start] = '"'
        val valLen = value.length
        value.toCharArray(buffer, itStart, 0, valLen)
        val itEnd = valLen + itStart

        // The value is copied as is first; from the first character that needs escaping on it is written again
        var index = itStart
        while (index < itEnd) {
            val ch = buffer[index]
            val markers = JsonEscapes.markers
            // Characters past the end of the markers table, or with marker 0, need no escaping and
            // stay where the first copy put them.
            if (ch.code >= markers.size || markers[ch.code].toInt() == 0) {
                index++
                continue
            }
            val valLen2 = value.length
            // Rewrites from the first flagged character to the end of value. index - itStart maps
            // the buffer position back to value; after that, index advances separately because
            // escapes widen the output.
            for (charIndex in index - itStart until valLen2) {
                c.b(index, 2)
                val char = value[charIndex]
                val escapeMarkers = JsonEscapes.markers
                if (char.code < escapeMarkers.size) {
                    val escapeType = escapeMarkers[char.code].toInt()
                    if (escapeType != 0) {
                        // Marker 1 takes a whole replacement string from JsonEscapes.replacements.
                        // Any other nonzero marker is written as a backslash followed by the
                        // marker's own character.
                        if (escapeType == 1) {
                            val replacement = JsonEscapes.replacements[char.code]!!
                            c.b(index, replacement.length)
                            replacement.toCharArray(c.c as CharArray, index, 0, replacement.length)
                            index = replacement.length + index
                            c.b = index
                            continue
                        }
                        val escaped = c.c as CharArray
                        escaped[index] = '\\'
                        escaped[index + 1] = escapeType.toChar()
                        index += 2
                        c.b = index
                        continue
                    }
                    (c.c as CharArray)[index] = char
                    index++
                } else {
                    (c.c as CharArray)[index] = char
                    index++
                }
            }
            // Places the closing quote after the escaped text, and c.b ends one past it.
            c.b(index, 1)
            (c.c as CharArray)[index] = '"'
            c.b = index + 1
            return
        }
        // No character needed escaping, so only the closing quote is added after the raw copy.
        buffer[itEnd] = '"'
        c.b = itEnd + 1
    }

    fun encodeStringElement(descriptor: BounceInterpolator2, index: Int, value: String) {
        writeSeparator(descriptor, index)
        encodeString(value)
    }

    /**
     * Call this on the encoder returned by beginStructure, so the end token printed matches the
     * kind that was opened.
     */
    fun endStructure(descriptor: BounceInterpolator2) {
        val kind = mode as WriteKind
        val jsonComposer = composer as JsonComposer
        jsonComposer.writingFirst = false
        jsonComposer.print(kind.end)
    }

    @Throws(IOException::class)
    fun openAssetStream(assetManager: AssetManager, uri: String): FileInputStream? {
        try {
            return assetManager.openFd(uri).createInputStream()
        } catch (e: FileNotFoundException) {
            val message = e.message
            if (message != null && message.contains("compressed")) {
                (json as AssetFallback).onCompressed()
            }
            return null
        }
    }

    /**
     * Default values are never encoded.
     */
    fun shouldEncodeDefault(descriptor: BounceInterpolator2): Boolean {
        // The cast only checks config's type and throws ClassCastException for anything else. The
        // result depends on neither config nor descriptor.
        config as JsonSettings
        return false
    }

    /**
     * Field reuse in this role: composer is the helper, json the TaskCompletionSource, mode the
     * FirebaseAuth, parentModes the RecaptchaAction, pendingDiscriminator the phone number, config
     * the Activity, isKey a flag and discriminatorValue the request.
     */
    override fun onComplete(task: Task<Any?>) {
        val helper = composer as PhoneRecaptchaHelper
        val source = json as TaskCompletionSource<*>
        val auth = mode as FirebaseAuth
        val action = parentModes as RecaptchaAction
        val phoneNumber = pendingDiscriminator
        val activity = config as Activity
        val flag = isKey
        val request = discriminatorValue as PhoneAuthRequest
        // A failed task only has its exception message passed to a_2.q. The flow continues below
        // either way.
        if (!task.isSuccessful) {
            com.google.android.gms.internal.auth.a_2.q(
                "Failed to initialize reCAPTCHA config: ",
                task.exception!!.message, "j"
            )
        }
        if (auth.e() != null) {
            val holder = auth.e()
            // Read under holder.lock. Phone counts as enabled only when a zzahs config is present
            // and zzc("PHONE_PROVIDER") returns true.
            val phoneEnabled = synchronized(holder.lock) {
                val recaptchaConfig = holder.config as zzahs?
                recaptchaConfig != null && recaptchaConfig.zzc("PHONE_PROVIDER")
            }
            if (phoneEnabled) {
                val tokenHolder = auth.e()
                // tenantId is read from auth.j_2 while holding auth.i.
                val tenantId = synchronized(auth.i) {
                    auth.j_2
                }
                // Requests a token for that tenant and action. Success goes to DialogRunnable,
                // failure goes to RecaptchaFailureListener with the same helper, auth, phone
                // number, activity, flag, request and source, and the return skips the direct path
                // below.
                tokenHolder.requestToken(tenantId, false, action)
                    .addOnSuccessListener(DialogRunnable(helper, source))
                    .addOnFailureListener(RecaptchaFailureListener(helper, auth, phoneNumber, activity, flag, request, source))
                return
            }
        }
        // Reached when there is no holder or phone is not enabled. It proceeds directly, passing
        // false as the fifth argument.
        helper.proceed(auth, phoneNumber, activity, flag, false, request, source)
    }

    fun writeSeparator(descriptor: BounceInterpolator2, index: Int) {
        val jsonComposer = composer as JsonComposer
        // Chooses the punctuation before each element from this encoder's kind ordinal.
        when ((mode as WriteKind).ordinal) {
            // Ordinal 1 writes a comma before every element except the first.
            1 -> {
                if (!jsonComposer.writingFirst) jsonComposer.print(',')
                jsonComposer.nextItem()
            }
            // Ordinal 2 alternates key and value by index. Once writingFirst is false, an even
            // index writes a comma and starts a key, and an odd index writes a colon and a space.
            // While writingFirst is true, the element starts a key with no comma.
            2 -> {
                if (!jsonComposer.writingFirst) {
                    if (index % 2 == 0) {
                        jsonComposer.print(',')
                        jsonComposer.nextItem()
                        isKey = true
                    } else {
                        jsonComposer.print(':')
                        jsonComposer.space()
                        isKey = false
                    }
                } else {
                    isKey = true
                    jsonComposer.nextItem()
                }
            }
            // Ordinal 3 treats index 0 as the key and index 1 as the value, joined by a comma and
            // a space. Other indices write no separator.
            3 -> {
                if (index == 0) isKey = true
                if (index == 1) {
                    jsonComposer.print(',')
                    jsonComposer.space()
                    isKey = false
                }
            }
            else -> {
                if (!jsonComposer.writingFirst) jsonComposer.print(',')
                jsonComposer.nextItem()
                WriteKinds.prepareElementNames(descriptor, json as JsonFormat)
                encodeString(descriptor.elementName(index))
                jsonComposer.print(':')
                jsonComposer.space()
            }
        }
    }
}
