// Stand-in for share_plus's ShareSuccessManager: answers a share once its chooser returns.
package be

import android.content.Context

class c_2(context: Context)
