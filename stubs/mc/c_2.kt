// Stand-in for Crashlytics' settings cache file.
package mc

import java.io.File

class c_2(@JvmField val b: File)
