/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.bellador.kingeben.api.local

class LocalNewsItemExternalSyntheticBackport0
