/*
 * Drives UserImageAdapter inside a laid-out RecyclerView with a fake image picker, which records
 * how many images it was asked for and at once hands back up to two. Clicks on the add tile, the
 * image tiles and the delete buttons are checked against the adapter's files, its item count and
 * the notifications it sends.
 */
package com.ixbelix.ttdh

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbelix.ttdh.ui.adapter.UserImageAdapter
import com.ixbelix.ttdh.ui.databinding.ItemProductImageBinding
import com.ixbelix.ttdh.ui.tool.image.select.domain.ImageSelectBean
import com.ixbelix.ttdh.ui.tool.image.select.service.IImageSelect
import com.ixbelix.ttdh.ui.tool.image.select.service.ImageUploadUBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserImageAdapterTest {
    /**
     * Stays -1 until the picker is called.
     */
    private var asked = -1
    private var previewed: Pair<Int, List<String?>>? = null
    private val select = object : IImageSelect {
        override fun selectImage(builder: ImageUploadUBuilder.() -> Unit) {
            val request = ImageUploadUBuilder().apply(builder)
            asked = request.selectCount
            // Returns min(asked, 2) images named /p0 and /p1 through the success listener straight
            // away; the !! fails the test if the adapter set no listener.
            request.onUploadSuccessListener!!(List(asked.coerceAtMost(2)) { i -> ImageSelectBean().apply { path = "/p$i" } })
        }

        override fun preview(position: Int, list: List<ImageSelectBean>) {
            previewed = position to list.map { it.path }
        }
    }
    private val adapter = UserImageAdapter(imageSelect = select)
    private val grid = RecyclerView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()).apply {
        layoutManager = GridLayoutManager(context, 3)
        adapter = this@UserImageAdapterTest.adapter
    }

    private fun tile(position: Int): ItemProductImageBinding {
        // Measuring and laying out at 900 by 2000 makes the grid bind holders for the visible
        // positions. Without this, findViewHolderForAdapterPosition gives null and the cast fails.
        grid.measure(0, 0)
        grid.layout(0, 0, 900, 2000)
        return (grid.findViewHolderForAdapterPosition(position) as com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter.Holder<*>).vb
            as ItemProductImageBinding
    }

    private fun paths() = adapter.files.map { it.path }

    @Test
    fun addTileAsksForFreeSlotsAndImagesPreviewAndDelete() {
        assertEquals(1, adapter.itemCount)
        tile(0).ivImage.performClick()
        assertEquals(6, asked)
        assertEquals(listOf("/p0", "/p1"), paths())
        assertEquals(3, adapter.itemCount)
        tile(1).ivImage.performClick()
        assertEquals(1 to listOf("/p0", "/p1"), previewed)
        tile(2).ivImage.performClick()
        // Six slots minus two images gives 4. The picker still returns /p0 and /p1, so the files
        // are /p0, /p1, /p0, /p1 before the delete.
        assertEquals(4, asked)
        tile(0).tvDelete.performClick()
        assertEquals(listOf("/p1", "/p0", "/p1"), paths())
        // The last row is the add tile again.
        assertEquals(R.mipmap.icon_edit_user_default_up_image, adapter.datas.last().resId)
    }

    @Test
    fun pickedImagesAreNotifiedAsInsertedRows() {
        var shown = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // shown follows the count only through insert and remove notifications, so a full
            // data-set change would not be counted.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { shown += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { shown -= itemCount }
        })
        tile(0).ivImage.performClick()
        tile(2).ivImage.performClick()
        // Two picks of two images plus the add tile give 5 rows.
        assertEquals(5, adapter.itemCount)
        assertEquals(adapter.itemCount, shown)
    }

    @Test
    fun tileOnlyBelowSixImages() {
        adapter.addImage(List(6) { i -> ImageSelectBean().apply { path = "/q$i" } })
        // Six images fill every slot, so no add tile is shown.
        assertEquals(6, adapter.itemCount)
        assertEquals(6, paths().size)
        tile(5).tvDelete.performClick()
        // Deleting one image brings the add tile back, so the row count stays 6.
        assertEquals(6, adapter.itemCount)
        assertEquals(5, paths().size)
        assertEquals(R.mipmap.icon_edit_user_default_up_image, adapter.datas.last().resId)
    }
}
