/*
 * Lets callers borrow a Random without knowing how subclasses keep instances.
 */
package app.random

import java.util.Random

abstract class RandomSource {
    abstract fun borrowRandom(): Random
}
