// Stand-in for the Guava ImmutableList relocated in Crashlytics build tools: an unmodifiable list.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * Has only a one-element factory, unlike Guava's full set of of() overloads.
 */
public final class ImmutableList<E> extends AbstractList<E> {
    private final List<E> items;

    private ImmutableList(List<E> items) {
        this.items = items;
    }

    public static <E> ImmutableList<E> of(E element) {
        if (element == null) throw new NullPointerException();
        return new ImmutableList<>(Collections.singletonList(element));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
