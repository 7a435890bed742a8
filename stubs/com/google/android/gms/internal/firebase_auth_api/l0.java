// Stand-in for Firebase Auth's backend request: its app, user, callbacks and stored credential, and
// the backend's answer (result, or a failure status).
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

public abstract class l0 {
  public v9.g_2 c;
  public na.e d;
  public Object e;
  public na.m_2 f;
  public ma.e n;
  public String o;
  public o1_2 p;
  public Object result;
  public Status status;

  /** The operation's name. */
  public abstract String a();

  public l0 f(v9.g_2 app) {
    c = app;
    return this;
  }
}
