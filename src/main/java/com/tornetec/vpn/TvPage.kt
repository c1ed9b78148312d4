/*
 * Defines four fixed page values; their ordinals follow this declaration order.
 */
package com.tornetec.vpn

enum class TvPage {
    HOME,
    SERVERS,
    FAVOURITES,
    SETTINGS
}
