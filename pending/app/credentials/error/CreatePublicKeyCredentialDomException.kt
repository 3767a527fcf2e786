/*
 * Builds a credential-creation error for a DOM error. The public constructor joins a fixed prefix,
 * ending in a slash, with the DOM error's type, and uses the result as the error type.
 */
package app.credentials.error

import credentials.CreateCredentialError
import domerrors.DomErrorType

class CreatePublicKeyCredentialDomException private constructor(errorMessage: String?, type: String) :
    CreateCredentialError(errorMessage, type) {

    constructor(domError: DomErrorType, errorMessage: String?) :
        this(errorMessage, TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION + domError.type)

    init {
        // Rejects an empty type. Through the public constructor the prefix alone already makes the
        // type non-empty.
        if (type.length <= 0) {
            throw IllegalArgumentException("type must not be empty")
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CODE: Int = 0
        @JvmField
        val ERROR_CODE: Int = 0
        private const val TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION =
            "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/"
    }
}
