// Stand-in for BRV's TypeList (com.drake.brv.reflect), which no registry serves: a list that keeps the full
// generic type it was made with, so that item types can be matched on their type arguments.
package com.drake.brv.reflect

import kotlin.reflect.KType

class TypeList<T>(val type: KType, list: List<T>) : List<T> by list
