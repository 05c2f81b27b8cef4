package unnamed;

import java.util.Iterator;

/** Iterates the views a ViewSequenceFactory yields; nextStep is the walk it was given. */
public final class ViewSequenceIterator implements Iterator {
    public Iterator nextStep;

    @Override
    public boolean hasNext() {
        return nextStep != null && nextStep.hasNext();
    }

    @Override
    public Object next() {
        return nextStep.next();
    }
}
