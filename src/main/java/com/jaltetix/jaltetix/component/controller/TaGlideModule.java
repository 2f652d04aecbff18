/*
 * Glide application module whose empty body keeps every default setting.
 */
package com.jaltetix.jaltetix.component.controller;

import com.bumptech.glide.module.AppGlideModule;

public class TaGlideModule extends AppGlideModule {

}
