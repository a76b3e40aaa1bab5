/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the binding found from the
 * subclass's type argument and returns its root. onViewCreated then calls initView and initData,
 * in that order, with that root.
 */
package com.ixbelix.ttdh.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Each fragment declares its own onClick for the views passed to bindViewClick.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {
    lateinit var vb: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // container only serves as parent for layout parameters; the view is not attached here.
        vb = inflateBinding(javaClass, inflater, container)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData(view, savedInstanceState)
    }

    open fun initView(rootView: View, savedInstanceState: Bundle?) {}

    open fun initData(rootView: View, savedInstanceState: Bundle?) {}

    fun bindViewClick(vararg views: View) = views.forEach { it.setOnClickListener(this) }

    /**
     * Both overloads take a View array on the JVM, so this one needs its own JVM name.
     */
    @JvmName("bindViewClickArray")
    fun bindViewClick(views: Array<View>) = bindViewClick(*views)
}
