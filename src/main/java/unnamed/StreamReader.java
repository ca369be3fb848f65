/*
 * Wraps an InputStream so read and close need no catch blocks. Any exception passes through
 * undeclared via sneakyThrow's generic cast, which is erased at runtime, so the original throwable
 * reaches the caller unchanged.
 */
package unnamed;

import java.io.InputStream;

public final class StreamReader  {
  
  public StreamReader(InputStream input)
  {
    this.input = input;
  }
  
  public final int read()  {
    try {
      return input.read();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  public final void close() {
    try {
      input.close();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private InputStream input;

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
