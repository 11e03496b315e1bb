package com.google.common.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.IntStream;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;

public final class z_2 extends AbstractSet {
	public final HashBiMap w;
    // 0: entries, 1: keys, 2: values
    public final int v;

    public z_2(HashBiMap owner, int kind) {
        super();
        this.v = kind;
        this.w = owner;
    }

  public final Object f(int index) {
      switch (v) {
          case 0:
              return new y_2(w, index, 0);
          case 1:
              return Iterables.get(w.keySet(), index);
          default:
              return Iterables.get(w.values(), index);
      }
  }
  
  
  @Override
  public final boolean contains(Object o) {
      switch (v) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry e = (Map.Entry) o;
                  Object k = e.getKey();
                  Object v = e.getValue();
                  HashBiMap owner = this.w;
                  int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(k));
                  return index != -1 && Objects.equal(v, Iterables.get(owner.values(), index));
              }
              return false;
          case 1:
              return w.containsKey(o);
          default:
              return w.containsValue(o);
      }
  }

  @Override
  public final boolean remove(Object o) {
      switch (v) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry e = (Map.Entry) o;
                  Object k = e.getKey();
                  Object v = e.getValue();
                  HashBiMap owner = this.w;
                  int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(k));
                  if (index != -1 && Objects.equal(v, Iterables.get(owner.values(), index))) {
                      owner.remove(k);
                      return true;
                  }
              }
              return false;
          case 1:
              HashBiMap owner = this.w;
              int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(o));
              if (index != -1) {
                  owner.remove(o);
                  return true;
              }
              return false;
          default:
              owner = this.w;
              index = Iterables.indexOf(owner.values(), Predicates.equalTo(o));
              if (index != -1) {
                  owner.inverse().remove(o);
                  return true;
              }
              return false;
      }
  }

  @Override
  public final Iterator iterator() {
      return IntStream.range(0, size()).mapToObj(this::f).iterator();
  }

  @Override
  public final int size() {
      return w.size();
  }
}
