package com.google.common.collect;

import java.util.AbstractMap;
import java.util.Map;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;

/**
 * A {@link Map.Entry} over the backing arrays of a map, which finds its slot again by its key
 * when the arrays have changed.
 */
public final class y_2 implements Map.Entry {
    public final AbstractMap v;
    public final Object w;
    // 0: entry of a D_2 found by key, 1: entry of a D_2 found by value, 2: entry of an s_2
    public final int u;
    public int x;

    public y_2(final AbstractMap owner, final int index) {
        this.u = 2;
        this.v = owner;
        w = Iterables.get(owner.keySet(), index);
        this.x = index;
    }

    @Override
  public final Object getKey() {
      switch (u) {
          case 0:
              return w;
          case 1:
              return w;
          default:
              return w;
      }
  }

    public y_2(
         HashBiMap owner,
      int index,
      int kind) {
	super();
    this.u = kind;
    this.v = owner;
    switch (kind) {
        case 1:
            w = Iterables.get(owner.values(), index);
            break;
        default:
            w = Iterables.get(owner.keySet(), index);
            break;
    }
    this.x = index;
  }

  @Override
  public final Object getValue() {
      switch (u) {
          case 0:
              a();
              int index = this.x;
              return index == -1 ? null : Iterables.get(((HashBiMap) v).values(), index);
          case 1:
              b();
              int index1 = this.x;
              return index1 == -1 ? null : Iterables.get(((HashBiMap) v).keySet(), index1);
          default:
              AbstractMap delegateCopy = (AbstractMap) v;
              final Map delegate = delegateCopy;
              if (delegate != null) {
                  return delegate.get(w);
              }
              c();
              return (x == -1) ? null : Iterables.get(delegateCopy.values(), x);
      }
  }


  public void a() {
	  int index = this.x;
      Object key = this.w;
      if (index == -1 || index >= ((HashBiMap) v).size() || !Objects.equal(Iterables.get(((HashBiMap) v).keySet(), index), key)) {
          index =  Iterables.indexOf(((HashBiMap) v).keySet(), Predicates.equalTo(key));
          this.x = index;
      }
  }
  public void c() {
    AbstractMap owner = (AbstractMap) v;
    if (x == -1 || x >= owner.size() || !Objects.equal(w, Iterables.get(owner.keySet(), x))) {
      x = Iterables.indexOf(owner.keySet(), Predicates.equalTo(w));
    }
  }
  
  
  public void b() {
	  int index = this.x;
	  Object key = this.w;
	  if (index == -1 || index >= ((HashBiMap) v).size() || !Objects.equal(key, Iterables.get(((HashBiMap) v).values(), index))) {
		  index = Iterables.indexOf(((HashBiMap) v).values(), Predicates.equalTo(key));
		  this.x = index;
	  }
  }

  @Override
  public final Object setValue(final Object value) {
      switch (u) {
          case 0:
              a();
              int index = this.x;
              HashBiMap owner = (HashBiMap) this.v;
              if (index == -1) {
                  owner.put(w, value);
                  return null;
              }
              Object oldValue = Iterables.get(owner.values(), index);
              if (Objects.equal(oldValue, value)) {
                  return value;
              }
              owner.put(w, value);
              return oldValue;
          case 1:
              b();
              int index1 = this.x;
              HashBiMap owner1 = (HashBiMap) this.v;
              if (index1 == -1) {
                  owner1.inverse().put(w, value);
                  return null;
              }
              Object oldValue1 = Iterables.get(owner1.keySet(), index1);
              if (Objects.equal(oldValue1, value)) {
                  return value;
              }
              owner1.inverse().put(w, value);
              return oldValue1;
          default:
              AbstractMap delegateCopy = (AbstractMap) v;
              final Map delegate = delegateCopy;
              if (delegate != null) {
                  return delegate.put(w, value);
              }
              c();
              if (x == -1) {
                  delegateCopy.put(w, value);
                  return null;
              }
              Object oldValue2 = Iterables.get(delegateCopy.values(), x);
              delegateCopy.put(w, value);
              return oldValue2;
      }
  }
}
