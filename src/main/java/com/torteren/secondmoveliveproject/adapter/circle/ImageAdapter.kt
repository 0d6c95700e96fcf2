/*
 * Shows one full-size page per image URL in list. Unless moneyImageNum is -1, pages at or past
 * that index are blurred, and a tap on them calls imageClickListener.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * A post's images, one page each. With moneyImageNum not -1 (paid content not bought), the images
 * past the first moneyImageNum are blurred and a tap on them goes to imageClickListener.
 */
class ImageAdapter(
    var moneyImageNum: Int,
    list: ArrayList<String?>?,
    private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list becomes an empty one, so the count starts at zero.
     */
    var list: ArrayList<String?> = list ?: ArrayList()
    var imageClickListener: OnImageClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context)
        // Each page takes the RecyclerView's width as it stands when the holder is created.
        image.layoutParams = ViewGroup.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        // With moneyImageNum 2 and five images, positions 0 and 1 load clearly and positions 2 to
        // 4 are blurred; with 0, every page is blurred.
        if (moneyImageNum != -1 && position >= moneyImageNum) {
            ImageLoader.loadBlurCover(list[position], image, 25)
            image.setOnClickListener { imageClickListener?.onImageClick() }
        } else {
            ImageLoader.loadContentImage(list[position], image)
            // This clears a listener that a recycled blurred page may still hold.
            image.setOnClickListener(null)
        }
    }

    override fun getItemCount() = list.size

    interface OnImageClickListener {
        fun onImageClick()
    }
}
