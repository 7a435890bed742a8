// Stand-in for Crashlytics' instance ids: f is the installation's id.
package cb

class e(@JvmField val f: String?)
