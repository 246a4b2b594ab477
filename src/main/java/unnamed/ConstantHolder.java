/*
 * Declares four string constants, each obtained by passing a literal through TextCodec.decode when
 * the interface is initialized.
 */
package unnamed;

public interface ConstantHolder {
    String keyA = TextCodec.decode("");
    String keyB = TextCodec.decode("");
    String keyC = TextCodec.decode("");
    String keyD = TextCodec.decode("");
}
