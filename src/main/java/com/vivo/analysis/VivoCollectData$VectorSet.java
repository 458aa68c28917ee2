package com.vivo.analysis;

import java.util.HashSet;

/**
 * A HashSet whose add, size and cloneAndClear lock on the set; its other methods take no lock.
 */
public class VivoCollectData$VectorSet<E> extends HashSet<E> {
    public VivoCollectData$VectorSet(int n) {
        super(n);
    }

    @Override
    public synchronized boolean add(E element) {
        return super.add(element);
    }

    // Returns a snapshot of the current contents and empties this set.
    public synchronized HashSet<E> cloneAndClear() {
        // Copying and clearing under one lock means no add can land between the two steps and be
        // lost.
        HashSet<E> current = new HashSet<>(this);
        super.clear();
        return current;
    }

    @Override
    public synchronized int size() {
        return super.size();
    }
}
