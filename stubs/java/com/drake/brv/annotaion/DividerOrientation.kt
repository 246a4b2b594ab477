// Stand-in for BRV's DividerOrientation (com.drake.brv.annotaion), which no registry serves:
// HORIZONTAL = gaps between rows, VERTICAL = gaps between columns, GRID = both.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL, GRID }
