package com.ixbelix.ttdh.api.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixbelix.ttdh.ui.api.ApiObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The backend's answer: code 200 carries the data, any other code a message for the user.
 */
class ApiResponse<T>(var code: Int = 0, var msg: String? = null, var data: T? = null)

class FirmException(message: String? = null) : RuntimeException(message)

fun <T> ApiResponse<T>.toData(): T? = if (code == 200) data else throw FirmException(msg)

/**
 * Runs block in the owner's lifecycle scope and reports its start, result or error to observer.
 */
fun <T> launchUI(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T, observer: ApiObserver<T>? = null): Job =
    owner.lifecycleScope.launch {
        observer?.onStart()
        try {
            val data = block()
            observer?.onSuccess(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            observer?.onError(e)
        } finally {
            observer?.onComplete()
        }
    }

@JvmName("launchUIOn")
fun <T> LifecycleOwner.launchUI(block: suspend CoroutineScope.() -> T, observer: ApiObserver<T>? = null): Job =
    launchUI(this, block, observer)
