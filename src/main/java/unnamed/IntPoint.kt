/*
 * Mutable integer column and row pair with value equality; setPosition overwrites both at once.
 */
package unnamed

data class IntPoint(var column: Int, var row: Int) {
    fun setPosition(x: Int, y: Int) {
        this.column = x
        this.row = y
    }

    override fun toString(): String {
        return TextCodec.decode("") + column + TextCodec.decode("") + row + ")"
    }
}
