/*
 * Holds one process-wide PlanConfig and resolves colours and logos from it. Each colour getter
 * parses the configured hex string when both colors and that field are non-null, and otherwise
 * returns a bundled resource colour. Assigning colors changes what every later call returns, and
 * setting it back to null restores the resource colours.
 */
package ar.com.dorravan.doc24commons.utils

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.model.PlanConfig

object AppColors {
    var colors: PlanConfig? = null
    var isCustomColors = false

    fun getPrimaryColor(ctx: Context): Int {
        // The fallback covers only null values: a string that Color.parseColor cannot read throws
        // IllegalArgumentException. For example, primaryColor "#FF0000" gives 0xFFFF0000, while a
        // null primaryColor gives colorPrimary.
        return colors?.primaryColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.colorPrimary)
    }

    fun getPrimaryDarkColor(ctx: Context): Int {
        return colors?.primaryDarkColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
    }

    fun getDarkBlueColor(ctx: Context): Int {
        return colors?.darkBlueColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
    }

    fun getBackgroundColor(ctx: Context): Int {
        return colors?.backgroundColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.colorEntering)
    }

    fun getRedErrorColor(ctx: Context): Int {
        return colors?.redErrorColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.red_apple)
    }

    fun getWhiteColor(ctx: Context): Int {
        return colors?.white?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.white)
    }

    fun getGrayColor(ctx: Context): Int {
        return colors?.gray?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(ctx, R.color.colorGray)
    }

    // Logo de la app
    fun getAppLogo(): String? {
        // The logo getters have no resource fallback and return null when colors or the field is
        // null.
        return colors?.appLogo
    }

    fun getAppLogoWhite(): String? {
        return colors?.appLogoWhite
    }
}
