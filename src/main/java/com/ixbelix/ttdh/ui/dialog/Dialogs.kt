/*
 * Dialog helpers. showAlertDialog runs a block on an AlertBuilder that wraps an
 * AlertDialog.Builder, then shows the dialog. SecretDialog and RadiationDialog are plain Dialogs
 * whose content comes from generated bindings.
 */
package com.ixbelix.ttdh.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.ixbelix.ttdh.bean.Pollution
import com.ixbelix.ttdh.databinding.DialogRadiationBinding
import com.ixbelix.ttdh.databinding.DialogSecretBinding

class AlertBuilder(private val builder: AlertDialog.Builder) {
    fun message(message: CharSequence) {
        builder.setMessage(message)
    }

    /**
     * The action runs when the button is tapped.
     */
    fun negativeButton(text: String = "取消", action: () -> Unit) {
        builder.setNegativeButton(text) { _, _ -> action() }
    }

    fun positiveButton(text: String = "确定", action: () -> Unit) {
        builder.setPositiveButton(text) { _, _ -> action() }
    }
}

fun Context.showAlertDialog(block: AlertBuilder.() -> Unit): AlertDialog =
    AlertDialog.Builder(this).also { AlertBuilder(it).block() }.show()

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.showAlertDialog(block: AlertBuilder.() -> Unit) = requireContext().showAlertDialog(block)

/**
 * The privacy consent: either button closes it and hands the tapped view to mOnClickListener.
 */
class SecretDialog(context: Context) : Dialog(context) {
    var mOnClickListener: ((View) -> Unit)? = null

    init {
        val vb = DialogSecretBinding.inflate(LayoutInflater.from(context))
        setContentView(vb.root)
        // Only the two buttons can close it.
        setCancelable(false)
        for (button in listOf(vb.btnCancel, vb.btnConfirm)) button.setOnClickListener {
            dismiss()
            // The tapped view is passed on, so the listener can tell cancel from confirm.
            mOnClickListener?.invoke(it)
        }
    }
}

/**
 * A radiation station's reading.
 */
class RadiationDialog(context: Context, pollution: Pollution) : Dialog(context) {
    init {
        val vb = DialogRadiationBinding.inflate(LayoutInflater.from(context))
        setContentView(vb.root)
        vb.tvName.text = pollution.name
        vb.tvTime.text = pollution.time
        // Value and unit are joined with no separator.
        vb.tvVal.text = pollution.`val` + pollution.unit
        vb.buttonCancel.setOnClickListener { dismiss() }
    }
}
