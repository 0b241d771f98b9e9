/*
 * Holds a grid of bytes stored as bytes[y][x], so each inner array is one row; get and set take x
 * before y and swap the order when indexing, while toString prints 0 and 1 cells as digits and any
 * other value as blank.
 */
package codec.qr.matrix;

/**
 * A 2D matrix of bytes, stored row by row.
 */
public final class ByteMatrix {

  public final byte[][] bytes;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public byte get(int x, int y) {
    return bytes[y][x];
  }

  @Override
  public String toString() {
    // Each cell appends exactly two characters, so the capacity covers all cells; the builder
    // grows as needed for the per-row newlines.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytesY = bytes[y];
      for (int x = 0; x < width; ++x) {
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          // Any value other than 0 or 1 prints as two spaces, keeping columns aligned.
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

  public void set(int x, int y, int value) {
    // The int is narrowed to a byte, so only its low 8 bits are kept: 255 is stored as -1 and
    // later prints blank.
    bytes[y][x] = (byte) value;
  }

  public void set(int x, int y, boolean value) {
    bytes[y][x] = (byte) (value ? 1 : 0);
  }
}
