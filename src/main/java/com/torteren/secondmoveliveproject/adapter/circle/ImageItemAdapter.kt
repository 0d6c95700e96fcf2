package com.torteren.secondmoveliveproject.adapter.circle

/**
 * Holds the listener type of the image grids (add slot and delete buttons).
 */
class ImageItemAdapter {

    interface ItemActionListener {
        fun onDelete(position: Int)
        fun onAdd()
    }
}
