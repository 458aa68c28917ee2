/*
 * Holds a package name with an integer status that stays mutable.
 */
package com.vivo.apf.sdk.pm

data class ActivateStatusData(val pkgName: String, var status: Int)
