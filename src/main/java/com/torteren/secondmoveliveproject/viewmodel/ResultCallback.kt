package com.torteren.secondmoveliveproject.viewmodel

/** Hands each result of a request to the one listener given to [observe]. */
class ResultCallback<T> {
    private var listener: ((T) -> Unit)? = null

    fun observe(listener: (T) -> Unit) {
        this.listener = listener
    }

    fun setValue(value: T) {
        listener?.invoke(value)
    }
}
