/*
 * Base for screens built on a ViewBinding. onCreate inflates the binding named by the subclass's
 * type argument and sets its root as content. It then calls initView and initData in that order.
 * Views passed to bindViewClick send their taps to the single overridable onClick. inflateBinding,
 * which BaseFragment and BaseRecyclerAdapter also use, finds the binding class by reflection.
 */
package com.ixbelix.ttdh.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), View.OnClickListener {
    lateinit var vb: VB
    val mThis: BaseActivity<VB> get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // vb is lateinit, so reading it before this line throws.
        vb = inflateBinding(javaClass, layoutInflater, null)
        setContentView(vb.root)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}

    fun bindViewClick(vararg views: View) = views.forEach { it.setOnClickListener(this) }

    override fun onClick(v: View?) {}

    /**
     * Starts clazz and hands its result to callback. It registers without the lifecycle, so it
     * also works after onStart, e.g. from a click.
     */
    fun launchStartActivityForResult(clazz: Class<*>, singleTop: Boolean, callback: (ActivityResult) -> Unit) {
        // launcher is declared first because the result callback refers to it. It unregisters on
        // the first result, and the nanoTime key makes each call's registration distinct.
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activityResultRegistry.register("result_" + System.nanoTime(), ActivityResultContracts.StartActivityForResult()) {
            launcher.unregister()
            callback(it)
        }
        launcher.launch(Intent(this, clazz).apply { if (singleTop) addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) })
    }
}

/**
 * Inflates the ViewBinding named by the type arguments of owner's superclass.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(owner: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): VB {
    var type: Class<*>? = owner
    while (type != null) {
        // Starting at owner and moving up through its superclasses, it takes the first type
        // argument that is a concrete ViewBinding class. Type variables are passed over, so a
        // generic intermediate class defers to the next level. For example, LoginActivity's
        // superclass BaseActivity<ActivityLoginBinding> yields ActivityLoginBinding.
        val binding = (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments
            ?.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) } as Class<*>?
        if (binding != null) {
            // Calls the static inflate(LayoutInflater, ViewGroup, boolean) that generated bindings
            // declare, always with attachToParent false.
            return binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, parent, false) as VB
        }
        type = type.superclass
    }
    throw IllegalStateException("No ViewBinding type argument for $owner")
}
