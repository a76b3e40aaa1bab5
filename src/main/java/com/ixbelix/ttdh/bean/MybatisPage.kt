/*
 * Wraps one page of query results as a list, empty by default.
 */
package com.ixbelix.ttdh.bean

data class MybatisPage<T>(val records: List<T> = ArrayList())
