// Part of the EasyFloat stand-in (see EasyFloat.kt).
package com.lzf.easyfloat.enums

/** When the float is shown: ALL_TIME, in the app and outside it (except over filtered screens). */
enum class ShowPattern { ALL_TIME }
