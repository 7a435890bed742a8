// Stand-in for Firebase Auth's status-to-exception mapping: code -> (error code, message).
package com.google.android.gms.internal.firebase_auth_api;

import android.util.Pair;
import com.google.android.gms.common.api.Status;
import java.util.HashMap;
import java.util.Map;

public final class c0_2 {
  /**
   * Only these seven status codes are mapped, and any other code falls back to
   * ERROR_INTERNAL_ERROR; Firebase Auth maps many more, such as a wrong password or a missing
   * user.
   */
  public static final Map<Integer, Pair<String, String>> a = new HashMap<>();

  static {
    a.put(17007, new Pair<>("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
    a.put(17012, new Pair<>("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address but different sign-in credentials."));
    a.put(17015, new Pair<>("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."));
    a.put(17020, new Pair<>("ERROR_NETWORK_REQUEST_FAILED", "A network error has occurred."));
    a.put(17025, new Pair<>("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account."));
    a.put(17078, new Pair<>("ERROR_MULTI_FACTOR_AUTH_REQUIRED", "Please complete a second factor challenge to finish signing into this account."));
    a.put(17499, new Pair<>("ERROR_INTERNAL_ERROR", "An internal error has occurred."));
  }

  public static String a(int code) {
    Pair<String, String> pair = a.get(code);
    return pair != null ? pair.first : "ERROR_INTERNAL_ERROR";
  }

  /** The message, with the status's own message appended when it has one. */
  public static String b(String message, Status status) {
    return status.b == null || status.b.isEmpty() ? message : message + " [ " + status.b + " ]";
  }

  public static v9.j_2 c(Status status) {
    Pair<String, String> pair = a.get(status.a);
    return new v9.j_2(a(status.a), b(pair != null ? pair.second : "An internal error has occurred.", status));
  }
}
