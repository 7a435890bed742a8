// Stand-in for the Flutter engine's MethodChannel.Result type.
package ve

/**
 * It declares none of MethodChannel.Result's success, error and notImplemented methods.
 */
interface p_2
