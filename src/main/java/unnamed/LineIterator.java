/*
 * Splits a character sequence into lines lazily, treating \n, \r and \r\n as line breaks. hasNext
 * finds the next break from lineStart and caches its answer in state (0 unknown, 1 line ready, 2
 * finished). next returns that line and moves lineStart past the break.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator<String>, ItemCollection {
  public byte state;
  public int lineStart;
  public int lineEnd;
  // length of the line break after the current line; -1 once the text is exhausted
  public int nextOffset;
  public final CharSequence text;

  public LineIterator(CharSequence text) {
    this.text = text;
  }

  @Override
  public final boolean hasNext() {
    byte currentState = state;
    if (currentState != 0) return currentState == 1;
    if (nextOffset < 0) {
      state = 2;
      return false;
    }
    CharSequence text = this.text;
    int nextLineEnd = text.length();
    int breakLength = 2;
    int length = text.length();
    int i = lineStart;
    while (true) {
      if (i >= length) {
        breakLength = -1;
        break;
      }
      char currentChar = text.charAt(i);
      if (currentChar != '\n' && currentChar != '\r') {
        i++;
        continue;
      }
      // A \r directly followed by \n is one two-character break, and a lone \r or \n counts as
      // one. For example, "a\r\nb" yields "a" with nextOffset 2, so the next line starts at 3.
      if (currentChar != '\r' || i + 1 >= text.length() || text.charAt(i + 1) != '\n') {
        breakLength = 1;
      }
      nextLineEnd = i;
      break;
    }
    state = 1;
    this.nextOffset = breakLength;
    lineEnd = nextLineEnd;
    return true;
  }

  @Override
  public final String next() {
    if (!hasNext()) {
      ObjectFactory.throwNoSuchElement();
      return null;
    }
    state = 0;
    int currentLineEnd = lineEnd;
    int currentLineStart = lineStart;
    // At the end of the text nextOffset is -1, so lineStart becomes lineEnd - 1 and the next
    // hasNext reports finished. Empty text still yields one empty line, and a trailing break
    // yields a final empty line.
    lineStart = nextOffset + currentLineEnd;
    CharSequence text = this.text;
    return text.subSequence(currentLineStart, currentLineEnd).toString();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
