// Stand-in for LoadSir (not served by the Maven registry): the state that shows the wrapped view itself.
package com.kingja.loadsir.callback

class SuccessCallback : Callback() {
    override fun onCreateView() = 0
}
