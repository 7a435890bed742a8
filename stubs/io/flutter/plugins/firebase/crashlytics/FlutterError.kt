// Stand-in for the Crashlytics plugin's exception that carries a Dart error.
package io.flutter.plugins.firebase.crashlytics

class FlutterError(message: String) : Exception(message)
