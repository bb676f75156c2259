// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here): an
// in-memory store with the members the app calls. Documents live by path; set() and delete() are
// the server side that tests and tries write through; snapshot listeners get the current state at
// once and every later change; results arrive on the main thread. It starts empty.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.TreeMap

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class ServerTimestamp

enum class Source { DEFAULT, SERVER, CACHE }

class FirebaseFirestoreException(message: String) : Exception(message)

/** The fields of [type] and of its superclasses, nearest first: what set() writes and toObject() fills. */
private fun fieldsOf(type: Class<*>) = generateSequence(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestore private constructor() {
    internal val documents = TreeMap<String, Map<String, Any?>>()
    internal val listeners = mutableListOf<() -> Unit>()
    private var online = true

    fun collection(path: String) = CollectionReference(this, path)

    fun disableNetwork(): Task<Void> = Tasks.forResult<Void>(null).also { online = false }

    fun enableNetwork(): Task<Void> = Tasks.forResult<Void>(null).also { online = true }

    internal fun <T> deliver(result: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        main.post {
            if (online) source.setResult(result())
            else source.setException(FirebaseFirestoreException("Failed to get document because the client is offline."))
        }
        return source.task
    }

    /**
     * Writes apply at once and return a completed task even while the network is disabled, unlike
     * Firestore, whose write task completes only when the server acknowledges it.
     */
    internal fun write(path: String, data: Map<String, Any?>?): Task<Void> {
        if (data == null) documents.remove(path) else documents[path] = data
        listeners.toList().forEach { main.post(it) }
        return Tasks.forResult(null)
    }

    internal fun listen(notify: () -> Unit): ListenerRegistration {
        listeners += notify
        main.post(notify)
        return ListenerRegistration { listeners -= notify }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val store by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance() = store
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(id: String) = DocumentReference(firestore, "$path/$id")

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var last = mapOf<String, QueryDocumentSnapshot>()
        var first = true
        return firestore.listen {
            val now = firestore.documents.filterKeys { it.substringBeforeLast('/') == path }
                .map { (k, v) -> QueryDocumentSnapshot(k.substringAfterLast('/'), v) }.associateBy { it.id }
            val changes = now.values.filter { last[it.id]?.data != it.data }.map {
                DocumentChange(if (it.id in last) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED, it)
            } + last.values.filter { it.id !in now }.map { DocumentChange(DocumentChange.Type.REMOVED, it) }
            if (first || changes.isNotEmpty()) listener.onEvent(QuerySnapshot(now.values.toList(), changes), null)
            first = false
            last = now
        }
    }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id get() = path.substringAfterLast('/')

    private fun snapshot() = DocumentSnapshot(id, firestore.documents[path])

    fun get() = get(Source.DEFAULT)

    /**
     * The source is ignored here and any get fails while offline, unlike Firestore, where CACHE
     * reads only the local cache and DEFAULT falls back to cached data when the server can't be
     * reached.
     */
    fun get(source: Source): Task<DocumentSnapshot> = firestore.deliver { snapshot() }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var last: Map<String, Any?>? = null
        var first = true
        return firestore.listen {
            val now = firestore.documents[path]
            if (first || now != last) listener.onEvent(snapshot(), null)
            first = false
            last = now
        }
    }

    fun set(data: Any): Task<Void> = firestore.write(path, (data as? Map<*, *>)?.mapKeys { it.key.toString() }
        ?: fieldsOf(data.javaClass).filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .associate { f ->
                f.isAccessible = true
                f.name to (f.get(data) ?: if (f.isAnnotationPresent(ServerTimestamp::class.java)) Date() else null)
            })

    fun delete(): Task<Void> = firestore.write(path, null)
}

open class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>?) {
    fun exists() = data != null

    open fun <T> toObject(valueType: Class<T>): T? {
        if (data == null) return null
        val target = valueType.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        data.forEach { (name, value) ->
            val field = fieldsOf(valueType).firstOrNull { it.name == name } ?: return@forEach
            field.isAccessible = true
            field.set(target, when (field.type) {
                Int::class.java, Integer::class.java -> (value as Number?)?.toInt()
                Long::class.java, java.lang.Long::class.java -> (value as Number?)?.toLong()
                else -> value
            })
        }
        return target
    }
}

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data) {
    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>, val documentChanges: List<DocumentChange>)

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
