package codec.qr.level;

/**
 * The four QR code error correction levels, each with its two-bit value.
 */
public enum ErrorCorrectionLevel {

  /**
   * Declaration order differs from bit order, so ordinal() never equals bits.
   */
  L(0b01),
  M(0b00),
  Q(0b11),
  H(0b10),
  ;

  /** In the range 0-3 */
  public final int bits;

  private ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }
}
