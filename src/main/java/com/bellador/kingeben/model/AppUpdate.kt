/*
 * Pairs an allowed version number with a force-update flag; all-default fields give a no-argument
 * constructor.
 */
package com.bellador.kingeben.model

data class AppUpdate(
    var versionAllowed: Int = 0,
    var forceUpdate: Boolean = false
)
