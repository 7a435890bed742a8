/*
 * Validation error that carries the list of missing field names.
 */
package validation

class MissingFieldsException(
  val missingFields: List<String>,
  message: String?,
  cause: MissingFieldsException?
) : ValidationException(message, cause)
