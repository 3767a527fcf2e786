/*
 * Wraps a DOM error in a BounceInterpolator2 error whose type is a fixed get-credential prefix,
 * ending in a slash, followed by the DOM error's type. An empty type is refused.
 */
package app.credentials.error

import credentials.BounceInterpolator2
import domerrors.DomErrorType

class GetPublicKeyCredentialDomException private constructor(errorMessage: String?, type: String) :
    BounceInterpolator2(errorMessage, type) {

    constructor(domError: DomErrorType, errorMessage: String?) :
        this(errorMessage, TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION + domError.type)

    init {
        // This check cannot fail through the public constructor, because the prefix it adds is
        // never empty.
        if (type.length <= 0) {
            throw IllegalArgumentException("type must not be empty")
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CODE: Int = 0
        @JvmField
        val ERROR_CODE: Int = 0
        private const val TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION =
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/"
    }
}
