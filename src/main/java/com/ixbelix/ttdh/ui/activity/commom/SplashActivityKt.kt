package com.ixbelix.ttdh.ui.activity.commom

/**
 * Private to this file, so only code here can read it.
 */
private const val AD_TIME_OUT = 3000
