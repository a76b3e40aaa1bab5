package com.ixbelix.ttdh.ui.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbelix.ttdh.bean.MybatisPage
import com.ixbelix.ttdh.ui.api.ApiObserver
import com.ixbelix.ttdh.ui.base.BaseRecyclerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A pull-to-refresh list whose rows come page by page from handleData's request.
 */
class RefreshHelper<T>(
    private val refreshLayout: SmartRefreshLayout,
    recyclerView: RecyclerView,
    private val adapter: BaseRecyclerAdapter<*, T>,
    private val handleData: () -> Unit
) {
    var page = 1

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
    }

    fun onRefresh() {
        page = 1
        handleData()
    }

    fun onLoadMore() {
        page++
        handleData()
    }

    /**
     * Puts the rows of an answer (a list or a MybatisPage) into the adapter: page 1 replaces, later
     * pages append; a short page means there is no more to load. The layout is finished here with
     * that flag, since a plain finishRefresh after a pull would clear it again.
     */
    @Suppress("UNCHECKED_CAST")
    fun handApiObserver() = ApiObserver<Any?>(refreshLayout.context, showLoading = false, mRefreshLayout = refreshLayout, onSuc = {
        val rows = ((it as? MybatisPage<*>)?.records ?: it as? List<*> ?: emptyList<T>()) as List<T>
        val noMoreData = rows.size < PAGE_SIZE
        if (page == 1) {
            adapter.setDatas(rows)
            refreshLayout.finishRefresh(0, true, noMoreData)
        } else {
            adapter.datas.addAll(rows)
            adapter.notifyItemRangeInserted(adapter.datas.size - rows.size, rows.size)
            refreshLayout.finishLoadMore(0, true, noMoreData)
        }
    })

    companion object {
        const val PAGE_SIZE = 10
    }
}
