package com.bellador.kingeben.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bellador.kingeben.api.local.LocalNewsItem
import com.bellador.kingeben.api.local.NewsDao
import com.bellador.kingeben.model.AppUpdate
import com.bellador.kingeben.model.mapToLocalNewsItemList
import com.bellador.kingeben.repository.NewsRepository
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * @property newsRepository provides access to the remote and local news
 * @property newsDao provides app connection to local application storage
 */
class MainViewModel @Inject constructor(
    private val newsRepository: NewsRepository,
    private val newsDao: NewsDao
) : ViewModel() {

    /** A counter of the news items */
    var itemCount: Int = 0
    var pageNumber = 1
    val appUpdate = MutableLiveData<AppUpdate>()

    /** The app update listener, removed when the view model is cleared */
    private var updateRegistration: ListenerRegistration? = null

    /** News from the local database of the application */
    val dbNews = newsRepository.dbNews

    private val _isAdShown = MutableLiveData(false)
    fun isAdShown(): LiveData<Boolean> {
        return _isAdShown
    }

    fun setAdShow(value: Boolean) {
        // Uses value, so it must be called on the main thread.
        _isAdShown.value = value
    }

    /**
     * Auxiliary method for deleting an item from a local db
     *
     * @param localNewsItem item deleted by the user
     */
    private fun deleteItem(localNewsItem: LocalNewsItem) = viewModelScope.launch {
        newsRepository.deleteNewsItem(localNewsItem)
    }

    fun updateItem(localNewsItem: LocalNewsItem) = viewModelScope.launch {
        newsRepository.updateLocalItem(localNewsItem)
    }

    /**
     * Ensures that data from the network is sent to the local database
     * and starts listening for app updates
     */
    init {
        viewModelScope.launch {
            // Runs for the lifetime of viewModelScope. The repository gets deleteItem to remove
            // local items, and each emitted list is mapped and inserted whole.
            newsRepository.getFirebaseNewsItemListFlow { deleteItem(it) }.collect {
                val localNewsItems = it.mapToLocalNewsItemList()

                Timber.d("local items:  ${localNewsItems.size}")
                newsDao.insertAllNews(localNewsItems)
            }
        }
        checkForUpdate()
    }

    private fun checkForUpdate() = viewModelScope.launch {
        // This catch covers only registering the listener; later failures arrive as e in the
        // callback.
        try {
            val remoteConfig = Firebase.firestore
            // Every later change to this document fires the listener again, posting a new
            // AppUpdate, until onCleared removes it.
            updateRegistration = remoteConfig.collection("Settings")
                .document("update").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Timber.w("Listen failed: ${e.localizedMessage}")
                        return@addSnapshotListener
                    }
                    if (snapshot != null) {
                        // A missing document posts nothing, so appUpdate keeps its last value.
                        if (snapshot.exists()) {
                            val remoteConfigData = snapshot.toObject(AppUpdate::class.java)
                            // toObject can return null, and only a non-null update is posted.
                            // postValue works from any thread.
                            remoteConfigData?.let { update ->
                                appUpdate.postValue(update)
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
        }
    }

    override fun onCleared() {
        updateRegistration?.remove()
    }
}
