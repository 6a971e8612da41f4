/*
 * Formats a byte as two lowercase hex digits, for example 10 as 0a and -1 as ff.
 */
package jp.meltara.common

object HexByteFormatter : Function1<Byte, CharSequence> {
    override fun invoke(byte: Byte): CharSequence {
        return String.format("%02x", byte)
    }
}
