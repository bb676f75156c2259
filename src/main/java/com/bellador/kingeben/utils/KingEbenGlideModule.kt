/*
 * Registers the app's Glide module; it overrides nothing, so Glide's default options and
 * components apply.
 */
package com.bellador.kingeben.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class KingEbenGlideModule : AppGlideModule()
