// Stand-in for AndroidAutoSize (not served by the Maven registry): marker for activities that are not adapted.
package me.jessyan.autosize.internal

interface CancelAdapt
