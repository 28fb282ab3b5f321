// Replacement for okio's missing options type (no served okio has this name): the byte strings that
// g.k0 (select) matches, in the order given.
package okio;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class G_2 extends AbstractList<ByteString> implements RandomAccess {
  private final List<ByteString> options;

  private G_2(List<ByteString> options) {
    this.options = options;
  }

  public static G_2 of(ByteString... options) {
    return new G_2(Arrays.asList(options.clone()));
  }

  @Override
  public ByteString get(int index) {
    return options.get(index);
  }

  @Override
  public int size() {
    return options.size();
  }
}
