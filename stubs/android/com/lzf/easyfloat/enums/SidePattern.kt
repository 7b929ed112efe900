// Part of the EasyFloat stand-in (see EasyFloat.kt).
package com.lzf.easyfloat.enums

/** Where the float goes after a drag: RESULT_SIDE, the nearer of the two sides. */
enum class SidePattern { RESULT_SIDE }
