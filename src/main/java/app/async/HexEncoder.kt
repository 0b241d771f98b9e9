package app.async

/**
 * Lower-case hex digits, indexed by nibble value.
 */
object HexEncoder {
    val HEX_CHARS = "0123456789abcdef".toCharArray()
}
