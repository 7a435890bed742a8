/*
 * Signals JSON errors as a ValidationException that carries only a message string.
 */
package json.internal

import validation.ValidationException

public class JsonException : ValidationException {

    public constructor(message: String) : super(message)

    public constructor(message: String, marker: Int) : super(message)
}
