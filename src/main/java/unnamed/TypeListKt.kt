/*
 * Compares a KType with an object at runtime. When the object is a TypeList, the type arguments
 * are compared as well.
 */
package unnamed

import com.drake.brv.reflect.TypeList
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

inline fun <reified T> List<T>.toTypeList(): TypeList<T> {
    return TypeList(typeOf<TypeList<T>>(), this)
}

internal fun KType.matchesType(other: Any): Boolean {
    val type = (this.classifier as KClass<*>).java
    return if (other is TypeList<*>) {
        type.isInstance(other) && this.arguments == other.type.arguments
    } else type.isInstance(other)
}

internal fun KType.matchesExactType(other: Any): Boolean {
    val type = (this.classifier as KClass<*>).java
    return if (other is TypeList<*>) {
        // Unlike matchesType, this requires the exact class, so a subclass instance does not
        // match.
        type == other::class.java && this.arguments == other.type.arguments
    } else type == other::class.java

}
