/*
 * Groups the pieces that talk to the server and encodes query targets as a parent resource plus a
 * collection id.
 */
package remote

import calls.CallProvider
import corequery.QueryTarget
import protos.QueryTargetProto
import protos.StructuredQueryProto
import queues.SerialQueue

/** The client's link to the server: encoding, the call channel, and the queue results are read on. */
class RemoteDatastore(val serializer: ProtoSerializer, val channel: FirestoreChannel, val workerQueue: SerialQueue)

class FirestoreChannel(val callProvider: CallProvider, val asyncQueue: SerialQueue)

/** Encodes targets for the database [databaseName], e.g. "projects/p/databases/(default)". */
class ProtoSerializer(private val databaseName: String) {
  fun encodeQueryTarget(target: Any?): QueryTargetProto {
    // Any target that is not a QueryTarget throws ClassCastException.
    val path = (target as QueryTarget).path
    // Example: database "projects/p/databases/(default)" and path "rooms/r1/messages" give parent
    // ".../documents/rooms/r1" and collectionId "messages"; a top-level path "rooms" leaves a
    // trailing slash, which trimEnd removes.
    val parent = "$databaseName/documents/${path.substringBeforeLast('/', "")}".trimEnd('/')
    return QueryTargetProto(parent, StructuredQueryProto(path.substringAfterLast('/'), target.orderBy))
  }
}
