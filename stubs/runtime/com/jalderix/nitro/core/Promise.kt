// Stand-in for the hybrid-object runtime's Promise: settles once with a value or an error and
// hands the outcome to every callback, added before or after it settled.
package com.jalderix.nitro.core

class Promise<T> {
  private var result: Result<T>? = null
  private val listeners = mutableListOf<(Result<T>) -> Unit>()

  fun resolve(value: T) = settle(Result.success(value))

  fun reject(error: Throwable) = settle(Result.failure(error))

  fun then(onResolved: (T) -> Unit): Promise<T> = listen { it.onSuccess(onResolved) }

  fun catch(onRejected: (Throwable) -> Unit): Promise<T> = listen { it.onFailure(onRejected) }

  private fun settle(outcome: Result<T>) {
    val callbacks = synchronized(this) {
      if (result != null) return
      result = outcome
      listeners.toList()
    }
    callbacks.forEach { it(outcome) }
  }

  private fun listen(listener: (Result<T>) -> Unit): Promise<T> {
    val settled = synchronized(this) { result.also { if (it == null) listeners.add(listener) } }
    settled?.let(listener)
    return this
  }

  companion object {
    fun <T> resolved(value: T): Promise<T> = Promise<T>().apply { resolve(value) }

    fun <T> rejected(error: Throwable): Promise<T> = Promise<T>().apply { reject(error) }
  }
}
