package json.internal

import validation.d_2

public class JsonException : d_2 {

    /**
     * Both constructors hand only the message to the superclass.
     */
    public constructor(message: String) : super(message)

    public constructor(message: String, marker: Int) : super(message)
}
