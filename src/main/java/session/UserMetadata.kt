package session

import java.util.concurrent.atomic.AtomicMarkableReference
import metastore.MetaDataStore

/** The user's metadata for crash reports: its [store], and the user id once set. */
class UserMetadata(val store: MetaDataStore, val userId: AtomicMarkableReference<String?> = AtomicMarkableReference(null, false))
