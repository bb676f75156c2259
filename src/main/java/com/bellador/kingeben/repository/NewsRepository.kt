/*
 * Bridges a remote Firestore news collection and a local store reached through NewsDao. A snapshot
 * listener becomes a flow, each snapshot is mapped to the full current list of FirebaseNewsItem,
 * and documents removed remotely are passed to a caller-supplied callback, which can hand them to
 * deleteNewsItem. Local items are read as LiveData and changed through suspend calls.
 */
package com.bellador.kingeben.repository

import androidx.lifecycle.LiveData
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.api.local.NewsDao
import com.bellador.kingeben.model.FirebaseNewsItem
import com.bellador.kingeben.model.mapToLocalNewsItem
import com.bellador.kingeben.utils.Constants
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

class NewsRepository @Inject constructor(
    private val newsDao: NewsDao
) {

    /**
     * Each collector registers its own listener; a listener error cancels the flow with that
     * exception as its cause.
     */
    fun CollectionReference.getQuerySnapshotFlow(): Flow<QuerySnapshot?> {
        return callbackFlow {
            val listenerRegistration =
                addSnapshotListener { querySnapshot, firebaseFirestoreException ->
                    if (firebaseFirestoreException != null) {
                        cancel(
                            message = "error fetching collection data at path - $path",
                            cause = firebaseFirestoreException
                        )
                        // Returning here keeps a snapshot from being sent after cancellation.
                        return@addSnapshotListener
                    }
                    // trySend is used because the listener callback cannot suspend.
                    trySend(querySnapshot)
                }
            // Suspends until the collector stops, then removes the registration so Firestore stops
            // calling back.
            awaitClose {
                Timber.d("cancelling the listener on collection at path - $path")
                listenerRegistration.remove()
            }
        }
    }

    fun <T> CollectionReference.getDataFlow(
        mapper: (QuerySnapshot?) -> T
    ): Flow<T> {
        return getQuerySnapshotFlow().map {
            mapper(it)
        }
    }

    // Documents removed remotely are handed to deleteItem as local items
    fun getFirebaseNewsItemListFlow(deleteItem: (LocalNewsItem) -> Unit): Flow<List<FirebaseNewsItem>> {
        return Constants.NEWS_COLLECTION.getDataFlow { querySnapshot ->
            querySnapshot?.documentChanges?.forEach {
                if (it.type == DocumentChange.Type.REMOVED) {
                    val item =
                        it.document.toObject(FirebaseNewsItem::class.java).mapToLocalNewsItem()
                    deleteItem(item)
                }
            }
            // A null snapshot yields an empty list; otherwise every document is converted, not
            // just the changed ones.
            querySnapshot?.documents?.map {
                it?.toObject(FirebaseNewsItem::class.java)!!
            } ?: emptyList()
        }
    }

    val dbNews: LiveData<List<LocalNewsItem>> =
        newsDao.getAllNewsAsLiveData()

    suspend fun deleteNewsItem(localNewsItem: LocalNewsItem) {
        // DAO exceptions are logged and swallowed, so the caller cannot tell that the delete
        // failed.
        try {
            newsDao.deleteLocalItem(localNewsItem)
            Timber.d("news item deleted ...")
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
        }
    }

    suspend fun updateLocalItem(localNewsItem: LocalNewsItem) {
        try {
            newsDao.updateLocalItem(localNewsItem)
            Timber.d("local item updated successfully ...")
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
        }
    }
}
