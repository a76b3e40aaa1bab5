/*
 * Keeps an editable image list with a placeholder item, built from defaultUpImage, at the end
 * whenever there are fewer than maxLength entries. Clicking the placeholder opens the IImageSelect
 * picker for the free slots, and uploads come back through onUploadSuccess into addImage. Clicking
 * an image previews the list without the placeholder, and delete goes through remove, which
 * restores the placeholder.
 */
package com.ixbelix.ttdh.ui.adapter

import android.view.View
import com.ixbelix.ttdh.ui.R
import com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter
import com.ixbelix.ttdh.ui.databinding.ItemProductImageBinding
import com.ixbelix.ttdh.ui.tool.image.select.domain.ImageSelectBean
import com.ixbelix.ttdh.ui.tool.image.select.service.IImageSelect
import com.ixbelix.ttdh.ui.tool.image.select.service.ImageUploadUBuilder
import com.ixbelix.ttdh.ui.utils.GlideUtils

class UserImageAdapter(
    var value:Int = -1,
    private val defaultUpImage:Int = R.mipmap.icon_edit_user_default_up_image,
    private val imageSelect: IImageSelect? = null,
    private val builder: ((ImageUploadUBuilder) -> Unit)? = null,
    private val changeCallback: (() -> Unit)? = null
) : BaseRecyclerAdapter<ItemProductImageBinding, ImageSelectBean>() {



    var maxLength = 6

    private var upImageBean = ImageSelectBean().apply {
        this.resId = defaultUpImage
    }

    init {
        newDatas(this.datas)
    }



    override fun newDatas(datas: MutableList<ImageSelectBean>): MutableList<ImageSelectBean> {
        if (datas.size < maxLength && !datas.contains(upImageBean)) datas.add(upImageBean)
        return datas
    }

    /**
     * 添加数据
     * @param albumFiles 文件列表
     */
    fun addImage(albumFiles: List<ImageSelectBean>) {
        if (albumFiles.isEmpty()) return
        // The placeholder is taken out first so that new images land before it and it can be
        // appended again at the end.
        notifyItemRemoved(removeUpImageBean(this.datas))
        // Example with maxLength 6: two images plus the placeholder (size 3) and three new images
        // give i = 2 and size 5, the placeholder brings it to 6, and 4 inserted items are reported
        // from index 2.
        val i = this.datas.size
        this.datas.addAll(albumFiles)
        //小于最大值时 添加上传项目到最后一位
        if (datas.size < maxLength) this.datas.add(upImageBean)
        //通知新增范围
        notifyItemRangeInserted(i,datas.size-i)
    }

    /**
     * 计算原始图片数量
     */
    val originalSize: Int
        get() = getGalleryAlbums().size

    /**
     * 获取资源列表
     */
    fun getGalleryAlbums():ArrayList<ImageSelectBean>{
        // Works on a copy, so the adapter's own list keeps its placeholder.
        return ArrayList(datas).apply {
            removeUpImageBean(this)
        }
    }

    /**
     * 移除本地上传Item
     */
    private fun removeUpImageBean(datas: MutableList<ImageSelectBean>):Int {
        //遍历图片 移除本地添加图片
        datas.forEachIndexed { index, albumFile ->
            //判断当前项就是本地上传图片
            if (albumFile.resId==defaultUpImage){
                //移除图片
                datas.removeAt(index)
                //返回移除位置
                return index
            }
        }
        return 0
    }

    /**
     * 获取文件列表
     */
    val files:ArrayList<ImageSelectBean> get() = ArrayList(datas).apply {
        removeUpImageBean(this)
    }

    override fun remove(index: Int) {
        super.remove(index)
        //小于最大值并且未加载上传项目时 添加上传项目到最后一位
        if (datas.size < maxLength && !this.datas.contains(upImageBean)) {
            this.datas.add(upImageBean)
            notifyItemInserted(this.datas.size - 1)
        }
    }

    override fun onBindViewHolder(vb: ItemProductImageBinding, bean: ImageSelectBean, position: Int) {
        // A positive resId marks a resource item such as the placeholder, which gets no delete
        // button; other items load from path, or from url when path is null, with rounded corners.
        if (bean.resId>0) {
            GlideUtils.intoView(vb.ivImage.context, bean.resId, vb.ivImage)
        }else {
            GlideUtils.intoRoundedCorners(vb.ivImage.context, bean.path?:bean.url, vb.ivImage,
                radius = 10)

        }
        vb.tvDelete.visibility = if (bean.resId>0) View.GONE else View.VISIBLE
        position.setViewClick(vb.ivImage,vb.tvDelete)
        value.setViewClickValue(vb.ivImage,vb.tvDelete)
    }

    override fun subOnClickAdapter(view: View, position: Int) {
        // Clicks do nothing when no IImageSelect was given.
        imageSelect?.let { selectImage(view, position, it) }
    }

    fun selectImage(view: View, position: Int, imageSelect: IImageSelect?) {
        val item = getItem(position)
        when (view.id) {
            R.id.ivImage->{
                if (item.resId>0){
                    imageSelect?.selectImage {
                        // Limits the picker to the free slots, e.g. 6 minus 4 images allows 2; the
                        // caller's builder runs last and can change these settings.
                        selectCount = this@UserImageAdapter.maxLength - this@UserImageAdapter.originalSize
                        onUploadSuccessListener = this@UserImageAdapter::onUploadSuccess
                        builder?.invoke(this)
                    }
                }else {
                    // The position fits the list without the placeholder because the placeholder
                    // sits at the end.
                    imageSelect?.preview(position, getGalleryAlbums())
                }
            }
            R.id.tvDelete->{
                remove(position)
            }
        }
    }

    private fun onUploadSuccess(imageUploads: List<ImageSelectBean>?) {
        // A null result is ignored; otherwise the images are added before changeCallback runs.
        imageUploads?.let {
            addImage(it)
            changeCallback?.invoke()
        }
    }

}
